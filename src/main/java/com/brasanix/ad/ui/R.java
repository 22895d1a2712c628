package com.brasanix.ad.ui;

public final class R {
    public static final class string {

        public static final int mc_ad_request_url = 2131100282;
        public static final int mc_ad_channel_url = 2131100288;
        public static final int app_name = 2131100505;
        public static final int dialog_title = 2131100496;
        public static final int dialog_subject = 2131100497;
        public static final int dialog_ok = 2131100498;
        public static final int dialog_cancel = 2131100499;
        public static final int filter_reset = 2131100500;
        public static final int filter_done = 2131100501;
        public static final int encycl_no_data = 2131100502;
        public static final int encycl_detail_attribute = 2131100503;

        public static final int mc_ad_warn_sd_not_exist = 2131099652;
        public static final int mc_ad_notification_downloading = 2131099648;
        public static final int mc_ad_notification_failed = 2131099650;
        public static final int mc_ad_notification_continue = 2131099649;
        public static final int mc_ad_notification_succ = 2131099651;
        public static final int mc_forum_function = 2131099829;
        public static final int mc_forum_exhibition_search = 2131099737;
        public static final int mc_forum_drop_dowm = 2131099666;
        public static final int mc_forum_doing_update = 2131099668;
        public static final int mc_forum_about = 2131100003;
        public static final int mc_forum_accounts_close = 2131100270;
        public static final int mc_forum_accounts_delete = 2131100266;
        public static final int mc_forum_ad_num = 2131099720;
        public static final int mc_forum_add_report_user = 2131099987;
        public static final int mc_forum_add_to_sys_gallery_succ = 2131100073;
        public static final int mc_forum_add_to_sys_gallery_fail = 2131100074;
        public static final int mc_forum_about_desc = 2131100139;
        public static final int mc_forum_about_email = 2131100140;
        public static final int mc_forum_about_qq = 2131100141;
        public static final int mc_forum_about_tel = 2131100142;
        public static final int mc_forum_about_web = 2131100143;
        public static final int mc_forum_about_weibo_qq = 2131100145;
        public static final int mc_forum_about_weibo_sina = 2131100144;
        public static final int mc_forum_add_black = 2131099988;
        public static final int mc_forum_add_essence = 2131100192;
        public static final int mc_forum_add_favorit_succ = 2131099774;
        public static final int mc_forum_add_friend = 2131100161;
        public static final int mc_forum_add_msg_and_register_warn = 2131099894;
        public static final int mc_forum_air_conditioning_index = 2131100423;
        public static final int mc_forum_air_pollution_index = 2131100426;
        public static final int mc_forum_all_posts = 2131099880;
        public static final int mc_forum_already_board = 2131100259;
        public static final int mc_forum_already_report_warn = 2131100037;
        public static final int mc_forum_anno_end_time = 2131100171;
        public static final int mc_forum_anno_end_time_error = 2131100172;
        public static final int mc_forum_anno_time_day = 2131100169;
        public static final int mc_forum_anno_time_end = 2131100166;
        public static final int mc_forum_anno_time_month = 2131100168;
        public static final int mc_forum_anno_time_year = 2131100167;
        public static final int mc_forum_anno_title_error = 2131100170;
        public static final int mc_forum_announce = 2131100188;
        public static final int mc_forum_announce_already_pass = 2131100179;
        public static final int mc_forum_announce_detail = 2131099891;
        public static final int mc_forum_announce_detail_get_info_error = 2131100477;
        public static final int mc_forum_announce_mark = 2131099890;
        public static final int mc_forum_announce_no_pass = 2131100178;
        public static final int mc_forum_announce_no_pass_str = 2131100182;
        public static final int mc_forum_announce_not_pass = 2131100180;
        public static final int mc_forum_announce_pass = 2131100177;
        public static final int mc_forum_announce_pass_str = 2131100181;
        public static final int mc_forum_announce_tab_name = 2131100336;
        public static final int mc_forum_app_exit_title = 2131100325;
        public static final int mc_forum_app_init_fail = 2131100324;
        public static final int mc_forum_apply_publish_announce = 2131100174;
        public static final int mc_forum_apply_total_announce = 2131099937;
        public static final int mc_forum_baike_tab_name = 2131100341;
        public static final int mc_forum_banned = 2131100202;
        public static final int mc_forum_banned_board = 2131100224;
        public static final int mc_forum_banned_board_str = 2131100225;
        public static final int mc_forum_banned_manage = 2131099886;
        public static final int mc_forum_banned_reason_str = 2131100219;
        public static final int mc_forum_banned_setting = 2131100217;
        public static final int mc_forum_banned_str = 2131100221;
        public static final int mc_forum_banned_submit_str = 2131100230;
        public static final int mc_forum_banned_succ = 2131100232;
        public static final int mc_forum_banned_time = 2131100227;
        public static final int mc_forum_banned_time_str = 2131100228;
        public static final int mc_forum_banned_tip_detail_content_str = 2131100229;
        public static final int mc_forum_banned_user = 2131100220;
        public static final int mc_forum_banned_user_manage = 2131100186;
        public static final int mc_forum_base_request_domain_url = 2131100279;
        public static final int mc_forum_black_user = 2131099965;
        public static final int mc_forum_black_user_succ = 2131099967;
        public static final int mc_forum_board_announce_detail = 2131099892;
        public static final int mc_forum_board_domain_url = 2131100289;
        public static final int mc_forum_board_last_update = 2131100057;
        public static final int mc_forum_board_list = 2131100260;
        public static final int mc_forum_board_list_postion = 2131099721;
        public static final int mc_forum_board_no_update = 2131100058;
        public static final int mc_forum_board_text = 2131100055;
        public static final int mc_forum_cache_load_more = 2131099755;
        public static final int mc_forum_cancel = 2131099757;
        public static final int mc_forum_cancel_banned = 2131100203;
        public static final int mc_forum_cancel_banned_str = 2131100218;
        public static final int mc_forum_cancel_banned_succ = 2131100233;
        public static final int mc_forum_cancel_black = 2131099989;
        public static final int mc_forum_cancel_close = 2131100200;
        public static final int mc_forum_cancel_close_success = 2131100201;
        public static final int mc_forum_cancel_essence = 2131100195;
        public static final int mc_forum_cancel_essence_success = 2131100196;
        public static final int mc_forum_cancel_favorit_succ = 2131099775;
        public static final int mc_forum_cancel_moderator = 2131100207;
        public static final int mc_forum_cancel_report_user = 2131100035;
        public static final int mc_forum_cancel_shielded = 2131100205;
        public static final int mc_forum_cancel_shielded_str = 2131100237;
        public static final int mc_forum_cancel_shielded_succ = 2131100251;
        public static final int mc_forum_cancel_top = 2131100190;
        public static final int mc_forum_cancle_delete_topic = 2131100197;
        public static final int mc_forum_car_wash_index = 2131100425;
        public static final int mc_forum_change_password_fail = 2131099853;
        public static final int mc_forum_change_password_succ = 2131099852;
        public static final int mc_forum_check_topic = 2131100043;
        public static final int mc_forum_clear_cache = 2131100013;
        public static final int mc_forum_clear_cache_proess = 2131100014;
        public static final int mc_forum_clear_cache_success = 2131100015;
        public static final int mc_forum_close = 2131100198;
        public static final int mc_forum_close_cancel = 2131100212;
        public static final int mc_forum_close_suess = 2131100199;
        public static final int mc_forum_cold_index = 2131100422;
        public static final int mc_forum_comfort_index = 2131100420;
        public static final int mc_forum_comment_announce = 2131100412;
        public static final int mc_forum_comment_encycl = 2131100411;
        public static final int mc_forum_comment_forum = 2131100408;
        public static final int mc_forum_comment_gallery = 2131100407;
        public static final int mc_forum_comment_info = 2131100406;
        public static final int mc_forum_comment_music = 2131100410;
        public static final int mc_forum_comment_video = 2131100409;
        public static final int mc_forum_confirm_clear_cache = 2131100016;
        public static final int mc_forum_connection_fail = 2131099760;
        public static final int mc_forum_contact_info = 2131100478;
        public static final int mc_forum_contact_tab_name = 2131100337;
        public static final int mc_forum_current_version = 2131099896;
        public static final int mc_forum_default_share_content = 2131100284;
        public static final int mc_forum_default_share_pic_url = 2131100285;
        public static final int mc_forum_default_title_name = 2131100056;
        public static final int mc_forum_delete_reply_fail = 2131099782;
        public static final int mc_forum_delete_topic = 2131100213;
        public static final int mc_forum_delete_topic_fail = 2131099781;
        public static final int mc_forum_delete_topic_succ = 2131100076;
        public static final int mc_forum_dialog_cancel = 2131099797;
        public static final int mc_forum_dialog_confirm = 2131099796;
        public static final int mc_forum_dialog_exit_title = 2131099795;
        public static final int mc_forum_dialog_tip = 2131099794;
        public static final int mc_forum_domain_platforum_url = 2131100281;
        public static final int mc_forum_down_imgae_fail = 2131099762;
        public static final int mc_forum_dressing_index = 2131100418;
        public static final int mc_forum_dressing_suggest = 2131100419;
        public static final int mc_forum_drying_index = 2131100428;
        public static final int mc_forum_email_exist = 2131099772;
        public static final int mc_forum_encycl_board_title = 2131100488;
        public static final int mc_forum_end_time = 2131100176;
        public static final int mc_forum_enterprise_email = 2131100481;
        public static final int mc_forum_enterprise_index = 2131100485;
        public static final int mc_forum_enterprise_introduction = 2131100479;
        public static final int mc_forum_enterprise_tel = 2131100480;
        public static final int mc_forum_enterprise_weibo = 2131100482;
        public static final int mc_forum_enterprise_weibo_qq = 2131100484;
        public static final int mc_forum_enterprise_weibo_sina = 2131100483;
        public static final int mc_forum_error_anno_max = 2131100173;
        public static final int mc_forum_error_black_user_send_msg = 2131099786;
        public static final int mc_forum_error_is_black_of_manager = 2131099787;
        public static final int mc_forum_error_longitude_and_latitude = 2131099790;
        public static final int mc_forum_error_maintain = 2131099788;
        public static final int mc_forum_error_moderator_cancel_banned = 2131100235;
        public static final int mc_forum_error_moderator_cancel_shielded = 2131100253;
        public static final int mc_forum_error_operation_failure = 2131099793;
        public static final int mc_forum_error_permission_lower = 2131100271;
        public static final int mc_forum_error_poll_posts = 2131100092;
        public static final int mc_forum_error_poll_posts_deadtime = 2131100093;
        public static final int mc_forum_error_publish_sensitive_word = 2131099789;
        public static final int mc_forum_error_remote_server = 2131099791;
        public static final int mc_forum_error_requeset_parameter = 2131099792;
        public static final int mc_forum_error_topic_close = 2131100214;
        public static final int mc_forum_error_user_accounts_close = 2131100272;
        public static final int mc_forum_error_user_accounts_delete = 2131100273;
        public static final int mc_forum_error_user_banned = 2131100234;
        public static final int mc_forum_error_user_shielded = 2131100252;
        public static final int mc_forum_essence_cancel = 2131100211;
        public static final int mc_forum_essence_posts = 2131099881;
        public static final int mc_forum_essence_posts_mark = 2131099889;
        public static final int mc_forum_exhibition_board = 2131099722;
        public static final int mc_forum_exhibition_posts_notice = 2131099723;
        public static final int mc_forum_exhibition_publish = 2131099745;
        public static final int mc_forum_exhibition_topic = 2131099728;
        public static final int mc_forum_exit_cancel = 2131100347;
        public static final int mc_forum_exit_home = 2131100346;
        public static final int mc_forum_exit_music_ok = 2131100345;
        public static final int mc_forum_exit_music_titile = 2131100343;
        public static final int mc_forum_exit_ok = 2131100344;
        public static final int mc_forum_exit_title = 2131100342;
        public static final int mc_forum_favor_announce = 2131100404;
        public static final int mc_forum_favor_encycl = 2131100405;
        public static final int mc_forum_favor_forum = 2131100401;
        public static final int mc_forum_favor_gallery = 2131100400;
        public static final int mc_forum_favor_info = 2131100399;
        public static final int mc_forum_favor_music = 2131100403;
        public static final int mc_forum_favor_video = 2131100402;
        public static final int mc_forum_find_friends = 2131099982;
        public static final int mc_forum_find_surround = 2131099983;
        public static final int mc_forum_follow_succ = 2131099865;
        public static final int mc_forum_forget_password_qq = 2131100159;
        public static final int mc_forum_forget_password_renren = 2131100160;
        public static final int mc_forum_forget_password_sina = 2131100158;
        public static final int mc_forum_forum_copyright = 2131099995;
        public static final int mc_forum_forum_tab_name = 2131100330;
        public static final int mc_forum_friend = 2131099867;
        public static final int mc_forum_gallery_comments_deleted_already = 2131100375;
        public static final int mc_forum_gallery_detail_add_comment_success = 2131100371;
        public static final int mc_forum_gallery_detail_add_to_sys_fail = 2131100368;
        public static final int mc_forum_gallery_detail_add_to_sys_succ = 2131100367;
        public static final int mc_forum_gallery_detail_author = 2131100357;
        public static final int mc_forum_gallery_detail_author_share = 2131100358;
        public static final int mc_forum_gallery_detail_cancel_enjoy_success = 2131100365;
        public static final int mc_forum_gallery_detail_do_failed = 2131100366;
        public static final int mc_forum_gallery_detail_download = 2131100359;
        public static final int mc_forum_gallery_detail_enjoy_success = 2131100364;
        public static final int mc_forum_gallery_detail_get_img_info_error = 2131100363;
        public static final int mc_forum_gallery_detail_loading = 2131100361;
        public static final int mc_forum_gallery_detail_num_zero = 2131100356;
        public static final int mc_forum_gallery_detail_send_commend = 2131100362;
        public static final int mc_forum_gallery_detail_set_wallpaper = 2131100360;
        public static final int mc_forum_gallery_detail_set_wallpaper_error = 2131100370;
        public static final int mc_forum_gallery_detail_set_wallpaper_success = 2131100369;
        public static final int mc_forum_gallery_list_upload_by_camera = 2131100354;
        public static final int mc_forum_gallery_list_upload_by_native = 2131100355;

    }

    public static final class style {
        public static final int mc_forum_all_bg = 2131230768;

        public static final int mc_share_dialog = 2131230730;

        public static final int mc_share_power_by_style = 2131230731;

        public static final int mc_forum_load_dialog = 2131230732;

        public static final int mc_forum_bottom_bar_bg = 2131230735;

        public static final int mc_forum_bottom_bar_button1 = 2131230734;

        public static final int mc_forum_main_bar_button1 = 2131230733;

        public static final int mc_forum_top_bar_button = 2131230736;

        public static final int mc_forum_icon = 2131230738;

        public static final int mc_forum_small_icon = 2131230737;

        public static final int mc_forum_top_bar_bg = 2131230739;

        public static final int mc_forum_line1 = 2131230740;

        public static final int mc_forum_contact_text = 2131230741;

        public static final int mc_forum_drawable_right = 2131230742;

        public static final int mc_forum_edit_text = 2131230756;

        public static final int mc_forum_footer_text_style = 2131230767;

        public static final int mc_forum_pull_down_text_style = 2131230766;

        public static final int mc_forum_button1_style = 2131230770;

        public static final int mc_forum_button2_style = 2131230769;

        public static final int mc_forum_user_name_style = 2131230771;

        public static final int mc_forum_input_style = 2131230762;

        public static final int mc_forum_posts_title_style = 2131230812;

        public static final int mc_forum_base_style = 2131230829;

        public static final int mc_forum_gallery_view_pager_style = 2131230830;

        public static final int mc_forum_gallery_btn_style = 2131230831;

        public static final int mc_forum_gallery_num_text_style = 2131230832;

        public static final int mc_forum_gallery_down_menu_btn_style = 2131230833;

        public static final int mc_forum_gallery_bottom_num_text_style = 2131230834;

        public static final int mc_forum_gallery_top_bar_style = 2131230835;

        public static final int mc_forum_gallery_bottom_bar_style = 2131230836;

        public static final int mc_forum_gallery_bottom_bar_btn = 2131230837;

        public static final int mc_forum_gallery_bottom_bar_number = 2131230838;

        public static final int mc_forum_gallery_home_page_upload_menu = 2131230839;

        public static final int mc_forum_gallery_title_font = 2131230840;

        public static final int mc_forum_gallery_detail_header_describe = 2131230841;

        public static final int mc_forum_gallery_edit_text_style = 2131230842;

        public static final int mc_forum_gallery_footer_text_style = 2131230843;

        public static final int mc_forum_weather_bg = 2131230752;

        public static final int mc_forum_weather_icon = 2131230753;

        public static final int mc_forum_weather_txt_color = 2131230754;

        public static final int mc_forum_weather_today_detail_txt = 2131230755;

        public static final int mc_forum_top_bar = 2131230757;

        public static final int mc_forum_title_font = 2131230758;

        public static final int mc_forum_tab_style = 2131230759;

        public static final int mc_forum_power_by_style = 2131230760;

        public static final int mc_forum_pwd_lable = 2131230761;

        public static final int mc_forum_user_info_setting_label = 2131230763;

        public static final int mc_forum_user_info_setting_content = 2131230764;

        public static final int mc_forum_user_info_setting_btn = 2131230765;

        public static final int mc_forum_more_info_content = 2131230772;

        public static final int mc_forum_posts_content_detail_style = 2131230773;

        public static final int mc_forum_posts_content_style = 2131230774;

        public static final int mc_forum_posts_quote_content_style = 2131230775;

        public static final int mc_forum_msg_count_style = 2131230777;

        public static final int mc_forum_list_user_name_style = 2131230776;

        public static final int mc_forum_pop_menu_item_style = 2131230780;

        public static final int mc_forum_chat_room_list_view = 2131230781;

        public static final int mc_forum_chat_room_title_font = 2131230782;

        public static final int mc_forum_msg_friend_content_style = 2131230783;

        public static final int mc_forum_msg_friend_time_style = 2131230784;

        public static final int mc_forum_msg_send_status = 2131230785;

        public static final int mc_forum_msg_my_content_style = 2131230786;

        public static final int mc_forum_msg_my_time_style = 2131230787;

        public static final int mc_forum_posts_notice_other_style = 2131230788;

        public static final int mc_forum_topic_other_info = 2131230790;

        public static final int mc_forum_posts_location_style = 2131230791;

        public static final int mc_forum_list_user_other_style2 = 2131230792;

        public static final int mc_forum_list_user_status_style = 2131230793;

        public static final int mc_forum_location_style = 2131230794;

        public static final int mc_forum_user_info_style2 = 2131230796;

        public static final int mc_forum_user_info_num_style = 2131230797;

        public static final int mc_forum_home_info_lab3 = 2131230798;

        public static final int mc_forum_board_name_style = 2131230789;

        public static final int mc_forum_board_other_num_style = 2131230800;

        public static final int mc_forum_board_category_name = 2131230801;

        public static final int mc_forum_board_list_view = 2131230802;

        public static final int mc_forum_board_status_text_style = 2131230803;

        public static final int mc_forum_board_total_num_style = 2131230804;

        public static final int mc_forum_pager_total_num_font = 2131230805;

        public static final int mc_forum_pager_current_page_font = 2131230806;

        public static final int mc_forum_vote_lable_style = 2131230807;

        public static final int mc_forum_posts_list_view = 2131230808;

        public static final int mc_forum_posts_user_style = 2131230809;

        public static final int mc_forum_posts_time_style = 2131230810;

        public static final int mc_forum_posts_lab_style = 2131230811;

        public static final int mc_forum_feed_title_style = 2131230814;

        public static final int mc_forum_title_edit_style = 2131230813;

        public static final int mc_forum_feed_content_style = 2131230815;

        public static final int mc_forum_feed_more_style = 2131230816;

        public static final int mc_forum_feed_user_name_style = 2131230817;

        public static final int mc_forum_home_publish_dialog = 2131230818;

        public static final int mc_forum_home_post_dialog = 2131230820;

        public static final int mc_forum_bottom_num = 2131230819;

        public static final int mc_forum_info_item_title = 2131230822;

        public static final int mc_forum_info_item_date = 2131230823;

        public static final int mc_forum_item_base = 2131230821;

        public static final int mc_forum_info_item_layout = 2131230824;

        public static final int mc_forum_info_item_img = 2131230825;

        public static final int mc_forum_video_detail_content = 2131230826;

        public static final int mc_forum_music_menu_item = 2131230828;

        public static final int mc_forum_music_menu_dialog = 2131230827;

        public static final int mc_forum_weather_future_detail = 2131230844;

        public static final int mc_forum_weather_future_icon = 2131230845;

        public static final int mc_forum_board_dropdown_list_view = 2131230779;

        public static final int mc_forum_content_edit_style = 2131230778;

        public static final int mc_forum_expandable_list_view = 2131230744;

        public static final int mc_forum_info_detail_bottom_btn = 2131230747;

        public static final int mc_forum_info_detail_content = 2131230745;

        public static final int mc_forum_info_detail_divider = 2131230746;

        public static final int mc_forum_info_list_item_small = 2131230749;

        public static final int mc_forum_info_list_item_small_source = 2131230750;

        public static final int mc_forum_info_list_item_title = 2131230748;

        public static final int mc_forum_info_topbar_title = 2131230751;

        public static final int mc_forum_list_view = 2131230743;

        public static final int mc_forum_scroll_view = 2131230795;

        public static final int mc_forum_today_total_style = 2131230799;

        public static final int mc_plaza_channel_text_style = 2131230724;

        public static final int mc_plaza_edit_text_style = 2131230723;

        public static final int mc_plaza_parent_style = 2131230720;

        public static final int mc_plaza_search_btn_style = 2131230725;

        public static final int mc_plaza_search_item_title = 2131230726;

        public static final int mc_plaza_title_style = 2131230721;

        public static final int mc_plaza_top_bar_style = 2131230722;

        public static final int mc_plaza_top_box_style = 2131230727;

        public static final int mc_plaza_top_btn_style = 2131230728;

        public static final int mc_plaza_top_text_style = 2131230729;

    }
}
