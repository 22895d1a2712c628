package com.brasanix.base.android.activity;

public final class R {

	public static final class string {
	    		public static final int dialog_title=0x7f060350;
	    		public static final int dialog_subject=0x7f060351;
	    		public static final int dialog_ok=0x7f060352;
	    		public static final int dialog_cancel=0x7f060353;
	    		public static final int filter_reset=0x7f060354;
	    		public static final int filter_done=0x7f060355;
	    		public static final int encycl_no_data=0x7f060356;
	    		public static final int encycl_detail_attribute=0x7f060357;
    
		
		//app_name
		public static final int app_name=0x7f060359;
		
		//配置url-添加任务提示信息
  		public static final int mc_ad_notification_downloading = 0x7f060000;
  		public static final int mc_ad_notification_continue = 0x7f060001;
  		public static final int mc_ad_notification_failed = 0x7f060002;
  		public static final int mc_ad_notification_succ = 0x7f060003;
  		/** sd卡不存在警告*/
  		public static final int mc_ad_warn_sd_not_exist = 0x7f060004;
  		
	    //获取广告列表的地址
  		public static final int mc_ad_request_url = 0x7f06027a;
	    
  		//该频道的下载地址
  		public static final int mc_ad_channel_url= 0x7f060280;

		// 关于
		public static final int mc_forum_about = 0x7f060163;

		// 清除缓存
		public static final int mc_forum_clear_cache = 0x7f06016d;
		public static final int mc_forum_confirm_clear_cache = 0x7f060170;
		public static final int mc_forum_clear_cache_proess = 0x7f06016e;
		public static final int mc_forum_clear_cache_success = 0x7f06016f;

		/** 热门版块说明 */
		public static final int mc_forum_exhibition_board = 0x7f06004a;
		/** 发布提示 */
		public static final int mc_forum_exhibition_publish = 0x7f060061;
		/** 查找论坛 */
		public static final int mc_forum_exhibition_search = 0x7f060059;
		/** 热帖处提示信息 */
		public static final int mc_forum_exhibition_topic = 0x7f060050;

		/** 论坛公告 */
		public static final int mc_forum_exhibition_posts_notice = 0x7f06004b;
		/** 正在更新 */
		public static final int mc_forum_doing_update = 0x7f060014;
		/** 拖动更新 */
		public static final int mc_forum_drop_dowm = 0x7f060012;
		/** 功能 */
		public static final int mc_forum_function = 0x7f0600b5;
		/** 警告框 */
		public static final int mc_forum_dialog_tip = 0x7f060092;
		/** 退出警告 */
		public static final int mc_forum_dialog_exit_title = 0x7f060093;
		/** 确定 */
		public static final int mc_forum_dialog_confirm = 0x7f060094;
		/** 取消 */
		public static final int mc_forum_dialog_cancel = 0x7f060095;

		/** 操作失败 */
		public static final int mc_forum_error_operation_failure = 0x7f060091;
		/** 参数错误 */
		public static final int mc_forum_error_requeset_parameter = 0x7f060090;
		/** 远程服务错误 */
		public static final int mc_forum_error_remote_server = 0x7f06008f;
		/** 经纬度解析失败 */
		public static final int mc_forum_error_longitude_and_latitude = 0x7f06008e;
		/** 发布内容含敏感词汇 */
		public static final int mc_forum_error_publish_sensitive_word = 0x7f06008d;
		/** 在黑名单中不能发帖 */
		public static final int mc_forum_error_is_black_of_manager = 0x7f06008b;
		public static final int mc_forum_error_black_user_send_msg = 0x7f06008a;
		/** 服务器维护中 */
		public static final int mc_forum_error_maintain = 0x7f06008c;
		/** 权限不足 */
		public static final int mc_forum_error_permission_lower = 0x7f06026f;

		/** 图片下载失败 */
		public static final int mc_forum_down_imgae_fail = 0x7f060072;
		/** 网络连接失败 */
		public static final int mc_forum_connection_fail = 0x7f060070;
		/** 加载缓存数据 */
		public static final int mc_forum_cache_load_more = 0x7f06006b;
		/** 取消 */
		public static final int mc_forum_cancel = 0x7f06006d;
		/** 邮箱已存在 */
		public static final int mc_forum_email_exist = 0x7f06007c;
		/** 收藏成功 */
		public static final int mc_forum_add_favorit_succ = 0x7f06007e;
		/** 取消收藏成功 */
		public static final int mc_forum_cancel_favorit_succ = 0x7f06007f;
		/** 关注成功 */
		public static final int mc_forum_follow_succ = 0x7f0600d9;
		/** 好友 */
		public static final int mc_forum_friend = 0x7f0600db;
		/** 查找好友 */
		public static final int mc_forum_find_friends = 0x7f06014e;
		/** 查找周边 */
		public static final int mc_forum_find_surround = 0x7f06014f;
		/** 修改密码成功 */
		public static final int mc_forum_change_password_succ = 0x7f0600cc;
		/** 修改密码失败 */
		public static final int mc_forum_change_password_fail = 0x7f0600cd;
		/** 黑名单成功 */
		public static final int mc_forum_black_user_succ = 0x7f06013f;
		public static final int mc_forum_add_msg_and_register_warn = 0x7f0600f6;
		/** 最新公告 */
		public static final int mc_forum_apply_total_announce = 0x7f060121;
		/** 版规公告 */
		public static final int mc_forum_announce_mark = 0x7f0600f2;
		/** 热帖公告 */
		public static final int mc_forum_essence_posts_mark = 0x7f0600f1;
		/** 公告 */
		public static final int mc_forum_board_announce_detail = 0x7f0600f4;
		/** 版规 */
		public static final int mc_forum_announce_detail = 0x7f0600f3;
		public static final int mc_forum_announce_detail_get_info_error = 0x7f06033d;
		/** 版主管理 */
		public static final int mc_forum_banned_manage = 0x7f0600ee;
		/** 管理 */
		public static final int mc_forum_banned_user_manage = 0x7f06021a;
		/** 热帖 */
		public static final int mc_forum_essence_posts = 0x7f0600e9;
		/** 全部帖子 */
		public static final int mc_forum_all_posts = 0x7f0600e8;
		/** 当前版本 */
		public static final int mc_forum_current_version = 0x7f0600f8;
		public static final int mc_forum_error_poll_posts = 0x7f0601bc;
		public static final int mc_forum_error_poll_posts_deadtime = 0x7f0601bd;

		public static final int mc_forum_banned = 0x7f06022a;
		public static final int mc_forum_close = 0x7f060226;
		public static final int mc_forum_cancle_delete_topic = 0x7f060225;
		public static final int mc_forum_essence_cancel = 0x7f060233;
		public static final int mc_forum_cancel_banned = 0x7f06022b;
		public static final int mc_forum_cancel_close = 0x7f060228;
		public static final int mc_forum_cancel_top = 0x7f06021e;
		public static final int mc_forum_cancel_essence = 0x7f060223;
		public static final int mc_forum_cancel_essence_success = 0x7f060224;
		public static final int mc_forum_add_essence = 0x7f060220;

		/** 论坛 */
		public static final int mc_forum_forum_tab_name = 0x7f0602aa;
		/** 公告 */
		public static final int mc_forum_announce_tab_name = 0x7f0602b0;
		/** 联系方式 */
		public static final int mc_forum_contact_tab_name = 0x7f0602b1;
		/** 百科 */
		public static final int mc_forum_baike_tab_name = 0x7f0602b5;
		/** 公告 */
		public static final int mc_forum_announce = 0x7f06021c;
		/** 退出 */
		public static final int mc_forum_exit_title = 0x7f0602b6;
		/** 退出警告 */
		public static final int mc_forum_exit_music_titile = 0x7f0602b7;
		/** 确定 */
		public static final int mc_forum_exit_ok = 0x7f0602b8;
		/** 退出 */
		public static final int mc_forum_exit_music_ok = 0x7f0602b9;
		/** 留驻 */
		public static final int mc_forum_exit_home = 0x7f0602ba;
		/** 取消 */
		public static final int mc_forum_exit_cancel = 0x7f0602bb;
		/** 应用退出 */
		public static final int mc_forum_app_exit_title = 0x7f0602a5;
		/** 应用初始化失败 */
		public static final int mc_forum_app_init_fail = 0x7f0602a4;
		
		/** 收藏：新闻 */
		public static final int mc_forum_favor_info = 0x7f0602ef;
		/** 收藏：图集 */
		public static final int mc_forum_favor_gallery = 0x7f0602f0;
		/** 收藏：论坛 */
		public static final int mc_forum_favor_forum = 0x7f0602f1;
		/** 收藏：视频 */
		public static final int mc_forum_favor_video = 0x7f0602f2;
		/** 收藏：音乐 */
		public static final int mc_forum_favor_music = 0x7f0602f3;
		/** 收藏：公告 */
		public static final int mc_forum_favor_announce = 0x7f0602f4;
		/** 收藏：百科 */
		public static final int mc_forum_favor_encycl = 0x7f0602f5;

		/** 评论：新闻 */
		public static final int mc_forum_comment_info = 0x7f0602f6;
		/** 评论：图集 */
		public static final int mc_forum_comment_gallery = 0x7f0602f7;
		/** 评论：论坛 */
		public static final int mc_forum_comment_forum = 0x7f0602f8;
		/** 评论：视频 */
		public static final int mc_forum_comment_video = 0x7f0602f9;
		/** 评论：音乐 */
		public static final int mc_forum_comment_music = 0x7f0602fa;
		/** 评论：公告 */
		public static final int mc_forum_comment_announce = 0x7f0602fc;
		/** 评论：百科 */
		public static final int mc_forum_comment_encycl = 0x7f0602fb;

		/** 图集列表相关信息 */
		/** 上传方式：照相 */
		public static final int mc_forum_gallery_list_upload_by_camera = 0x7f0602c2;
		/** 上传方式：本地 */
		public static final int mc_forum_gallery_list_upload_by_native = 0x7f0602c3;

		/** 图集详细相关信息 */
		/** 作者 */
		public static final int mc_forum_gallery_detail_author = 0x7f0602c5;
		/** 作者分享更多图集 */
		public static final int mc_forum_gallery_detail_author_share = 0x7f0602c6;
		/** 下载 */
		public static final int mc_forum_gallery_detail_download = 0x7f0602c7;
		/** 设置壁纸 */
		public static final int mc_forum_gallery_detail_set_wallpaper = 0x7f0602c8;
		/** 图集正在加载图片 */
		public static final int mc_forum_gallery_detail_loading = 0x7f0602c9;
		/** 图集点赞 */
		public static final int mc_forum_gallery_detail_send_commend = 0x7f0602ca;
		/** 图集获取图片信息失败 */
		public static final int mc_forum_gallery_detail_get_img_info_error = 0x7f0602cb;
		/** 图集点赞成功 */
		public static final int mc_forum_gallery_detail_enjoy_success = 0x7f0602cc;
		/** 图集取消点赞成功 */
		public static final int mc_forum_gallery_detail_cancel_enjoy_success = 0x7f0602cd;
		/** 图集操作失败 */
		public static final int mc_forum_gallery_detail_do_failed = 0x7f0602ce;
		/** 图集添加到系统相册成功 */
		public static final int mc_forum_gallery_detail_add_to_sys_succ = 0x7f0602cf;
		/** 图集添加到系统相册失败 */
		public static final int mc_forum_gallery_detail_add_to_sys_fail = 0x7f0602d0;
		/** 图集评论成功 */
		public static final int mc_forum_gallery_detail_add_comment_success = 0x7f0602d3;
		/** 图集设置壁纸成功 */
		public static final int mc_forum_gallery_detail_set_wallpaper_success = 0x7f0602d1;
		/** 图集设置壁纸失败 */
		public static final int mc_forum_gallery_detail_set_wallpaper_error = 0x7f0602d2;
		public static final int mc_forum_gallery_detail_num_zero = 0x7f0602c4;
		/** 图集评论已删除 */
		public static final int mc_forum_gallery_comments_deleted_already = 0x7f0602d7;
		/** 已经添加到相册 */
		public static final int mc_forum_add_to_sys_gallery_succ = 0x7f0601a9;
		/** 保存到图库失败 */
		public static final int mc_forum_add_to_sys_gallery_fail = 0x7f0601aa;

		/** 已经是版块用户 */
		public static final int mc_forum_already_board = 0x7f060263;

		/** 添加好友 */
		public static final int mc_forum_add_friend = 0x7f060201;

		/** 忘记密码 */
		public static final int mc_forum_forget_password_sina = 0x7f0601fe;
		public static final int mc_forum_forget_password_qq = 0x7f0601ff;
		public static final int mc_forum_forget_password_renren = 0x7f060200;

		// ad
		public static final int mc_forum_ad_num = 0x7f060048;

		// 下拉列表
		public static final int mc_forum_board_list_postion = 0x7f060049;
		/** 版块 */
		public static final int mc_forum_board_list = 0x7f060264;
		/** 取消举报用户 */
		public static final int mc_forum_cancel_report_user = 0x7f060183;
		/** 举报用户 */
		public static final int mc_forum_add_report_user = 0x7f060153;
		/** 已经举报 */
		public static final int mc_forum_already_report_warn = 0x7f060185;
		/** 加入黑名单 */
		public static final int mc_forum_add_black = 0x7f060154;
		/** 取消黑名单 */
		public static final int mc_forum_cancel_black = 0x7f060155;
		/** 黑名单 */
		public static final int mc_forum_black_user = 0x7f06013d;

		/** 审核帖子 */
		public static final int mc_forum_check_topic = 0x7f06018b;

		/** 删除帖子 */
		public static final int mc_forum_delete_topic = 0x7f060235;
		/** 解除屏蔽 */
		public static final int mc_forum_cancel_shielded = 0x7f06022d;
		/** 取消版主 */
		public static final int mc_forum_cancel_moderator = 0x7f06022f;

		public static final int mc_forum_close_cancel = 0x7f060234;
		public static final int mc_forum_delete_topic_succ = 0x7f0601ac;
		public static final int mc_forum_delete_topic_fail = 0x7f060085;

		public static final int mc_forum_banned_user = 0x7f06023c;
		public static final int mc_forum_banned_reason_str = 0x7f06023b;
		public static final int mc_forum_cancel_banned_str = 0x7f06023a;

		public static final int mc_forum_banned_str = 0x7f06023d;
		public static final int mc_forum_banned_setting = 0x7f060239;
		public static final int mc_forum_banned_time = 0x7f060243;
		public static final int mc_forum_banned_time_str = 0x7f060244;
		public static final int mc_forum_banned_tip_detail_content_str = 0x7f060245;
		public static final int mc_forum_banned_board = 0x7f060240;
		public static final int mc_forum_banned_board_str = 0x7f060241;
		public static final int mc_forum_banned_submit_str = 0x7f060246;
		public static final int mc_forum_banned_succ = 0x7f060248;
		public static final int mc_forum_close_suess = 0x7f060227;
		public static final int mc_forum_cancel_banned_succ = 0x7f060249;
		public static final int mc_forum_cancel_shielded_succ = 0x7f06025b;
		public static final int mc_forum_cancel_shielded_str = 0x7f06024d;
		public static final int mc_forum_cancel_close_success = 0x7f060229;
		/** 公告 */
		public static final int mc_forum_announce_pass = 0x7f060211;
		public static final int mc_forum_announce_no_pass = 0x7f060212;
		public static final int mc_forum_announce_already_pass = 0x7f060213;
		public static final int mc_forum_error_anno_max = 0x7f06020d;
		public static final int mc_forum_anno_time_end = 0x7f060206;
		public static final int mc_forum_anno_time_year = 0x7f060207;
		public static final int mc_forum_anno_time_month = 0x7f060208;
		public static final int mc_forum_anno_time_day = 0x7f060209;
		public static final int mc_forum_anno_title_error = 0x7f06020a;
		public static final int mc_forum_anno_end_time_error = 0x7f06020c;
		public static final int mc_forum_anno_end_time = 0x7f06020b;
		public static final int mc_forum_error_topic_close = 0x7f060236;
		public static final int mc_forum_end_time = 0x7f060210;
		public static final int mc_forum_announce_pass_str = 0x7f060215;
		public static final int mc_forum_announce_not_pass = 0x7f060214;
		public static final int mc_forum_announce_no_pass_str = 0x7f060216;

		public static final int mc_forum_apply_publish_announce = 0x7f06020e;

		public static final int mc_forum_error_user_banned = 0x7f06024a;
		public static final int mc_forum_error_user_shielded = 0x7f06025c;

		public static final int mc_forum_error_moderator_cancel_banned = 0x7f06024b;
		public static final int mc_forum_error_moderator_cancel_shielded = 0x7f06025d;

		public static final int mc_forum_error_user_accounts_close = 0x7f060270;
		public static final int mc_forum_error_user_accounts_delete = 0x7f060271;
		public static final int mc_forum_delete_reply_fail = 0x7f060086;

		public static final int mc_forum_accounts_close = 0x7f06026e;
		public static final int mc_forum_accounts_delete = 0x7f06026a;

		/** 上次更新 */
		public static final int mc_forum_board_last_update = 0x7f060199;
		/** 为查看到信息 */
		public static final int mc_forum_board_no_update = 0x7f06019a;
		public static final int mc_forum_board_text = 0x7f060197;
		/** 默认头部 */
		public static final int mc_forum_default_title_name = 0x7f060198;

		public static final int mc_forum_base_request_domain_url = 0x7f060277;

		public static final int mc_forum_domain_platforum_url = 0x7f060279;

		public static final int mc_forum_board_domain_url = 0x7f060281;

		public static final int mc_forum_default_share_content = 0x7f06027c;

		public static final int mc_forum_default_share_pic_url = 0x7f06027d;

		/** 关于论坛 */
		/** 版权 */
		public static final int mc_forum_forum_copyright = 0x7f06015b;
		/** 智能空调指数 */
		public static final int mc_forum_air_conditioning_index = 0x7f060307;
		/** 晾晒指数 */
		public static final int mc_forum_drying_index = 0x7f06030c;
		/** 洗车指数 */
		public static final int mc_forum_car_wash_index = 0x7f060309;
		/** 空气污染指数 */
		public static final int mc_forum_air_pollution_index = 0x7f06030a;
		/** 穿衣指数 */
		public static final int mc_forum_dressing_index = 0x7f060302;
		/** 穿衣建议 */
		public static final int mc_forum_dressing_suggest = 0x7f060303;
		/** 舒适指数 */
		public static final int mc_forum_comfort_index = 0x7f060304;
		/** 着凉指数 */
		public static final int mc_forum_cold_index = 0x7f060306;

		/** 企业简介 */
		public static final int mc_forum_enterprise_introduction = 0x7f06033f;
		/** 企业电话 */
		public static final int mc_forum_enterprise_tel = 0x7f060340;
		/** 企业信箱 */
		public static final int mc_forum_enterprise_email = 0x7f060341;
		/** 企业微博 */
		public static final int mc_forum_enterprise_weibo = 0x7f060342;
		/** 腾讯微博 */
		public static final int mc_forum_enterprise_weibo_qq = 0x7f060344;
		/** 新浪微博 */
		public static final int mc_forum_enterprise_weibo_sina = 0x7f060343;
		/** 企业介绍 */
		public static final int mc_forum_enterprise_index = 0x7f060345;
		public static final int mc_forum_encycl_board_title = 0x7f060348;
		/** 联系方式 */
		public static final int mc_forum_contact_info = 0x7f06033e;

		/** 关于企业介绍 */
		/** 简介 */
		public static final int mc_forum_about_desc = 0x7f0601eb;
		/** 邮箱 */
		public static final int mc_forum_about_email = 0x7f0601ec;
		/** QQ */
		public static final int mc_forum_about_qq = 0x7f0601ed;
		/** 电话 */
		public static final int mc_forum_about_tel = 0x7f0601ee;
		/** 网址 */
		public static final int mc_forum_about_web = 0x7f0601ef;
		/** 新浪微博 */
		public static final int mc_forum_about_weibo_sina = 0x7f0601f0;
		/** 腾讯微博 */
		public static final int mc_forum_about_weibo_qq = 0x7f0601f1;
	}

	/** 皮肤样式资源包 */
	public static final class style {
		
		
		public static final int mc_plaza_parent_style = 0x7f080000;

		public static final int mc_plaza_title_style = 0x7f080001;
		public static final int mc_plaza_top_bar_style = 0x7f080002;
		public static final int mc_plaza_edit_text_style = 0x7f080003;
		public static final int mc_plaza_channel_text_style = 0x7f080004;

		public static final int mc_plaza_search_btn_style = 0x7f080005;
		public static final int mc_plaza_search_item_title = 0x7f080006;
		public static final int mc_plaza_top_box_style = 0x7f080007;
		public static final int mc_plaza_top_btn_style = 0x7f080008;
		public static final int mc_plaza_top_text_style = 0x7f080009;

		/** 分享界面style */
		public static final int mc_share_dialog = 0x7f08000a;
		public static final int mc_share_power_by_style = 0x7f08000b;

		/** 加载对话框 */
		public static final int mc_forum_load_dialog = 0x7f08000c;

		public static final int mc_forum_bottom_bar_bg = 0x7f08000f;
		public static final int mc_forum_top_bar_button = 0x7f080010;
		public static final int mc_forum_bottom_bar_button1 = 0x7f08000e;
		public static final int mc_forum_main_bar_button1 = 0x7f08000d;

		public static final int mc_forum_icon = 0x7f080012;
		public static final int mc_forum_small_icon = 0x7f080011;
		public static final int mc_forum_top_bar_bg = 0x7f080013;
		public static final int mc_forum_line1 = 0x7f080014;
		public static final int mc_forum_contact_text = 0x7f080015;
		/** 好友列表用户名 */
		public static final int mc_forum_user_name_style = 0x7f080033;

		/** 分割线 */
		public static final int mc_forum_drawable_right = 0x7f080016;
		/** 默认滑动界面 */
		public static final int mc_forum_scroll_view = 0x7f08004b;
		/** 详细界面滑动界面 */
		public static final int mc_forum_info_detail_content = 0x7f080019;
		/** 详细界面分割线 */
		public static final int mc_forum_info_detail_divider = 0x7f08001a;

		public static final int mc_forum_info_detail_bottom_btn = 0x7f08001b;
		public static final int mc_forum_info_list_item_title = 0x7f08001c;
		public static final int mc_forum_info_list_item_small = 0x7f08001d;
		/** 小标题，来源样式 */
		public static final int mc_forum_info_list_item_small_source = 0x7f08001e;
		public static final int mc_forum_info_topbar_title = 0x7f08001f;
		/** 天气界面背景框 */
		public static final int mc_forum_weather_bg = 0x7f080020;
		/** 天气界面图标 */
		public static final int mc_forum_weather_icon = 0x7f080021;
		/** 天气界面文字颜色 */
		public static final int mc_forum_weather_txt_color = 0x7f080022;
		public static final int mc_forum_weather_today_detail_txt = 0x7f080023;
		/** 列表视图 */
		public static final int mc_forum_list_view = 0x7f080017;
		public static final int mc_forum_expandable_list_view = 0x7f080018;
		public static final int mc_forum_edit_text = 0x7f080024;
		public static final int mc_forum_top_bar = 0x7f080025;
		/** 标题 */
		public static final int mc_forum_title_font = 0x7f080026;
		public static final int mc_forum_tab_style = 0x7f080027;
		public static final int mc_forum_power_by_style = 0x7f080028;
		public static final int mc_forum_pwd_lable = 0x7f080029;
		/** 用户登录编辑框 */
		public static final int mc_forum_input_style = 0x7f08002a;
		/** 个人主页用户信息编辑框 */
		public static final int mc_forum_user_info_setting_label = 0x7f08002b;
		public static final int mc_forum_user_info_setting_content = 0x7f08002c;
		public static final int mc_forum_user_info_setting_btn = 0x7f08002d;

		public static final int mc_forum_pull_down_text_style = 0x7f08002e;
		/** 列表底部文字 */
		public static final int mc_forum_footer_text_style = 0x7f08002f;

		/** 整体背景 */
		public static final int mc_forum_all_bg = 0x7f080030;
		/** 基础样式 */
		public static final int mc_forum_base_style = 0x7f08006d;

		public static final int mc_forum_button2_style = 0x7f080031;
		public static final int mc_forum_button1_style = 0x7f080032;

		public static final int mc_forum_more_info_content = 0x7f080034;
		/** 热门版块名称样式 */
		public static final int mc_forum_board_name_style = 0x7f080045;
		/** 帖子详细内容样式 */
		public static final int mc_forum_posts_content_detail_style = 0x7f080035;
		/** 列表帖子内容样式 */
		public static final int mc_forum_posts_content_style = 0x7f080036;
		/** 列表帖子内容引用样式 */
		public static final int mc_forum_posts_quote_content_style = 0x7f080037;
		/** 列表用户名称 */
		public static final int mc_forum_list_user_name_style = 0x7f080038;
		/** 列表用户评论数样式 */
		public static final int mc_forum_msg_count_style = 0x7f080039;

		/** 编辑框：列表下拉框样式 */
		public static final int mc_forum_board_dropdown_list_view = 0x7f08003b;

		/** 编辑框样式 */
		public static final int mc_forum_content_edit_style = 0x7f08003a;

		/** 列表下拉框选项 */
		public static final int mc_forum_pop_menu_item_style = 0x7f08003c;

		/** 列表样式 */
		public static final int mc_forum_chat_room_list_view = 0x7f08003d;
		public static final int mc_forum_chat_room_title_font = 0x7f08003e;
		/** 好友消息内容 */
		public static final int mc_forum_msg_friend_content_style = 0x7f08003f;
		public static final int mc_forum_msg_friend_time_style = 0x7f080040;
		/** 消息发送状态 */
		public static final int mc_forum_msg_send_status = 0x7f080041;
		public static final int mc_forum_msg_my_content_style = 0x7f080042;
		public static final int mc_forum_msg_my_time_style = 0x7f080043;
		/** 帖子通知其他信息 */
		public static final int mc_forum_posts_notice_other_style = 0x7f080044;
		public static final int mc_forum_topic_other_info = 0x7f080046;
		/** 帖子地址 */
		public static final int mc_forum_posts_location_style = 0x7f080047;
		/** 版块用户其他信息样式 */
		public static final int mc_forum_list_user_other_style2 = 0x7f080048;
		public static final int mc_forum_list_user_status_style = 0x7f080049;
		/** 版块用户地址 */
		public static final int mc_forum_location_style = 0x7f08004a;
		public static final int mc_forum_user_info_style2 = 0x7f08004c;
		public static final int mc_forum_user_info_num_style = 0x7f08004d;
		public static final int mc_forum_home_info_lab3 = 0x7f08004e;
		public static final int mc_forum_today_total_style = 0x7f08004f;

		/** 热门版块列表栏目样式 */
		public static final int mc_forum_board_category_name = 0x7f080051;
		public static final int mc_forum_board_other_num_style = 0x7f080050;
		public static final int mc_forum_board_list_view = 0x7f080052;
		public static final int mc_forum_board_status_text_style = 0x7f080053;
		/** 热门版块状态栏总帖数样式 */
		public static final int mc_forum_board_total_num_style = 0x7f080054;
		public static final int mc_forum_pager_total_num_font = 0x7f080055;
		public static final int mc_forum_pager_current_page_font = 0x7f080056;

		/** 版投票样式 */
		public static final int mc_forum_vote_lable_style = 0x7f080057;
		/** 帖子列表 */
		public static final int mc_forum_posts_list_view = 0x7f080058;
		/** 版块用户样式 */
		public static final int mc_forum_posts_user_style = 0x7f080059;
		/** 帖子正文时间 */
		public static final int mc_forum_posts_time_style = 0x7f08005a;
		/** 帖子正文标识 */
		public static final int mc_forum_posts_lab_style = 0x7f08005b;
		/** 帖子标题 */
		public static final int mc_forum_posts_title_style = 0x7f08005c;
		/** 编辑添加标题样式 */
		public static final int mc_forum_title_edit_style = 0x7f08005d;
		public static final int mc_forum_feed_title_style = 0x7f08005e;
		/** 帖子正文内容 */
		public static final int mc_forum_feed_content_style = 0x7f08005f;
		/** 帖子正文点击更多按钮 */
		public static final int mc_forum_feed_more_style = 0x7f080060;
		public static final int mc_forum_feed_user_name_style = 0x7f080061;
		/** 发布框样式 */
		public static final int mc_forum_home_publish_dialog = 0x7f080062;
		/** 回帖框样式 */
		public static final int mc_forum_home_post_dialog = 0x7f080064;

		/** 数字 */
		public static final int mc_forum_bottom_num = 0x7f080063;

		/** listitem */
		public static final int mc_forum_item_base = 0x7f080065;
		public static final int mc_forum_info_item_layout = 0x7f080068;
		public static final int mc_forum_info_item_title = 0x7f080066;
		public static final int mc_forum_info_item_img = 0x7f080069;
		public static final int mc_forum_info_item_date = 0x7f080067;

		/** 播放 暂停... */
		public static final int mc_forum_music_menu_dialog = 0x7f08006b;
		public static final int mc_forum_music_menu_item = 0x7f08006c;
		/** 音乐视频详细 */
		public static final int mc_forum_video_detail_content = 0x7f08006a;

		public static final int mc_forum_gallery_bottom_bar_style = 0x7f080074;
		public static final int mc_forum_gallery_view_pager_style = 0x7f08006e;
		/** 图集底部数字文字样式 */
		public static final int mc_forum_gallery_bottom_num_text_style = 0x7f080072;
		/** 图集余下图片个数 */
		public static final int mc_forum_gallery_num_text_style = 0x7f080070;
		/** 图集底部按钮样式 */
		public static final int mc_forum_gallery_btn_style = 0x7f08006f;
		/** 图集下拉菜单按钮 */
		public static final int mc_forum_gallery_down_menu_btn_style = 0x7f080071;
		public static final int mc_forum_gallery_bottom_bar_number = 0x7f080076;
		public static final int mc_forum_gallery_bottom_bar_btn = 0x7f080075;
		public static final int mc_forum_gallery_top_bar_style = 0x7f080073;
		public static final int mc_forum_gallery_home_page_upload_menu = 0x7f080077;
		public static final int mc_forum_gallery_title_font = 0x7f080078;

		/** 图集详细描述 */
		public static final int mc_forum_gallery_detail_header_describe = 0x7f080079;
		public static final int mc_forum_gallery_edit_text_style = 0x7f08007a;
		public static final int mc_forum_gallery_footer_text_style = 0x7f08007b;

		/** 天气未来 */
		public static final int mc_forum_weather_future_icon = 0x7f08007d;
		public static final int mc_forum_weather_future_detail = 0x7f08007c;
	}
}
