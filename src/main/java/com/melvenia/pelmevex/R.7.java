package com.melvenia.pelmevex;

public final class R {

    public static final class drawable {
        public static final int mc_forum_top_bar_button22=2130838463;
        public static final int mc_forum_top_bar_button22_h=2130838464;
        public static final int mc_forum_top_bar_button22_n=2130838465;
		
        public static final int mc_forum_top_bar_button23=2130838466;
        public static final int mc_forum_top_bar_button23_h=2130838467;
        public static final int mc_forum_top_bar_button23_n=2130838468;
		
        public static final int mc_forum_top_bar_button24=2130838469;
        public static final int mc_forum_top_bar_button24_h=2130838470;
        public static final int mc_forum_top_bar_button24_n=2130838471;
		
        public static final int mc_forum_top_bar_button26=2130838472;
        public static final int mc_forum_top_bar_button26_h=2130838473;
        public static final int mc_forum_top_bar_button26_n=2130838474;
		
        public static final int mc_forum_top_bar_button27=2130838475;
        public static final int mc_forum_top_bar_button27_h=2130838476;
        public static final int mc_forum_top_bar_button27_n=2130838477;
		
        public static final int mc_forum_top_bar_button28=2130838478;
        public static final int mc_forum_top_bar_button28_h=2130838479;
        public static final int mc_forum_top_bar_button28_n=2130838480;
		
        public static final int mc_forum_top_bar_button29=2130838481;
        public static final int mc_forum_top_bar_button29_h=2130838482;
        public static final int mc_forum_top_bar_button29_n=2130838483;
		
        public static final int mc_forum_top_bar_button2_h=2130838484;
        public static final int mc_forum_top_bar_button2_n=2130838485;
		
        public static final int mc_forum_top_bar_button3=2130838486;
        public static final int mc_forum_top_bar_button30=2130838487;
        public static final int mc_forum_top_bar_button30_h=2130838488;
        public static final int mc_forum_top_bar_button30_n=2130838489;
		
        public static final int mc_forum_top_bar_button32_h=2130838490;
        public static final int mc_forum_top_bar_button32_n=2130838491;
		
        public static final int mc_forum_top_bar_button3_h=2130838492;
        public static final int mc_forum_top_bar_button3_n=2130838493;
		
        public static final int mc_forum_top_bar_button6=2130838494;
        public static final int mc_forum_top_bar_button6_h=2130838495;
        public static final int mc_forum_top_bar_button6_n=2130838496;
		
        public static final int mc_forum_top_bar_button8_h=2130838497;
        public static final int mc_forum_top_bar_button8_n=2130838498;
		
        public static final int mc_forum_top_bar_button9=2130838499;
        public static final int mc_forum_top_bar_button9_h=2130838500;
        public static final int mc_forum_top_bar_button9_n=2130838501;
        
        public static final int mc_forum_ttbutton1=2130838502;
        public static final int mc_forum_ttbutton1_h=2130838503;
        public static final int mc_forum_ttbutton1_n=2130838504;
		
        public static final int mc_forum_ttbutton1_x=2130838505;
        
        public static final int mc_forum_ttbutton2=2130838506;
        public static final int mc_forum_ttbutton2_h=2130838507;
        public static final int mc_forum_ttbutton2_n=2130838508;
		
        public static final int mc_forum_ttbutton3=2130838509;
        public static final int mc_forum_ttbutton3_h=2130838510;
        public static final int mc_forum_ttbutton3_n=2130838511;
        
        public static final int mc_forum_video_play_button=2130838512;
		
        public static final int mc_forum_voice_chat2_img0=2130838513;
        public static final int mc_forum_voice_chat2_img1=2130838514;
        public static final int mc_forum_voice_chat2_img2=2130838515;
        public static final int mc_forum_voice_chat2_img3=2130838516;
		
        public static final int mc_forum_voice_chat_img0=2130838517;
        public static final int mc_forum_voice_chat_img1=2130838518;
        public static final int mc_forum_voice_chat_img2=2130838519;
        public static final int mc_forum_voice_chat_img3=2130838520;
		
        public static final int mc_forum_voice_play_h=2130838521;
        public static final int mc_forum_voice_play_n=2130838522;
        
        public static final int mc_forum_vote=2130838523;
		
        public static final int mc_forum_vote_add=2130838524;
        public static final int mc_forum_vote_add_h=2130838525;
        public static final int mc_forum_vote_add_n=2130838526;
		
        public static final int mc_forum_vote_input_h=2130838527;
        public static final int mc_forum_vote_input_img=2130838528;
        public static final int mc_forum_vote_input_n=2130838529;
		
        public static final int mc_forum_vote_minues=2130838530;
        public static final int mc_forum_vote_minus_h=2130838531;
        public static final int mc_forum_vote_minus_n=2130838532;
		
        public static final int mc_forum_weather_future_bg=2130838533;
		
        public static final int mc_forum_weather_icon1=2130838534;
        public static final int mc_forum_weather_icon10=2130838535;
        public static final int mc_forum_weather_icon11=2130838536;
        public static final int mc_forum_weather_icon12=2130838537;
        public static final int mc_forum_weather_icon13=2130838538;
        public static final int mc_forum_weather_icon14=2130838539;
        public static final int mc_forum_weather_icon15=2130838540;
        public static final int mc_forum_weather_icon16=2130838541;
        public static final int mc_forum_weather_icon17=2130838542;
        public static final int mc_forum_weather_icon18=2130838543;
        public static final int mc_forum_weather_icon19=2130838544;
        public static final int mc_forum_weather_icon2=2130838545;
        public static final int mc_forum_weather_icon20=2130838546;
        public static final int mc_forum_weather_icon21=2130838547;
        public static final int mc_forum_weather_icon22=2130838548;
        public static final int mc_forum_weather_icon23=2130838549;
        public static final int mc_forum_weather_icon24=2130838550;
        public static final int mc_forum_weather_icon25=2130838551;
        public static final int mc_forum_weather_icon26=2130838552;
        public static final int mc_forum_weather_icon27=2130838553;
        public static final int mc_forum_weather_icon28=2130838554;
        public static final int mc_forum_weather_icon29=2130838555;
        public static final int mc_forum_weather_icon3=2130838556;
        public static final int mc_forum_weather_icon30=2130838557;
        public static final int mc_forum_weather_icon31=2130838558;
        public static final int mc_forum_weather_icon32=2130838559;
        public static final int mc_forum_weather_icon4=2130838560;
        public static final int mc_forum_weather_icon5=2130838561;
        public static final int mc_forum_weather_icon6=2130838562;
        public static final int mc_forum_weather_icon7=2130838563;
        public static final int mc_forum_weather_icon8=2130838564;
        public static final int mc_forum_weather_icon9=2130838565;
		
        public static final int mc_forum_weather_page_bg=2130838566;
        public static final int mc_forum_weather_page_topbar_bg=2130838567;
        public static final int mc_forum_weather_page_topbar_button1=2130838568;
        public static final int mc_forum_weather_page_topbar_button1_h=2130838569;
        public static final int mc_forum_weather_page_topbar_button1_n=2130838570;
        public static final int mc_forum_weather_widget_bg=2130838571;
		
        public static final int mc_forum_webview_progress_bar=2130838572;
        
        public static final int mc_forum_x_img=2130838573;
        public static final int mc_forum_x_img2=2130838574;
        public static final int mc_forum_x_img3=2130838575;
        
        public static final int mc_kawayi_thumb=2130838576;
		
        public static final int mc_plaza_webview_progress_bar=2130838577;
		
        public static final int mc_rabbit_thumb=2130838578;
		
        public static final int mc_share_button_bar_publish=2130838579;
        public static final int mc_share_small_loading=2130838580;
        public static final int mc_share_to_default=2130838581;
        public static final int mc_share_to_ico=2130838582;
        public static final int mc_share_to_new_button_1=2130838583;
        public static final int mc_share_to_new_button_1_h=2130838584;
        public static final int mc_share_to_new_button_1_n=2130838585;
        public static final int mc_share_to_new_button_2=2130838586;
        public static final int mc_share_to_new_button_2_h=2130838587;
        public static final int mc_share_to_new_button_2_n=2130838588;
	public static final int mc_share_to_new_button_back=2130838589;
	public static final int mc_share_to_new_button_back_h=2130838590;
	public static final int mc_share_to_new_button_back_n=2130838591;
	public static final int mc_share_to_new_button_lan_h=2130838592;
	public static final int mc_share_to_new_button_lan_n=2130838593;
    public static final int mc_share_to_new_button_share_arrow1=2130838594;
	public static final int mc_share_to_new_button_share_arrow2=2130838595;
	public static final int mc_share_to_new_button_share_line=2130838596;
	public static final int mc_share_to_new_button_share_n=2130838597;
	public static final int mc_share_to_new_inputbox=2130838598;
	public static final int mc_share_to_new_inputbox_h=2130838599;
	public static final int mc_share_to_new_inputbox_n=2130838600;
	public static final int mc_share_to_new_pic=2130838601;
	public static final int mc_share_to_new_share_box_bg=2130838602;
	public static final int mc_share_to_topbar_bg=2130838603;
	public static final int mc_share_web_button_back=2130838604;
	public static final int mc_share_web_button_back_h=2130838605;
	public static final int mc_share_web_button_back_n=2130838606;
	public static final int mc_share_web_button_refresh=2130838607;
	public static final int mc_share_web_button_refresh_h=2130838608;
	public static final int mc_share_web_button_refresh_n=2130838609;
	public static final int mc_share_web_loading=2130838610;
	public static final int mc_share_white_bg_t95=2130838611;
	public static final int shadow=2130838612;
	public static final int wheel_bg=2130838613;
	public static final int wheel_val=2130838614;
    }
    public static final class dimen {
        public static final int updatebar_padding=2131296256;
    		public static final int mc_share_text_size=2131296257;
    		//mc_forum
    		public static final int mc_forum_pull_down_height=2131296260;
    		public static final int mc_forum_pull_down_updatebar_padding=2131296262;
    		public static final int mc_forum_pull_down_content_height=2131296261;
    		public static final int mc_forum_content_height=2131296263;
    		public static final int mc_forum_content_width=2131296264;	
    		public static final int mc_forum_margin_title_top=2131296265;
    		public static final int mc_forum_margin_title_top_2=2131296266;
    		public static final int mc_forum_page_bar_height=2131296267;
    		public static final int mc_forum_user_icon_width=2131296268;
    		public static final int mc_forum_user_icon_height=2131296269;
    		public static final int mc_forum_face_height=2131296270;
    		public static final int mc_forum_face_width=2131296271;
    		public static final int mc_forum_info_layout_width=2131296272;
    		public static final int mc_forum_updatebar_padding=2131296275;
        public static final int mc_forum_dropdown_select_item_height=2131296274;
        public static final int mc_forum_dropdown_select_box_width=2131296273;
        public static final int mc_forum_top_bar_bg_margin=2131296276;
        public static final int mc_forum_main_bar_bg_margin=2131296277;    		
        public static final int mc_forum_default_progress_bar_width=2131296258; 
      public static final int mc_forum_default_progress_bar_height=2131296259; 
  public static final int mc_forum_layout_height=2131296279;
      public static final int mc_forum_padding_top=2131296278;  
      public static final int mc_forum_margin_left_right=2131296280;
      public static final int mc_forum_title_height=2131296281;
  	public static final int mc_forum_password_edit_height=2131296282;
  	public static final int mc_forum_user_home_li_height=2131296283;
  	public static final int mc_forum_search_edit_height=2131296284;
  	public static final int mc_forum_tab_height=2131296285;
  	public static final int mc_forum_user_warn_textsize=2131296286;
  	public static final int mc_forum_publish_img=2131296287; 
  	public static final int mc_forum_publish_img_box=2131296288; 
  	public static final int mc_forum_topic_list_time_margin_right=2131296289; 
  	public static final int mc_forum_face_panle_height=2131296290;
  	public static final int mc_forum_title_font_size=2131296291;
  	public static final int mc_forum_small_title_font_size=2131296292;
    public static final int mc_forum_lable_user_name_size=2131296293; 
  	public static final int mc_forum_lable_font_size=2131296294; 
  	public static final int mc_forum_lable_small_font_size=2131296295; 
  	public static final int mc_forum_btn_font_size=2131296297;
  	public static final int mc_forum_content_font_size=2131296296; 
  	public static final int mc_forum_list_title_font_size=2131296298; 
  	public static final int mc_forum_list_time_font_size=2131296299;
  	public static final int mc_forum_list_num_font_size=2131296300; 
  	public static final int mc_forum_list_other_font_size=2131296301; 
  	public static final int mc_forum_list_other_small_font_size=2131296302; 
  	public static final int mc_forum_edit_title_textsize=2131296303;
  	public static final int mc_forum_edit_textsize=2131296304;
  	public static final int mc_forum_other_font_size=2131296305;
  	public static final int mc_forum_navigation_height=2131296306;
  	public static final int mc_forum_box1_margin_top=2131296307;
  	public static final int mc_forum_feed_title_font_size=2131296308;
  	public static final int mc_forum_feed_content_font_size=2131296309;
  	public static final int mc_forum_image_detail_pager_margin=2131296310;
  	public static final int mc_forum_board_margin_left=2131296311;
  	public static final int mc_forum_board_margin_right=2131296312;
  	public static final int mc_forum_small_icon_width_height=2131296313;
    }

	
	
    public static final class color {
        public static final int mc_ad_text_color=2131034112;
        
        public static final int mc_forum_pull_down_refresh_text_color=2131034113;
        
        public static final int mc_forum_transparent=2131034115;
        
        public static final int mc_forum_text_unapparent_color=2131034114;
        
        public static final int mc_forum_bg3_text_n=2131034118;
        public static final int mc_forum_bg3_text_h=2131034119;
        
        public static final int mc_forum_text_normal_color=2131034116;
        
        public static final int mc_forum_tool_bar_normal_color=2131034117;
        
        public static final int mc_forum_text_hight_color=2131034146;
        
        public static final int mc_forum_channel_list_color=2131034144;
        public static final int mc_forum_user_page_name_text_color=2131034145;
        
        public static final int mc_forum_text_apparent_color=2131034147;
        public static final int mc_forum_bottom_bar_normal_color=2131034151;
        
        public static final int mc_forum_turn_page_warn_text_color=2131034152;
        
        public static final int mc_forum_turn_page_bubble_text_color=2131034153;
        public static final int mc_forum_menu_item_text_normal_color=2131034154;
        public static final int mc_forum_menu_item_text_press_color=2131034155;
        public static final int mc_forum_msg_warn_text_color=2131034156;
        
        public static final int mc_forum_bubble_text_color=2131034157;
        public static final int mc_forum_input_hint_text_color=2131034158;
        public static final int mc_forum_input_normal_text_color=2131034159;
        public static final int mc_forum_tab_selected_text_color=2131034160;
        public static final int mc_forum_tab_un_selected_text_color=2131034161;
        public static final int mc_forum_tab2_selected_text_color=2131034162;
        public static final int mc_forum_tab2_un_selected_text_color=2131034163;
        
        //email
        public static final int mc_forum_email_bg_color=2131034134;
        public static final int mc_forum_email_text_color=2131034133;
        public static final int mc_forum_email_listview_color=2131034135;
        public static final int mc_forum_email_listview_divider_color=2131034136;
        
        public static final int mc_forum_webview_progress_color=2131034137;
        
        public static final int mc_forum_imageviewer_background_color=2131034138;
        public static final int mc_forum_img_mask_text=2131034139;
        public static final int mc_forum_scrollbar_vertical_thumb_color=2131034140;
        public static final int mc_forum_splash_text_normal_color=2131034141;
        public static final int mc_forum_splash_text_background_color=2131034142;
        public static final int mc_forum_title_color=2131034143;
        
        public static final int mc_forum_locationButtonNormal=2131034179;
        public static final int mc_forum_locationButtonPress=2131034180;
        public static final int mc_forum_voteBar=2131034181;
        
        public static final int mc_forum_recording_button1_n=2131034177;
        public static final int mc_forum_recording_button1_h=2131034178;
        
        public static final int mc_forum_weather_widget_text=2131034168;
        
        public static final int mc_forum_channel1_title_normal_color=2131034182;
        public static final int mc_forum_channel1_title_press_color=2131034183;
        public static final int mc_forum_channel1_page_text_color=2131034184;
        
        public static final int mc_forum_chatpageboxtime1=2131034172;
        public static final int mc_forum_chatpageboxtext1=2131034171;
        
        public static final int mc_forum_chatpageboxtime2=2131034174;
        public static final int mc_forum_chatpageboxtext2=2131034173;
        
        public static final int mc_forum_chatpagebuttonnormal=2131034175;
        public static final int mc_forum_chatpagebuttonpress=2131034176;
        
        public static final int mc_forum_channel3_page_text_color=2131034185;
        
        public static final int mc_forum_channel7_list_normal_color=2131034186;
        public static final int mc_forum_channel7_list_press_color=2131034187;
        
        public static final int mc_forum_channel8_list_normal_color=2131034188;
        public static final int mc_forum_channel8_list_press_color=2131034189;
        
        public static final int mc_forum_channel9TitleColor=2131034190;
        
        public static final int mc_forum_list9_list_text_color=2131034191;
        public static final int mc_forum_list9_img_error_text=2131034192;
        
        public static final int mc_forum_list10_button_normal=2131034193;
        public static final int mc_forum_list10_button_press=2131034194;
        public static final int mc_forum_list10_list_text_color=2131034195;
        public static final int mc_forum_detail10_button_normal=2131034201;
        public static final int mc_forum_detail10_button_press=2131034202;
        public static final int mc_forum_detail10_list_text_color=2131034203;
        
        public static final int mc_forum_detail7_light_color=2131034196;
        public static final int mc_forum_detail7_normal_color=2131034197;
        public static final int mc_forum_detail7_progress_bg=2131034198;
        public static final int mc_forum_detail7_progress_preloaded_bg=2131034199;
        public static final int mc_forum_detail7_progress_bar=2131034200;
        
        public static final int mc_forum__login_button1_n=2131034204;
        public static final int mc_forum__login_button1_h=2131034205;
        public static final int mc_forum__login_button2_n=2131034206;
        public static final int mc_forum__login_button2_h=2131034207;
        
        public static final int mc_forum_dialog_bg=2131034213;
        
        public static final int mc_forum_button_one_normal_color=2131034164;
        public static final int mc_forum_button_one_press_color=2131034165;
        
        public static final int mc_forum_button_two_normal_color=2131034166;
        public static final int mc_forum_button_two_press_color=2131034167;
        
        
        public static final int mc_forum_weather_today_text=2131034169;
        public static final int mc_forum_weather_future_text=2131034170;
        
        public static final int mc_forum_main_bar_normal_color=2131034148;
        public static final int mc_forum_main_bar_press_color=2131034149;
        public static final int mc_forum_main_bar_selected_color=2131034150;
        
        public static final int mc_forum_login_mask_bg=2131034208;
        public static final int mc_forum_progress_bar_color=2131034209;
        public static final int mc_forum_white_color=2131034210;
        public static final int mc_forum_line_color=2131034211;
        
        public static final int mc_forum_gray_color=2131034212;
        
        public static final int mc_forum_button_one_color=2131034214;
        public static final int mc_forum_button_two_color=2131034215;
        public static final int mc_forum_login_button1=2131034217;
        public static final int mc_forum_login_button2=2131034218;
        public static final int mc_forum_main_bar_button_color=2131034219;
        public static final int mc_forum_menu_item_text_color=2131034220;
        public static final int mc_forum_recording_button1_color=2131034221;
        public static final int mc_forum_tab2_text_color=2131034222;
        public static final int mc_forum_chatpagebutton=2131034216;
        public static final int mc_forum_tab_text_color=2131034223;
        
      public static final int mc_share_grey_3=2131034120;
      public static final int mc_share_grey_6=2131034121;
      public static final int mc_share_grey_9=2131034122;
      public static final int mc_share_grey_c=2131034123;
      public static final int mc_share_grey_3c=2131034124;
      
      public static final int mc_share_title_color=2131034125;
      public static final int mc_share_white=2131034126;
      public static final int mc_share_black=2131034127;
      public static final int mc_share_red=2131034128;
      
      public static final int mc_share_status_refer_bg=2131034129;
      public static final int mc_share_status_highlight=2131034130;
      public static final int mc_share_refresh_list=2131034131;
      public static final int mc_share_transparent=2131034132;
    }

	
	
    public static final class attr {
    }
    public static final class array {
		public static final int mc_plaza_search_channel=2131165184;
		public static final int mc_plaza_search_types_order=2131165185;
		
		
		public static final int mc_forum_report_reason_array=2131165187;
		public static final int mc_forum_search_mode=2131165186;
		public static final int mc_forum_end_time_array=2131165188;
		public static final int mc_forum_publish_method=2131165189;
		public static final int mc_forum_search_channel=2131165190;
    }
    public static final class anim {
		
		public static final int alpha_z=2130968576;
		
		public static final int mc_forum_fade_in=2130968577;
		public static final int mc_forum_fade_out=2130968578;
		
		
	    public static final int next_in=2130968587;
	    public static final int prev_in=2130968593;
	    public static final int next_out=2130968588;
	    public static final int prev_out=2130968594;
	    public static final int pop_close_open=2130968590;
	    public static final int pop_close_close=2130968589;
	    public static final int pop_menu_open=2130968592;
	    public static final int pop_menu_close=2130968591;
	    
	    //音乐
		public static final int music_left_in=2130968581;
		public static final int music_left_out=2130968582;
		public static final int music_right_in=2130968583;
		public static final int music_right_out=2130968584;
		public static final int music_top_in=2130968585;
		public static final int music_top_out=2130968586;
		public static final int music_bottom_in=2130968579;
		public static final int music_bottom_out=2130968580;
    }


}
