/*
 * String keys for encyclopedia data: fields of returned JSON, category and attribute fields from
 * the module call, and request parameter names. Response keys are snake_case and request
 * parameters camelCase, so one concept can get two constants, e.g. CATEGORY_ID "category_id" and
 * PARAM_CATEGORY_ID "categoryId".
 */
package com.pelmevex.android.api.constant;

public interface EncyclApiConstant {

	// 返回json包内带有的数据
	String DATA = "data";
	String NAME = "name"; // 名字
	String NICKNAME = "nickname"; // 昵称
	String FAVOR_NUM = "favor_num"; // 赞数量
	String IMG_URL = "img_url"; // 图片地址(不包括项目和回复中)
	String REPLY_NUM = "reply_num";
	String SHARE_NUM = "share_num";
	String ITEM_ID = "item_id"; // 项目描述
	String ITEMS = "items"; // 项目列表
	String KEY = "key";
	String VALUE_TYPE = "value_type";
	String VALUES = "values";
	String REPLIES = "replies";

	// 模块接口返回的
	String CATEGORY_ID = "category_id"; // 百科分类id
	String CHILDREN = "children"; // 属性列表
	String ATTRIB_ID = "attrib_id";
	String UNIT = "unit";
	String ATTRIBS = "attribs";
	String SELECT_TYPE = "select_type";
	String ATTRIB_TYPE = "attrib_type";
	String ATTRIB_VALUE = "attrib_value";
	String ATTRIB_NAME = "attrib_name";
	String CATEGORY_NAME = "category_name";
	String TOPIC_COUNT = "topic_count";

	// 请求
	String PARAM_CATEGORY_ID = "categoryId";
	String PARAM_VALUE_TYPE = "valueType";// 项目值是否需要随机项：（1需要，0不需要）
	/**
	 * Same string as ATTRIBS above; only the constant name marks it as a request parameter.
	 */
	String PARAM_ATTRIBS = "attribs";
	String PARAM_ATTRIB_ID = "attribId";
	String PARAM_ATTRIB_TYPE = "attribType";
	String PARAM_ITEMS_ID = "itemIds";
	String PARAM_ITEMS_KEY = "itemKeys";
	String PARAM_Q = "q";
}
