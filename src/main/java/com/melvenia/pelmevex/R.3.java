package com.melvenia.pelmevex;

/** Application resources and component references for package com.melvenia.pelmevex */
public final class R {
	public static final class layout {
		/** XML source: res/layout/ad_view.xml */
		public static final int ad_view = 0x7f030000;
		/** XML source: res/layout/announce_detail_activity.xml */
		public static final int announce_detail_activity = 0x7f030001;
		/** XML source: res/layout/announce_detail_bottom_bar.xml */
		public static final int announce_detail_bottom_bar = 0x7f030002;
		/** XML source: res/layout/announce_detail_fragment.xml */
		public static final int announce_detail_fragment = 0x7f030003;
		/** XML source: res/layout/announce_list1_fragment.xml */
		public static final int announce_list1_fragment = 0x7f030004;
		/** XML source: res/layout/announce_list1_fragment_item.xml */
		public static final int announce_list1_fragment_item = 0x7f030005;
		/** XML source: res/layout/baike_list_activity.xml */
		public static final int baike_list_activity = 0x7f030006;
		/** XML source: res/layout/base_channel_pager_activity.xml */
		public static final int base_channel_pager_activity = 0x7f030007;
		/** XML source: res/layout/base_list_activity.xml */
		public static final int base_list_activity = 0x7f030008;
		/** XML source: res/layout/channel_subnav.xml */
		public static final int channel_subnav = 0x7f030009;
		/** XML source: res/layout/comment_list_activity.xml */
		public static final int comment_list_activity = 0x7f03000a;
		/** XML source: res/layout/comment_list_activity_item.xml */
		public static final int comment_list_activity_item = 0x7f03000b;
		/** XML source: res/layout/forum_list_activity.xml */
		public static final int forum_list_activity = 0x7f03000c;
		/** XML source: res/layout/gallery_channel1_fragment.xml */
		public static final int gallery_channel1_fragment = 0x7f03000d;
		/** XML source: res/layout/gallery_channel1_fragment_item.xml */
		public static final int gallery_channel1_fragment_item = 0x7f03000e;
		/** XML source: res/layout/gallery_detail1_activity.xml */
		public static final int gallery_detail1_activity = 0x7f03000f;
		/** XML source: res/layout/gallery_detail1_bottom_bar.xml */
		public static final int gallery_detail1_bottom_bar = 0x7f030010;
		/** XML source: res/layout/gallery_detail1_fragment.xml */
		public static final int gallery_detail1_fragment = 0x7f030011;
		/** XML source: res/layout/gallery_detail_widget_down_menu.xml */
		public static final int gallery_detail_widget_down_menu = 0x7f030012;
		/** XML source: res/layout/gallery_list1_fragment.xml */
		public static final int gallery_list1_fragment = 0x7f030013;
		/** XML source: res/layout/gallery_upload_activity.xml */
		public static final int gallery_upload_activity = 0x7f030014;
		/** XML source: res/layout/gallery_upload_activity_item.xml */
		public static final int gallery_upload_activity_item = 0x7f030015;
		/** XML source: res/layout/gallery_widget_image_preview.xml */
		public static final int gallery_widget_image_preview = 0x7f030016;
		/** XML source: res/layout/home_activity.xml */
		public static final int home_activity = 0x7f030017;
		/** XML source: res/layout/home_navigate_item.xml */
		public static final int home_navigate_item = 0x7f030018;
		/** XML source: res/layout/home_tab_item.xml */
		public static final int home_tab_item = 0x7f030019;
		/** XML source: res/layout/info_detail1_activity.xml */
		public static final int info_detail1_activity = 0x7f03001a;
		/** XML source: res/layout/info_detail1_fragment.xml */
		public static final int info_detail1_fragment = 0x7f03001b;
		/** XML source: res/layout/info_detail1_fragment_footer.xml */
		public static final int info_detail1_fragment_footer = 0x7f03001c;
		/** XML source: res/layout/info_detail1_fragment_footer_source.xml */
		public static final int info_detail1_fragment_footer_source = 0x7f03001d;
		/** XML source: res/layout/info_detail1_fragment_header.xml */
		public static final int info_detail1_fragment_header = 0x7f03001e;
		/** XML source: res/layout/info_detail1_fragment_item.xml */
		public static final int info_detail1_fragment_item = 0x7f03001f;
		/** XML source: res/layout/info_list1_fragment.xml */
		public static final int info_list1_fragment = 0x7f030020;
		/** XML source: res/layout/info_list1_fragment_item.xml */
		public static final int info_list1_fragment_item = 0x7f030021;
		/** XML source: res/layout/info_list2_fragment.xml */
		public static final int info_list2_fragment = 0x7f030022;
		/** XML source: res/layout/info_list2_fragment_item.xml */
		public static final int info_list2_fragment_item = 0x7f030023;
		/** XML source: res/layout/info_list_fragment_slide.xml */
		public static final int info_list_fragment_slide = 0x7f030024;
		/** XML source: res/layout/mc_ad_web_view.xml */
		public static final int mc_ad_web_view = 0x7f030025;
		/** XML source: res/layout/mc_ad_widget_notification.xml */
		public static final int mc_ad_widget_notification = 0x7f030026;
		/** XML source: res/layout/mc_forum_about_activity.xml */
		public static final int mc_forum_about_activity = 0x7f030027;
		/** XML source: res/layout/mc_forum_announce_list_activity.xml */
		public static final int mc_forum_announce_list_activity = 0x7f030028;
		/** XML source: res/layout/mc_forum_apply_announce_activity.xml */
		public static final int mc_forum_apply_announce_activity = 0x7f030029;
		/** XML source: res/layout/mc_forum_apply_announce_item.xml */
		public static final int mc_forum_apply_announce_item = 0x7f03002a;
		/** XML source: res/layout/mc_forum_authorization_succ_activity.xml */
		public static final int mc_forum_authorization_succ_activity = 0x7f03002b;
		/** XML source: res/layout/mc_forum_banned_shielded_activity.xml */
		public static final int mc_forum_banned_shielded_activity = 0x7f03002c;
		/** XML source: res/layout/mc_forum_banned_shielded_manage_activity.xml */
		public static final int mc_forum_banned_shielded_manage_activity = 0x7f03002d;
		/** XML source: res/layout/mc_forum_banned_shielded_manage_item.xml */
		public static final int mc_forum_banned_shielded_manage_item = 0x7f03002e;
		/** XML source: res/layout/mc_forum_board_category_item.xml */
		public static final int mc_forum_board_category_item = 0x7f03002f;
		/** XML source: res/layout/mc_forum_board_double_item.xml */
		public static final int mc_forum_board_double_item = 0x7f030030;
		/** XML source: res/layout/mc_forum_board_foot_item.xml */
		public static final int mc_forum_board_foot_item = 0x7f030031;
		/** XML source: res/layout/mc_forum_board_item.xml */
		public static final int mc_forum_board_item = 0x7f030032;
		/** XML source: res/layout/mc_forum_board_list_fragment.xml */
		public static final int mc_forum_board_list_fragment = 0x7f030033;
		/** XML source: res/layout/mc_forum_board_list_fragment_activity.xml */
		public static final int mc_forum_board_list_fragment_activity = 0x7f030034;
		/** XML source: res/layout/mc_forum_board_list_fragment_tab.xml */
		public static final int mc_forum_board_list_fragment_tab = 0x7f030035;
		/** XML source: res/layout/mc_forum_content_item.xml */
		public static final int mc_forum_content_item = 0x7f030036;
		/** XML source: res/layout/mc_forum_crop_activity.xml */
		public static final int mc_forum_crop_activity = 0x7f030037;
		/** XML source: res/layout/mc_forum_feeds_fragment_tab.xml */
		public static final int mc_forum_feeds_fragment_tab = 0x7f030038;
		/** XML source: res/layout/mc_forum_forget_password_item.xml */
		public static final int mc_forum_forget_password_item = 0x7f030039;
		/** XML source: res/layout/mc_forum_header_board_search_view.xml */
		public static final int mc_forum_header_board_search_view = 0x7f03003a;
		/** XML source: res/layout/mc_forum_header_topic_search_view.xml */
		public static final int mc_forum_header_topic_search_view = 0x7f03003b;
		/** XML source: res/layout/mc_forum_home_feeds_item.xml */
		public static final int mc_forum_home_feeds_item = 0x7f03003c;
		/** XML source: res/layout/mc_forum_home_topic_fragment_activity.xml */
		public static final int mc_forum_home_topic_fragment_activity = 0x7f03003d;
		/** XML source: res/layout/mc_forum_hot_topic_fragment_tab.xml */
		public static final int mc_forum_hot_topic_fragment_tab = 0x7f03003e;
		/** XML source: res/layout/mc_forum_imageviewer_fragment_pager.xml */
		public static final int mc_forum_imageviewer_fragment_pager = 0x7f03003f;
		/** XML source: res/layout/mc_forum_imageviewer_fragment_pager_item.xml */
		public static final int mc_forum_imageviewer_fragment_pager_item = 0x7f030040;
		/** XML source: res/layout/mc_forum_info_detail_webview_activity.xml */
		public static final int mc_forum_info_detail_webview_activity = 0x7f030041;
		/** XML source: res/layout/mc_forum_load_dialog.xml */
		public static final int mc_forum_load_dialog = 0x7f030042;
		/** XML source: res/layout/mc_forum_location_poi_view.xml */
		public static final int mc_forum_location_poi_view = 0x7f030043;
		/** XML source: res/layout/mc_forum_manage_activity.xml */
		public static final int mc_forum_manage_activity = 0x7f030044;
		/** XML source: res/layout/mc_forum_mention_friend_item.xml */
		public static final int mc_forum_mention_friend_item = 0x7f030045;
		/** XML source: res/layout/mc_forum_mention_friends_divider_item.xml */
		public static final int mc_forum_mention_friends_divider_item = 0x7f030046;
		/** XML source: res/layout/mc_forum_mention_friends_view.xml */
		public static final int mc_forum_mention_friends_view = 0x7f030047;
		/** XML source: res/layout/mc_forum_message_fragment.xml */
		public static final int mc_forum_message_fragment = 0x7f030048;
		/** XML source: res/layout/mc_forum_message_fragment_activity.xml */
		public static final int mc_forum_message_fragment_activity = 0x7f030049;
		/** XML source: res/layout/mc_forum_moderator_activity.xml */
		public static final int mc_forum_moderator_activity = 0x7f03004a;
		/** XML source: res/layout/mc_forum_moderator_board_item.xml */
		public static final int mc_forum_moderator_board_item = 0x7f03004b;
		/** XML source: res/layout/mc_forum_moderator_manager_activity.xml */
		public static final int mc_forum_moderator_manager_activity = 0x7f03004c;
		/** XML source: res/layout/mc_forum_moderator_manager_item.xml */
		public static final int mc_forum_moderator_manager_item = 0x7f03004d;
		/** XML source: res/layout/mc_forum_msg_chat_audio_view.xml */
		public static final int mc_forum_msg_chat_audio_view = 0x7f03004e;
		/** XML source: res/layout/mc_forum_msg_chat_room_activity.xml */
		public static final int mc_forum_msg_chat_room_activity = 0x7f03004f;
		/** XML source: res/layout/mc_forum_msg_chat_room_list_fragment.xml */
		public static final int mc_forum_msg_chat_room_list_fragment = 0x7f030050;
		/** XML source: res/layout/mc_forum_msg_chat_user_item.xml */
		public static final int mc_forum_msg_chat_user_item = 0x7f030051;
		/** XML source: res/layout/mc_forum_msg_curr_audio_view.xml */
		public static final int mc_forum_msg_curr_audio_view = 0x7f030052;
		/** XML source: res/layout/mc_forum_msg_current_user_item.xml */
		public static final int mc_forum_msg_current_user_item = 0x7f030053;
		/** XML source: res/layout/mc_forum_msg_pager_activity.xml */
		public static final int mc_forum_msg_pager_activity = 0x7f030054;
		/** XML source: res/layout/mc_forum_msg_user_item.xml */
		public static final int mc_forum_msg_user_item = 0x7f030055;
		/** XML source: res/layout/mc_forum_msg_user_list_fragment.xml */
		public static final int mc_forum_msg_user_list_fragment = 0x7f030056;
		/** XML source: res/layout/mc_forum_new_feeds_topic_item.xml */
		public static final int mc_forum_new_feeds_topic_item = 0x7f030057;
		/** XML source: res/layout/mc_forum_new_feeds_topic_reply.xml */
		public static final int mc_forum_new_feeds_topic_reply = 0x7f030058;
		/** XML source: res/layout/mc_forum_new_feeds_user_item.xml */
		public static final int mc_forum_new_feeds_user_item = 0x7f030059;
		/** XML source: res/layout/mc_forum_new_feeds_user_reply.xml */
		public static final int mc_forum_new_feeds_user_reply = 0x7f03005a;
		/** XML source: res/layout/mc_forum_new_feeds_user_topic.xml */
		public static final int mc_forum_new_feeds_user_topic = 0x7f03005b;
		/** XML source: res/layout/mc_forum_new_topic_fragment_tab.xml */
		public static final int mc_forum_new_topic_fragment_tab = 0x7f03005c;
		/** XML source: res/layout/mc_forum_password_setting_activity.xml */
		public static final int mc_forum_password_setting_activity = 0x7f03005d;
		/** XML source: res/layout/mc_forum_pic_topic_list_activity.xml */
		public static final int mc_forum_pic_topic_list_activity = 0x7f03005e;
		/** XML source: res/layout/mc_forum_platform_webview.xml */
		public static final int mc_forum_platform_webview = 0x7f03005f;
		/** XML source: res/layout/mc_forum_point_imageview.xml */
		public static final int mc_forum_point_imageview = 0x7f030060;
		/** XML source: res/layout/mc_forum_pop_notice_dialog.xml */
		public static final int mc_forum_pop_notice_dialog = 0x7f030061;
		/** XML source: res/layout/mc_forum_posts_list_activity.xml */
		public static final int mc_forum_posts_list_activity = 0x7f030062;
		/** XML source: res/layout/mc_forum_posts_notice_item.xml */
		public static final int mc_forum_posts_notice_item = 0x7f030063;
		/** XML source: res/layout/mc_forum_posts_notice_list_activity.xml */
		public static final int mc_forum_posts_notice_list_activity = 0x7f030064;
		/** XML source: res/layout/mc_forum_posts_reply_item.xml */
		public static final int mc_forum_posts_reply_item = 0x7f030065;
		/** XML source: res/layout/mc_forum_posts_topic_audio_item.xml */
		public static final int mc_forum_posts_topic_audio_item = 0x7f030066;
		/** XML source: res/layout/mc_forum_posts_topic_img_item.xml */
		public static final int mc_forum_posts_topic_img_item = 0x7f030067;
		/** XML source: res/layout/mc_forum_posts_topic_item.xml */
		public static final int mc_forum_posts_topic_item = 0x7f030068;
		/** XML source: res/layout/mc_forum_posts_topic_text_item.xml */
		public static final int mc_forum_posts_topic_text_item = 0x7f030069;
		/** XML source: res/layout/mc_forum_publish_announce_activity.xml */
		public static final int mc_forum_publish_announce_activity = 0x7f03006a;
		/** XML source: res/layout/mc_forum_publish_board_item.xml */
		public static final int mc_forum_publish_board_item = 0x7f03006b;
		/** XML source: res/layout/mc_forum_publish_dialog.xml */
		public static final int mc_forum_publish_dialog = 0x7f03006c;
		/** XML source: res/layout/mc_forum_publish_pic_face_item.xml */
		public static final int mc_forum_publish_pic_face_item = 0x7f03006d;
		/** XML source: res/layout/mc_forum_publish_pic_face_pager_item.xml */
		public static final int mc_forum_publish_pic_face_pager_item = 0x7f03006e;
		/** XML source: res/layout/mc_forum_publish_select_view.xml */
		public static final int mc_forum_publish_select_view = 0x7f03006f;
		/** XML source: res/layout/mc_forum_publish_topic_activity.xml */
		public static final int mc_forum_publish_topic_activity = 0x7f030070;
		/** XML source: res/layout/mc_forum_pull_to_refresh_header.xml */
		public static final int mc_forum_pull_to_refresh_header = 0x7f030071;
		/** XML source: res/layout/mc_forum_report_activity.xml */
		public static final int mc_forum_report_activity = 0x7f030072;
		/** XML source: res/layout/mc_forum_report_topic_manage_activity.xml */
		public static final int mc_forum_report_topic_manage_activity = 0x7f030073;
		/** XML source: res/layout/mc_forum_report_topic_manage_item.xml */
		public static final int mc_forum_report_topic_manage_item = 0x7f030074;
		/** XML source: res/layout/mc_forum_report_topic_manage_view.xml */
		public static final int mc_forum_report_topic_manage_view = 0x7f030075;
		/** XML source: res/layout/mc_forum_reposts_topic_text_item.xml */
		public static final int mc_forum_reposts_topic_text_item = 0x7f030076;
		/** XML source: res/layout/mc_forum_search_topic_list_activity.xml */
		public static final int mc_forum_search_topic_list_activity = 0x7f030077;
		/** XML source: res/layout/mc_forum_settting_activity.xml */
		public static final int mc_forum_settting_activity = 0x7f030078;
		/** XML source: res/layout/mc_forum_settting_fragment.xml */
		public static final int mc_forum_settting_fragment = 0x7f030079;
		/** XML source: res/layout/mc_forum_slidingmenumain.xml */
		public static final int mc_forum_slidingmenumain = 0x7f03007a;
		/** XML source: res/layout/mc_forum_splash_activity.xml */
		public static final int mc_forum_splash_activity = 0x7f03007b;
		/** XML source: res/layout/mc_forum_surround_topic_fragment.xml */
		public static final int mc_forum_surround_topic_fragment = 0x7f03007c;
		/** XML source: res/layout/mc_forum_tabs_item.xml */
		public static final int mc_forum_tabs_item = 0x7f03007d;
		/** XML source: res/layout/mc_forum_topic_fragment.xml */
		public static final int mc_forum_topic_fragment = 0x7f03007e;
		/** XML source: res/layout/mc_forum_topic_item.xml */
		public static final int mc_forum_topic_item = 0x7f03007f;
		/** XML source: res/layout/mc_forum_topic_list_fragment.xml */
		public static final int mc_forum_topic_list_fragment = 0x7f030080;
		/** XML source: res/layout/mc_forum_topic_list_fragment_activity.xml */
		public static final int mc_forum_topic_list_fragment_activity = 0x7f030081;
		/** XML source: res/layout/mc_forum_user_fan_and_follow_activity.xml */
		public static final int mc_forum_user_fan_and_follow_activity = 0x7f030082;
		/** XML source: res/layout/mc_forum_user_feeds_activity.xml */
		public static final int mc_forum_user_feeds_activity = 0x7f030083;
		/** XML source: res/layout/mc_forum_user_feeds_item.xml */
		public static final int mc_forum_user_feeds_item = 0x7f030084;
		/** XML source: res/layout/mc_forum_user_forget_password_activity.xml */
		public static final int mc_forum_user_forget_password_activity = 0x7f030085;
		/** XML source: res/layout/mc_forum_user_friends_fragment.xml */
		public static final int mc_forum_user_friends_fragment = 0x7f030086;
		/** XML source: res/layout/mc_forum_user_friends_fragment_activity.xml */
		public static final int mc_forum_user_friends_fragment_activity = 0x7f030087;
		/** XML source: res/layout/mc_forum_user_friends_item.xml */
		public static final int mc_forum_user_friends_item = 0x7f030088;
		/** XML source: res/layout/mc_forum_user_generic_topic_fragment.xml */
		public static final int mc_forum_user_generic_topic_fragment = 0x7f030089;
		/** XML source: res/layout/mc_forum_user_home_fragment.xml */
		public static final int mc_forum_user_home_fragment = 0x7f03008a;
		/** XML source: res/layout/mc_forum_user_home_fragment_activity.xml */
		public static final int mc_forum_user_home_fragment_activity = 0x7f03008b;
		/** XML source: res/layout/mc_forum_user_home_my_box.xml */
		public static final int mc_forum_user_home_my_box = 0x7f03008c;
		/** XML source: res/layout/mc_forum_user_home_other_box.xml */
		public static final int mc_forum_user_home_other_box = 0x7f03008d;
		/** XML source: res/layout/mc_forum_user_info_setting_activity.xml */
		public static final int mc_forum_user_info_setting_activity = 0x7f03008e;
		/** XML source: res/layout/mc_forum_user_info_view.xml */
		public static final int mc_forum_user_info_view = 0x7f03008f;
		/** XML source: res/layout/mc_forum_user_login_activity.xml */
		public static final int mc_forum_user_login_activity = 0x7f030090;
		/** XML source: res/layout/mc_forum_user_login_fragment.xml */
		public static final int mc_forum_user_login_fragment = 0x7f030091;
		/** XML source: res/layout/mc_forum_user_login_fragment_activity.xml */
		public static final int mc_forum_user_login_fragment_activity = 0x7f030092;
		/** XML source: res/layout/mc_forum_user_login_grid_item.xml */
		public static final int mc_forum_user_login_grid_item = 0x7f030093;
		/** XML source: res/layout/mc_forum_user_login_list_item.xml */
		public static final int mc_forum_user_login_list_item = 0x7f030094;
		/** XML source: res/layout/mc_forum_user_login_panle.xml */
		public static final int mc_forum_user_login_panle = 0x7f030095;
		/** XML source: res/layout/mc_forum_user_login_platform_activity.xml */
		public static final int mc_forum_user_login_platform_activity = 0x7f030096;
		/** XML source: res/layout/mc_forum_user_reg_panle.xml */
		public static final int mc_forum_user_reg_panle = 0x7f030097;
		/** XML source: res/layout/mc_forum_user_register_activity.xml */
		public static final int mc_forum_user_register_activity = 0x7f030098;
		/** XML source: res/layout/mc_forum_user_register_login_item.xml */
		public static final int mc_forum_user_register_login_item = 0x7f030099;
		/** XML source: res/layout/mc_forum_user_register_succ_activity.xml */
		public static final int mc_forum_user_register_succ_activity = 0x7f03009a;
		/** XML source: res/layout/mc_forum_user_reset_password_activity.xml */
		public static final int mc_forum_user_reset_password_activity = 0x7f03009b;
		/** XML source: res/layout/mc_forum_user_topic_fragment_activity.xml */
		public static final int mc_forum_user_topic_fragment_activity = 0x7f03009c;
		/** XML source: res/layout/mc_forum_webview_activity.xml */
		public static final int mc_forum_webview_activity = 0x7f03009d;
		/** XML source: res/layout/mc_forum_widget_footer_loading.xml */
		public static final int mc_forum_widget_footer_loading = 0x7f03009e;
		public static final int mc_forum_widget_footer_page_bar = 0x7f03009f;
		/** XML source: res/layout/mc_forum_widget_image_preview.xml */
		public static final int mc_forum_widget_image_preview = 0x7f0300a0;
		/** XML source: res/layout/mc_forum_widget_loading.xml */
		public static final int mc_forum_widget_loading = 0x7f0300a1;
		public static final int mc_forum_widget_nav_footer_view = 0x7f0300a2;
		/** XML source: res/layout/mc_forum_widget_poll_edit_item.xml */
		public static final int mc_forum_widget_poll_edit_item = 0x7f0300a3;
		/** XML source: res/layout/mc_forum_widget_poll_result_view.xml */
		public static final int mc_forum_widget_poll_result_view = 0x7f0300a4;
		/** XML source: res/layout/mc_forum_widget_poll_select_item.xml */
		public static final int mc_forum_widget_poll_select_item = 0x7f0300a5;
		/** XML source: res/layout/mc_forum_widget_pull_down_view.xml */
		public static final int mc_forum_widget_pull_down_view = 0x7f0300a6;
		/** XML source: res/layout/mc_forum_widget_waterfall_image.xml */
		public static final int mc_forum_widget_waterfall_image = 0x7f0300a7;
		/** XML source: res/layout/mc_plaza_activity.xml */
		public static final int mc_plaza_activity = 0x7f0300a8;
		/** XML source: res/layout/mc_plaza_fragment.xml */
		public static final int mc_plaza_fragment = 0x7f0300a9;
		/** XML source: res/layout/mc_plaza_fragment_item.xml */
		public static final int mc_plaza_fragment_item = 0x7f0300aa;
		/** XML source: res/layout/mc_plaza_pull_to_refresh_header.xml */
		public static final int mc_plaza_pull_to_refresh_header = 0x7f0300ab;
		/** XML source: res/layout/mc_plaza_search_activity.xml */
		public static final int mc_plaza_search_activity = 0x7f0300ac;
		/** XML source: res/layout/mc_plaza_search_fallwall_fragment.xml */
		public static final int mc_plaza_search_fallwall_fragment = 0x7f0300ad;
		/** XML source: res/layout/mc_plaza_search_list_fragment.xml */
		public static final int mc_plaza_search_list_fragment = 0x7f0300ae;
		/** XML source: res/layout/mc_plaza_search_list_fragment_item.xml */
		public static final int mc_plaza_search_list_fragment_item = 0x7f0300af;
		/** XML source: res/layout/mc_plaza_web_view.xml */
		public static final int mc_plaza_web_view = 0x7f0300b0;
		/** XML source: res/layout/mc_plaza_widget_loading.xml */
		public static final int mc_plaza_widget_loading = 0x7f0300b1;
		/** XML source: res/layout/mc_plaza_widget_search_layout.xml */
		public static final int mc_plaza_widget_search_layout = 0x7f0300b2;
		/** XML source: res/layout/mc_share_share_status.xml */
		public static final int mc_share_share_status = 0x7f0300b3;
		/** XML source: res/layout/mc_share_status.xml */
		public static final int mc_share_status = 0x7f0300b4;
		/** XML source: res/layout/mc_share_web_view.xml */
		public static final int mc_share_web_view = 0x7f0300b5;
		/** XML source: res/layout/mc_share_widget_site_grid_item.xml */
		public static final int mc_share_widget_site_grid_item = 0x7f0300b6;
		/** XML source: res/layout/mc_update_download_notification.xml */
		public static final int mc_update_download_notification = 0x7f0300b7;
		/** XML source: res/layout/mc_update_start_notification.xml */
		public static final int mc_update_start_notification = 0x7f0300b8;
		/** XML source: res/layout/more_activity.xml */
		public static final int more_activity = 0x7f0300b9;
		/** XML source: res/layout/music_channel1_fragment.xml */
		public static final int music_channel1_fragment = 0x7f0300ba;
		/** XML source: res/layout/music_channel1_fragment_item.xml */
		public static final int music_channel1_fragment_item = 0x7f0300bb;
		/** XML source: res/layout/music_detail1_activity.xml */
		public static final int music_detail1_activity = 0x7f0300bc;
		/** XML source: res/layout/music_detail2_activity.xml */
		public static final int music_detail2_activity = 0x7f0300bd;
		/** XML source: res/layout/music_list1_fragment.xml */
		public static final int music_list1_fragment = 0x7f0300be;
		/** XML source: res/layout/music_list1_fragment_header.xml */
		public static final int music_list1_fragment_header = 0x7f0300bf;
		/** XML source: res/layout/music_list1_fragment_item.xml */
		public static final int music_list1_fragment_item = 0x7f0300c0;
		/** XML source: res/layout/music_menu.xml */
		public static final int music_menu = 0x7f0300c1;
		/** XML source: res/layout/music_notification.xml */
		public static final int music_notification = 0x7f0300c2;
		/** XML source: res/layout/personal_base_activity.xml */
		public static final int personal_base_activity = 0x7f0300c3;
		/** XML source: res/layout/personal_tabs_item.xml */
		public static final int personal_tabs_item = 0x7f0300c4;
		/** XML source: res/layout/publish_home_activity.xml */
		public static final int publish_home_activity = 0x7f0300c5;
		/** XML source: res/layout/publish_home_post_menu_dialog.xml */
		public static final int publish_home_post_menu_dialog = 0x7f0300c6;
		/** XML source: res/layout/splash_screen.xml */
		public static final int splash_screen = 0x7f0300c7;
		/** XML source: res/layout/subnav_item.xml */
		public static final int subnav_item = 0x7f0300c8;
		/** XML source: res/layout/subnav_item2.xml */
		public static final int subnav_item2 = 0x7f0300c9;
		/** XML source: res/layout/topbar_box.xml */
		public static final int topbar_box = 0x7f0300ca;
		/** XML source: res/layout/topbar_channel_btn.xml */
		public static final int topbar_channel_btn = 0x7f0300cb;
		/** XML source: res/layout/topbar_gallery_upload_btn.xml */
		public static final int topbar_gallery_upload_btn = 0x7f0300cc;
		/** XML source: res/layout/topbar_return_btn.xml */
		public static final int topbar_return_btn = 0x7f0300cd;
		/** XML source: res/layout/topbar_weather_btn.xml */
		public static final int topbar_weather_btn = 0x7f0300ce;
		/** XML source: res/layout/video_channel1_fragment.xml */
		public static final int video_channel1_fragment = 0x7f0300cf;
		/** XML source: res/layout/video_channel1_fragment_item.xml */
		public static final int video_channel1_fragment_item = 0x7f0300d0;
		/** XML source: res/layout/video_detail1_activity.xml */
		public static final int video_detail1_activity = 0x7f0300d1;
		/** XML source: res/layout/video_detail1_fragment.xml */
		public static final int video_detail1_fragment = 0x7f0300d2;
		/** XML source: res/layout/video_list1_fragment.xml */
		public static final int video_list1_fragment = 0x7f0300d3;
		/** XML source: res/layout/video_list1_fragment_header.xml */
		public static final int video_list1_fragment_header = 0x7f0300d4;
		/** XML source: res/layout/video_list1_fragment_item.xml */
		public static final int video_list1_fragment_item = 0x7f0300d5;
		/** XML source: res/layout/weather_activity.xml */
		public static final int weather_activity = 0x7f0300d6;
	}
	public static final class id {
		public static final int about_btn = 0x7f0a0307;
		public static final int about_layout = 0x7f0a0306;
		public static final int adView = 0x7f0a003e;
		public static final int ad_view = 0x7f0a0037;
		public static final int air_conditioning_index = 0x7f0a03ce;
		public static final int air_pollution_index = 0x7f0a03d1;
		public static final int announce_author_text = 0x7f0a000e;
		public static final int announce_content_layout = 0x7f0a000f;
		public static final int announce_date_text = 0x7f0a000d;
		public static final int announce_detail_back_btn = 0x7f0a0001;
		public static final int announce_detail_title_text = 0x7f0a0002;
		public static final int announce_list_divider = 0x7f0a0017;
		public static final int announce_list_item_abbreviated = 0x7f0a0014;
		public static final int announce_list_item_comment_num = 0x7f0a0015;
		public static final int announce_list_item_content = 0x7f0a0011;
		public static final int announce_list_item_create_time_text = 0x7f0a0016;
		public static final int announce_list_item_img = 0x7f0a0013;
		public static final int announce_list_item_title = 0x7f0a0012;
		public static final int announce_list_top_box = 0x7f0a0000;
		public static final int announce_pager = 0x7f0a0003;
		public static final int announce_title_text = 0x7f0a000c;
		public static final int autogen_powerby_text = 0x7f0a0389;
		public static final int back_btn = 0x7f0a0005;
		public static final int base_list_box = 0x7f0a001a;
		public static final int base_search_layout = 0x7f0a0308;
		public static final int bottom_back_btn = 0x7f0a0319;
		public static final int bottom_close_btn = 0x7f0a0318;
		public static final int bottom_layout = 0x7f0a0004;
		public static final int bottom_refresh_btn = 0x7f0a031a;
		public static final int bottombar = 0x7f0a0026;
		public static final int button_bar = 0x7f0a0369;
		public static final int car_wash_index = 0x7f0a03d0;
		public static final int channel_text = 0x7f0a031e;
		public static final int close_btn = 0x7f0a009d;
		public static final int cold_index = 0x7f0a03cd;
		public static final int comfort_index = 0x7f0a03cb;
		public static final int comment_num_text = 0x7f0a0040;
		public static final int comments_back_btn = 0x7f0a0022;
		public static final int comments_content = 0x7f0a002f;
		public static final int comments_floor = 0x7f0a002e;
		public static final int comments_head = 0x7f0a002a;
		public static final int comments_level_box = 0x7f0a002b;
		public static final int comments_listview = 0x7f0a0025;
		public static final int comments_location_box = 0x7f0a0031;
		public static final int comments_location_img = 0x7f0a0032;
		public static final int comments_location_text = 0x7f0a0033;
		public static final int comments_quickreply_btn = 0x7f0a0028;
		public static final int comments_quote_content = 0x7f0a0030;
		public static final int comments_reply_btn = 0x7f0a0024;
		public static final int comments_reply_item_btn = 0x7f0a0035;
		public static final int comments_reply_text = 0x7f0a0027;
		public static final int comments_time = 0x7f0a0034;
		public static final int comments_title = 0x7f0a0023;
		public static final int comments_user_box = 0x7f0a002c;
		public static final int comments_username = 0x7f0a002d;
		public static final int container_layout = 0x7f0a030d;
		public static final int content_box = 0x7f0a034c;
		public static final int content_text = 0x7f0a0115;
		public static final int continue_btn = 0x7f0a00a2;
		public static final int current_time = 0x7f0a0358;
		public static final int describe_text = 0x7f0a0044;
		public static final int down_menu_btn = 0x7f0a0047;
		public static final int down_num_text = 0x7f0a0048;
		public static final int download_btn = 0x7f0a004c;
		public static final int download_img = 0x7f0a009f;
		public static final int download_progress_bar = 0x7f0a00a1;
		public static final int download_title_text = 0x7f0a00a0;
		public static final int dressing_index = 0x7f0a03ca;
		public static final int dressing_suggest = 0x7f0a03d5;
		public static final int drying_index = 0x7f0a03d3;
		public static final int duration_time = 0x7f0a0359;
		public static final int enjoy_btn = 0x7f0a0009;
		public static final int enjoy_layout = 0x7f0a0008;
		public static final int enjoy_number_text = 0x7f0a000a;
		public static final int fallwall_layout = 0x7f0a0310;
		public static final int favor_btn = 0x7f0a0049;
		public static final int favor_num_text = 0x7f0a004a;
		public static final int forward_btn = 0x7f0a009c;
		public static final int fragment = 0x7f0a011a;
		public static final int fragment_pager = 0x7f0a0018;
		public static final int gird_view = 0x7f0a0038;
		public static final int header_viewpager = 0x7f0a0097;
		public static final int img_box = 0x7f0a0039;
		public static final int include_channel_btn = 0x7f0a0399;
		public static final int include_gallery_upload_btn = 0x7f0a039d;
		public static final int include_return_btn = 0x7f0a039b;
		public static final int include_subnav = 0x7f0a001b;
		public static final int include_weather_btn = 0x7f0a039a;
		public static final int index_of_beer = 0x7f0a03d2;
		public static final int info_detail_back_btn = 0x7f0a0065;
		public static final int info_detail_bottom_bar = 0x7f0a0064;
		public static final int info_detail_comment_btn = 0x7f0a006a;
		public static final int info_detail_comment_num = 0x7f0a006b;
		public static final int info_detail_favor_btn = 0x7f0a0068;
		public static final int info_detail_favor_num = 0x7f0a0069;
		public static final int info_detail_head = 0x7f0a0071;
		public static final int info_detail_loading_text = 0x7f0a0074;
		public static final int info_detail_share_btn = 0x7f0a0066;
		public static final int info_detail_share_num = 0x7f0a0067;
		public static final int info_detail_source_btn = 0x7f0a006c;
		public static final int info_detail_source_link_btn = 0x7f0a0070;
		public static final int info_detail_source_text = 0x7f0a0072;
		public static final int info_detail_source_time_text = 0x7f0a006e;
		public static final int info_detail_title_line = 0x7f0a0073;
		public static final int info_detail_title_text = 0x7f0a006f;
		public static final int info_img = 0x7f0a0076;
		public static final int info_list_divider = 0x7f0a007e;
		public static final int info_list_item_abbreviated = 0x7f0a007b;
		public static final int info_list_item_comment_num = 0x7f0a007c;
		public static final int info_list_item_content = 0x7f0a0078;
		public static final int info_list_item_create_time_text = 0x7f0a007d;
		public static final int info_list_item_img = 0x7f0a007a;
		public static final int info_list_item_title = 0x7f0a0079;
		public static final int info_list_slide_btn_box = 0x7f0a009a;
		public static final int info_list_slide_content = 0x7f0a0099;
		public static final int info_list_slide_content_box = 0x7f0a0098;
		public static final int info_text = 0x7f0a0075;
		public static final int info_top_img = 0x7f0a007f;
		public static final int info_video = 0x7f0a0077;
		public static final int input_comment_btn = 0x7f0a0045;
		public static final int item1_date_text = 0x7f0a0082;
		public static final int item1_img = 0x7f0a0081;
		public static final int item1_layout = 0x7f0a0080;
		public static final int item1_title_text = 0x7f0a0083;
		public static final int item1_top_img = 0x7f0a0084;
		public static final int item2_date_text = 0x7f0a0089;
		public static final int item2_img = 0x7f0a0088;
		public static final int item2_layout = 0x7f0a0086;
		public static final int item2_line = 0x7f0a0085;
		public static final int item2_title_text = 0x7f0a0087;
		public static final int item2_top_img = 0x7f0a008a;
		public static final int item3_date_text = 0x7f0a008f;
		public static final int item3_img = 0x7f0a008e;
		public static final int item3_layout = 0x7f0a008c;
		public static final int item3_line = 0x7f0a008b;
		public static final int item3_title_text = 0x7f0a008d;
		public static final int item3_top_img = 0x7f0a0090;
		public static final int item4_date_text = 0x7f0a0095;
		public static final int item4_img = 0x7f0a0094;
		public static final int item4_layout = 0x7f0a0092;
		public static final int item4_line = 0x7f0a0091;
		public static final int item4_title_text = 0x7f0a0093;
		public static final int item4_top_img = 0x7f0a0096;
		public static final int key_word_edit = 0x7f0a031f;
		public static final int leadview = 0x7f0a0061;
		public static final int linearLayout1 = 0x7f0a0126;
		public static final int listitem_mianid = 0x7f0a0029;
		public static final int loading_layout = 0x7f0a031b;
		public static final int look_comment_btn = 0x7f0a003f;
		public static final int lv_backtotop = 0x7f0a0312;
		public static final int lyric_view = 0x7f0a0356;
		public static final int mcShareBackBtn = 0x7f0a0325;
		public static final int mcShareBox = 0x7f0a0321;
		public static final int mcShareBtnLayout1 = 0x7f0a0327;
		public static final int mcShareBtnLayout2 = 0x7f0a032a;
		public static final int mcShareContentEditText = 0x7f0a032f;
		public static final int mcShareExpandImage = 0x7f0a0328;
		public static final int mcShareGridViewBox = 0x7f0a0335;
		public static final int mcShareHeaderMenuBox = 0x7f0a033c;
		public static final int mcShareHideImage = 0x7f0a032b;
		public static final int mcShareImageView = 0x7f0a0333;
		public static final int mcShareImageViewBox = 0x7f0a0334;
		public static final int mcShareLoadingBox = 0x7f0a0338;
		public static final int mcShareMailBtn = 0x7f0a032d;
		public static final int mcSharePowerByText = 0x7f0a033b;
		public static final int mcShareProgressBar = 0x7f0a0339;
		public static final int mcSharePubTitle = 0x7f0a0326;
		public static final int mcSharePublishBtn = 0x7f0a0329;
		public static final int mcShareSiteBtn = 0x7f0a0343;
		public static final int mcShareSiteNameText = 0x7f0a0345;
		public static final int mcShareSiteSelectedIndicator = 0x7f0a0344;
		public static final int mcShareSitesGridView = 0x7f0a0337;
		public static final int mcShareSmsBtn = 0x7f0a032c;
		public static final int mcShareStatus = 0x7f0a0322;
		public static final int mcShareToBtn = 0x7f0a0331;
		public static final int mcShareToShareBox2 = 0x7f0a0336;
		public static final int mcShareToTopicBtn = 0x7f0a0332;
		public static final int mcShareTopBar = 0x7f0a0324;
		public static final int mcShareWeb = 0x7f0a0323;
		public static final int mcShareWebBackBtn = 0x7f0a033d;
		public static final int mcShareWebBtn = 0x7f0a032e;
	}
}
