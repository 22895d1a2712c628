package com.pelmevex.android.api.constant;

/**
 * JSON keys for the generated page configuration. Some names differ from their string values, so
 * go by the value.
 */
public interface AutogenConfigApiConstant {

	// 返回的Json包总结构
	String DATA = "data";
	String WEATHER = "weather";// 天气信息
	String PAGE_CONFIG_LIST = "page_config_list";// 所有Tab页配置信息
	String CONFIG_LIST = "config_list";
	String PUBLISH = "publish";
	String ACTION_TYPE = "action_type";// Tab位类型

	// PAGE_CONFIG_LIST项目内描述
	String COMPOENT_POSITION = "component_position";// 当前子模块的位置
	String COMPOENT_NAME = "component_name";// 子模块的名称，目前不显示。
	String COMPOENT_TYPE = "component_type"; // 子模块的类型。
	String COMPOENT_DESC = "component_desc";// 子模块的描述，目前不显示。
	/**
	 * The value is spelled "comonent_image", unlike the other component keys, and must match the
	 * payload as sent.
	 */
	String COMPOENT_IMAGE = "comonent_image"; // 子模块的图标URL路径
	String IS_UPDATE = "is_update";// 是否更新过当前子模块
	String COMPONETS = "componets";

	// componets 项目内描述
	String MODULE_ID = "module_id";// 当前子模块的模块ID
	String MODULE_NAME = "module_name";// 子模块的名称
	String MODULE_TYPE = "module_type";// 子模块的模块类型。
	String BOARD_DISPLAY = "board_display"; // 看板的展现方式。值为 默认即列表模式 list
											// 或者看板模式 board
	String DETAIL_DISPLAY = "detail_display"; // 内容详情展现方式。值为 默认模式 default
												// 或者标准模式 standard
	String STYLE = "style"; // list或者lboard热点。默认为0。目前按照需求控制值为2
	String RATIO = "ratio";
	String LIST_OR_BOARD = "list_or_board";// list表示列表展现，配合list_display使用，board表示展现看板，需要请求后台看板接口。
	String LIST_DISPLAY = "list_display";// 表示列表形式，当list_or_board=list生效。值为0，则表示1.0版列表形式，值为1，则表示2.0
											// 列表形式。

	String CLIENT_BOARD = "client_board"; // 客户端看板的版本。值为 default 客户端大图模式或者sub
											// 客户端左图右文模式
	String MODULE_ICON = "module_icon";
	// componets 数据项内描述
	String REQ_VERSION = "version";// 引用配置内容（例如：头条）的版本
	String CATEGORY_ID = "category_id";// 分类ID 看板使用此字段
	String BOARD_ID = "board_id";// 看板ID 看板使用此字段
	String RES_VERSION = "version";// 当前配置内容（例如：热点、安信君、热销商品等）的版本
	String LIST = "list";// 返回的列表数据
	String TYPE = "type";// 当前列表项的类型
	String POSITION = "position"; // 当前列表项的位置
	String IMAG_URL = "img_url";
	String TOPIC_TYPE = "topic_type";
	String TOPIC_ID = "topic_id";
	String RES_FORUM_ID = "forum_id";
}
