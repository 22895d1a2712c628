package com.melvenia.pelmevex;

public final class R {

	
	public static final class drawable {
		public static final int mc_forum_main_bar_button46_n = 0x7f02026d;
		public static final int mc_forum_main_bar_button4_d = 0x7f02026e;
		public static final int mc_forum_main_bar_button4_h = 0x7f02026f;
		public static final int mc_forum_main_bar_button4_n = 0x7f020270;
		public static final int mc_forum_main_bar_button5 = 0x7f020271;
		public static final int mc_forum_main_bar_button5_d = 0x7f020272;
		public static final int mc_forum_main_bar_button5_h = 0x7f020273;
		public static final int mc_forum_main_bar_button5_n = 0x7f020274;
		public static final int mc_forum_main_bar_button6 = 0x7f020275;
		public static final int mc_forum_main_bar_button6_d = 0x7f020276;
		public static final int mc_forum_main_bar_button6_h = 0x7f020277;
		public static final int mc_forum_main_bar_button6_n = 0x7f020278;
		public static final int mc_forum_main_bar_button7 = 0x7f020279;
		public static final int mc_forum_main_bar_button7_d = 0x7f02027a;
		public static final int mc_forum_main_bar_button7_h = 0x7f02027b;
		public static final int mc_forum_main_bar_button7_n = 0x7f02027c;
		public static final int mc_forum_main_bar_button8 = 0x7f02027d;
		public static final int mc_forum_main_bar_button8_d = 0x7f02027e;
		public static final int mc_forum_main_bar_button8_h = 0x7f02027f;
		public static final int mc_forum_main_bar_button8_n = 0x7f020280;
		public static final int mc_forum_main_bar_button9 = 0x7f020281;
		public static final int mc_forum_main_bar_button9_d = 0x7f020282;
		public static final int mc_forum_main_bar_button9_h = 0x7f020283;
		public static final int mc_forum_main_bar_button9_n = 0x7f020284;
		public static final int mc_forum_main_bar_middle_big_button1_h = 0x7f020285;
		public static final int mc_forum_main_bar_middle_big_button1_n = 0x7f020286;
		public static final int mc_forum_main_bar_middle_big_button2 = 0x7f020287;
		public static final int mc_forum_main_bar_middle_big_button2_h = 0x7f020288;
		public static final int mc_forum_main_bar_middle_big_button2_n = 0x7f020289;
		public static final int mc_forum_main_bar_right_big_button1_h = 0x7f02028a;
		public static final int mc_forum_main_bar_right_big_button1_n = 0x7f02028b;
		public static final int mc_forum_mc_ad_browser_ico1_selector = 0x7f02028c;
		public static final int mc_forum_mc_ad_browser_ico2_selector = 0x7f02028d;
		public static final int mc_forum_mc_ad_browser_ico3_selector = 0x7f02028e;
		public static final int mc_forum_mc_ad_browser_ico4_selector = 0x7f02028f;
		public static final int mc_forum_mc_forum_vote_add = 0x7f020290;
		public static final int mc_forum_mc_forum_vote_input_img = 0x7f020291;
		public static final int mc_forum_mc_forum_vote_minues = 0x7f020292;
		public static final int mc_forum_msg = 0x7f020293;
		public static final int mc_forum_msg_new = 0x7f020294;
		public static final int mc_forum_music = 0x7f020295;
		public static final int mc_forum_music_blank = 0x7f020296;
		public static final int mc_forum_music_cover1 = 0x7f020297;
		public static final int mc_forum_music_cover2 = 0x7f020298;
		public static final int mc_forum_music_cover3 = 0x7f020299;

		public static final int mc_forum_music_icon1 = 0x7f02029a;

		public static final int mc_forum_music_icon2 = 0x7f02029b;

		public static final int mc_forum_music_icon3 = 0x7f02029c;

		public static final int mc_forum_music_icon4 = 0x7f02029d;

		public static final int mc_forum_music_menu_icon1 = 0x7f02029e;

		public static final int mc_forum_music_menu_icon2 = 0x7f02029f;

		public static final int mc_forum_music_menu_icon3 = 0x7f0202a0;

		public static final int mc_forum_music_menu_icon4 = 0x7f0202a1;

		public static final int mc_forum_music_menu_icon5 = 0x7f0202a2;

		public static final int mc_forum_music_menu_icon6 = 0x7f0202a3;

		public static final int mc_forum_music_menu_icon7 = 0x7f0202a4;

		public static final int mc_forum_music_playing = 0x7f0202a5;

		public static final int mc_forum_music_seekbar = 0x7f0202a6;

		public static final int mc_forum_my_bg = 0x7f0202a7;

		public static final int mc_forum_notification_bar_close_h = 0x7f0202a8;

		public static final int mc_forum_notification_bar_close_n = 0x7f0202a9;

		public static final int mc_forum_notification_bar_h = 0x7f0202aa;

		public static final int mc_forum_notification_bar_ico1 = 0x7f0202ab;

		public static final int mc_forum_notification_bar_n = 0x7f0202ac;

		public static final int mc_forum_numbers = 0x7f0202ad;

		public static final int mc_forum_pages_bg = 0x7f0202ae;

		public static final int mc_forum_pages_handle = 0x7f0202af;

		public static final int mc_forum_pages_number = 0x7f0202b0;

		public static final int mc_forum_personal_head_bg = 0x7f0202b1;

		public static final int mc_forum_personal_ico1_h = 0x7f0202b2;

		public static final int mc_forum_personal_ico1_n = 0x7f0202b3;

		public static final int mc_forum_personal_ico2_h = 0x7f0202b4;

		public static final int mc_forum_personal_ico2_n = 0x7f0202b5;

		public static final int mc_forum_personal_icon1 = 0x7f0202b6;

		public static final int mc_forum_personal_icon2 = 0x7f0202b7;

		public static final int mc_forum_picdetal_button1 = 0x7f0202b8;

		public static final int mc_forum_picdetal_button1_h = 0x7f0202b9;

		public static final int mc_forum_picdetal_button1_n = 0x7f0202ba;

		public static final int mc_forum_picdetal_button2 = 0x7f0202bb;

		public static final int mc_forum_picdetal_button2_h = 0x7f0202bc;

		public static final int mc_forum_picdetal_button2_n = 0x7f0202bd;

		public static final int mc_forum_picdetal_button3 = 0x7f0202be;

		public static final int mc_forum_picdetal_button3_h = 0x7f0202bf;

		public static final int mc_forum_picdetal_button3_n = 0x7f0202c0;

		public static final int mc_forum_picdetal_button4 = 0x7f0202c1;

		public static final int mc_forum_picdetal_button4_h = 0x7f0202c2;

		public static final int mc_forum_picdetal_button4_n = 0x7f0202c3;

		public static final int mc_forum_picdetal_button5 = 0x7f0202c4;

		public static final int mc_forum_picdetal_button5_h = 0x7f0202c5;

		public static final int mc_forum_picdetal_button5_n = 0x7f0202c6;

		public static final int mc_forum_picdetal_button6 = 0x7f0202c7;

		public static final int mc_forum_picdetal_button6_h = 0x7f0202c8;

		public static final int mc_forum_picdetal_button6_n = 0x7f0202c9;

		public static final int mc_forum_picdetal_fake_input = 0x7f0202ca;

		public static final int mc_forum_picdetal_fake_input_h = 0x7f0202cb;

		public static final int mc_forum_picdetal_fake_input_n = 0x7f0202cc;

		public static final int mc_forum_picdetal_mask_bg = 0x7f0202cd;

		public static final int mc_forum_picdetal_numbers = 0x7f0202ce;

		public static final int mc_forum_picdetal_toolsbar_bg = 0x7f0202cf;

		public static final int mc_forum_plaza_icon0 = 0x7f0202d0;

		public static final int mc_forum_plaza_icon1 = 0x7f0202d1;

		public static final int mc_forum_plaza_icon2 = 0x7f0202d2;

		public static final int mc_forum_plaza_icon3 = 0x7f0202d3;

		public static final int mc_forum_plaza_icon4 = 0x7f0202d4;

		public static final int mc_forum_plaza_icon5 = 0x7f0202d5;

		public static final int mc_forum_plaza_icon6 = 0x7f0202d6;

		public static final int mc_forum_plaza_icon7 = 0x7f0202d7;

		public static final int mc_forum_plaza_icon8 = 0x7f0202d8;

		public static final int mc_forum_progress_bar_color = 0x7f0202d9;

		public static final int mc_forum_qq_01 = 0x7f0202da;

		public static final int mc_forum_qq_02 = 0x7f0202db;

		public static final int mc_forum_qq_03 = 0x7f0202dc;

		public static final int mc_forum_qq_04 = 0x7f0202dd;

		public static final int mc_forum_qq_05 = 0x7f0202de;

		public static final int mc_forum_qq_06 = 0x7f0202df;

		public static final int mc_forum_qq_11 = 0x7f0202e0;

		public static final int mc_forum_qq_12 = 0x7f0202e1;

		public static final int mc_forum_qq_13 = 0x7f0202e2;

		public static final int mc_forum_qq_14 = 0x7f0202e3;

		public static final int mc_forum_qq_15 = 0x7f0202e4;

		public static final int mc_forum_qq_16 = 0x7f0202e5;

		public static final int mc_forum_qq_21 = 0x7f0202e6;

		public static final int mc_forum_qq_22 = 0x7f0202e7;

		public static final int mc_forum_qq_23 = 0x7f0202e8;

		public static final int mc_forum_qq_24 = 0x7f0202e9;

		public static final int mc_forum_qq_25 = 0x7f0202ea;

		public static final int mc_forum_qq_26 = 0x7f0202eb;

		public static final int mc_forum_qq_31 = 0x7f0202ec;

		public static final int mc_forum_qq_32 = 0x7f0202ed;

		public static final int mc_forum_qq_33 = 0x7f0202ee;

		public static final int mc_forum_qq_34 = 0x7f0202ef;

		public static final int mc_forum_qq_35 = 0x7f0202f0;

		public static final int mc_forum_qq_36 = 0x7f0202f1;

		public static final int mc_forum_qq_41 = 0x7f0202f2;

		public static final int mc_forum_qq_42 = 0x7f0202f3;

		public static final int mc_forum_qq_43 = 0x7f0202f4;

		public static final int mc_forum_qq_44 = 0x7f0202f5;

		public static final int mc_forum_qq_45 = 0x7f0202f6;

		public static final int mc_forum_qq_46 = 0x7f0202f7;

		public static final int mc_forum_rabbit_thumb = 0x7f0202f8;

		public static final int mc_forum_recording_button = 0x7f0202f9;

		public static final int mc_forum_recording_button1 = 0x7f0202fa;

		public static final int mc_forum_recording_button1_h = 0x7f0202fb;

		public static final int mc_forum_recording_button1_n = 0x7f0202fc;

		public static final int mc_forum_recording_button_1 = 0x7f0202fd;

		public static final int mc_forum_recording_button_h = 0x7f0202fe;

		public static final int mc_forum_recording_button_n = 0x7f0202ff;

		public static final int mc_forum_recording_img1_1 = 0x7f020300;

		public static final int mc_forum_recording_img1_10 = 0x7f020301;

		public static final int mc_forum_recording_img1_11 = 0x7f020302;

		public static final int mc_forum_recording_img1_12 = 0x7f020303;

		public static final int mc_forum_recording_img1_13 = 0x7f020304;

		public static final int mc_forum_recording_img1_14 = 0x7f020305;

		public static final int mc_forum_recording_img1_15 = 0x7f020306;

		public static final int mc_forum_recording_img1_2 = 0x7f020307;

		public static final int mc_forum_recording_img1_3 = 0x7f020308;

		public static final int mc_forum_recording_img1_4 = 0x7f020309;

		public static final int mc_forum_recording_img1_5 = 0x7f02030a;

		public static final int mc_forum_recording_img1_6 = 0x7f02030b;

		public static final int mc_forum_recording_img1_7 = 0x7f02030c;

		public static final int mc_forum_recording_img1_8 = 0x7f02030d;

		public static final int mc_forum_recording_img1_9 = 0x7f02030e;

		public static final int mc_forum_recording_img2_h = 0x7f02030f;

		public static final int mc_forum_recording_img2_n = 0x7f020310;

		public static final int mc_forum_recording_img3 = 0x7f020311;

		public static final int mc_forum_recording_img3_h = 0x7f020312;

		public static final int mc_forum_recording_img3_n = 0x7f020313;

		public static final int mc_forum_recording_img4_1 = 0x7f020314;

		public static final int mc_forum_recording_img4_2 = 0x7f020315;

		public static final int mc_forum_recording_img4_3 = 0x7f020316;

		public static final int mc_forum_recording_img4_4 = 0x7f020317;

		public static final int mc_forum_recording_img4_5 = 0x7f020318;

		public static final int mc_forum_recording_img4_h = 0x7f020319;

		public static final int mc_forum_recording_line = 0x7f02031a;

		public static final int mc_forum_refresh = 0x7f02031b;

		public static final int mc_forum_remove = 0x7f02031c;

		public static final int mc_forum_remove_h = 0x7f02031d;

		public static final int mc_forum_remove_n = 0x7f02031e;

		public static final int mc_forum_s_lab1 = 0x7f02031f;

		public static final int mc_forum_s_lab2 = 0x7f020320;

		public static final int mc_forum_s_lab3 = 0x7f020321;

		public static final int mc_forum_scrollbar_vertical_thumb = 0x7f020322;

		public static final int mc_forum_scrollbar_vertical_track = 0x7f020323;

		public static final int mc_forum_select1_1 = 0x7f020324;

		public static final int mc_forum_select1_2 = 0x7f020325;

		public static final int mc_forum_select2_1 = 0x7f020326;

		public static final int mc_forum_select2_2 = 0x7f020327;

		public static final int mc_forum_select3 = 0x7f020328;
		public static final int mc_forum_select3_1 = 0x7f020329;
		public static final int mc_forum_select3_2 = 0x7f02032a;
		public static final int mc_forum_select4 = 0x7f02032b;
		public static final int mc_forum_shareto_icon1 = 0x7f02032c;
		public static final int mc_forum_shareto_icon10 = 0x7f02032d;
		public static final int mc_forum_shareto_icon2 = 0x7f02032e;
		public static final int mc_forum_shareto_icon3 = 0x7f02032f;
		public static final int mc_forum_shareto_icon4 = 0x7f020330;
		public static final int mc_forum_shareto_icon5 = 0x7f020331;
		public static final int mc_forum_shareto_icon6 = 0x7f020332;
		public static final int mc_forum_shareto_icon7 = 0x7f020333;
		public static final int mc_forum_shareto_icon8 = 0x7f020334;
		public static final int mc_forum_shareto_icon9 = 0x7f020335;
		public static final int mc_forum_shareto_text_bg = 0x7f020336;
		public static final int mc_forum_small_icon1 = 0x7f020337;
		public static final int mc_forum_small_icon10 = 0x7f020338;
		public static final int mc_forum_small_icon10_d = 0x7f020339;
		public static final int mc_forum_small_icon10_h = 0x7f02033a;
		public static final int mc_forum_small_icon10_n = 0x7f02033b;
		public static final int mc_forum_small_icon1_d = 0x7f02033c;
		public static final int mc_forum_small_icon1_h = 0x7f02033d;
		public static final int mc_forum_small_icon1_n = 0x7f02033e;
		public static final int mc_forum_small_icon2 = 0x7f02033f;
		public static final int mc_forum_small_icon2_d = 0x7f020340;
		public static final int mc_forum_small_icon2_h = 0x7f020341;
		public static final int mc_forum_small_icon2_n = 0x7f020342;
		public static final int mc_forum_small_icon3 = 0x7f020343;
		public static final int mc_forum_small_icon3_d = 0x7f020344;
		public static final int mc_forum_small_icon3_h = 0x7f020345;
		public static final int mc_forum_small_icon3_n = 0x7f020346;
		public static final int mc_forum_small_icon4 = 0x7f020347;
		public static final int mc_forum_small_icon4_d = 0x7f020348;
		public static final int mc_forum_small_icon4_h = 0x7f020349;
		public static final int mc_forum_small_icon4_n = 0x7f02034a;
		public static final int mc_forum_small_icon5 = 0x7f02034b;
		public static final int mc_forum_small_icon5_d = 0x7f02034c;
		public static final int mc_forum_small_icon5_h = 0x7f02034d;
		public static final int mc_forum_small_icon5_n = 0x7f02034e;
		public static final int mc_forum_small_icon6 = 0x7f02034f;
		public static final int mc_forum_small_icon6_d = 0x7f020350;
		public static final int mc_forum_small_icon6_h = 0x7f020351;
		public static final int mc_forum_small_icon6_n = 0x7f020352;
		public static final int mc_forum_small_icon7 = 0x7f020353;
		public static final int mc_forum_small_icon7_d = 0x7f020354;
		public static final int mc_forum_small_icon7_h = 0x7f020355;
		public static final int mc_forum_small_icon7_n = 0x7f020356;
		public static final int mc_forum_small_icon8 = 0x7f020357;
		public static final int mc_forum_small_icon8_d = 0x7f020358;
		public static final int mc_forum_small_icon8_h = 0x7f020359;
		public static final int mc_forum_small_icon8_n = 0x7f02035a;
		public static final int mc_forum_small_icon9 = 0x7f02035b;
		public static final int mc_forum_small_icon9_d = 0x7f02035c;
		public static final int mc_forum_small_icon9_h = 0x7f02035d;
		public static final int mc_forum_small_icon9_n = 0x7f02035e;
		public static final int mc_forum_small_icon_user_type1 = 0x7f02035f;
		public static final int mc_forum_small_icon_user_type2 = 0x7f020360;
		public static final int mc_forum_small_icon_user_type3 = 0x7f020361;
		public static final int mc_forum_squre_icon1 = 0x7f020362;
		public static final int mc_forum_squre_icon1_h = 0x7f020363;
		public static final int mc_forum_squre_icon1_n = 0x7f020364;
		public static final int mc_forum_squre_icon2 = 0x7f020365;
		public static final int mc_forum_squre_icon2_h = 0x7f020366;
		public static final int mc_forum_squre_icon2_n = 0x7f020367;
		public static final int mc_forum_squre_icon3 = 0x7f020368;
		public static final int mc_forum_squre_icon3_h = 0x7f020369;
		public static final int mc_forum_squre_icon3_n = 0x7f02036a;
		public static final int mc_forum_ss_icon1 = 0x7f02036b;
		public static final int mc_forum_ss_icon2 = 0x7f02036c;
		public static final int mc_forum_ss_icon3 = 0x7f02036d;
		public static final int mc_forum_ss_icon4 = 0x7f02036e;
		public static final int mc_forum_ss_icon5 = 0x7f02036f;
		public static final int mc_forum_stick = 0x7f020370;
		public static final int mc_forum_stick1 = 0x7f020371;
		public static final int mc_forum_tab1 = 0x7f020372;
		public static final int mc_forum_tab2 = 0x7f020373;
		public static final int mc_forum_tab_bg = 0x7f020374;
		public static final int mc_forum_tab_btn = 0x7f020375;
		public static final int mc_forum_tab_item_bg = 0x7f020376;
		public static final int mc_forum_tab_style2 = 0x7f020377;
		public static final int mc_forum_tab_style2_1 = 0x7f020378;
		public static final int mc_forum_tab_style2_2 = 0x7f020379;
		public static final int mc_forum_tab_style2_arrow1 = 0x7f02037a;
		public static final int mc_forum_tab_style2_arrow2 = 0x7f02037b;
		public static final int mc_forum_tab_style2_arrow3 = 0x7f02037c;
		public static final int mc_forum_tab_style2_bg = 0x7f02037d;
		public static final int mc_forum_take_pic_bottom_bar_bg = 0x7f02037e;
		public static final int mc_forum_take_pic_button1_h = 0x7f02037f;
		public static final int mc_forum_take_pic_button1_n = 0x7f020380;
		public static final int mc_forum_take_pic_button2_h = 0x7f020381;
		public static final int mc_forum_take_pic_button2_n = 0x7f020382;
		public static final int mc_forum_take_pic_button3_h = 0x7f020383;
		public static final int mc_forum_take_pic_button3_n = 0x7f020384;
		public static final int mc_forum_take_pic_button4_h = 0x7f020385;
		public static final int mc_forum_take_pic_button4_n = 0x7f020386;
		public static final int mc_forum_take_pic_button5_h = 0x7f020387;
		public static final int mc_forum_take_pic_button5_n = 0x7f020388;
		public static final int mc_forum_take_pic_button6_h = 0x7f020389;
		public static final int mc_forum_take_pic_button6_n = 0x7f02038a;
		public static final int mc_forum_take_pic_button7_h = 0x7f02038b;
		public static final int mc_forum_take_pic_button7_n = 0x7f02038c;
		public static final int mc_forum_take_pic_top_bar_bg = 0x7f02038d;
		public static final int mc_forum_text1 = 0x7f02038e;
		public static final int mc_forum_text1_h = 0x7f02038f;
		public static final int mc_forum_text1_n = 0x7f020390;
		public static final int mc_forum_text2_h = 0x7f020391;
		public static final int mc_forum_text2_n = 0x7f020392;
		public static final int mc_forum_tools_bar_button1 = 0x7f020393;
		public static final int mc_forum_tools_bar_button10 = 0x7f020394;
		public static final int mc_forum_tools_bar_button10_h = 0x7f020395;
		public static final int mc_forum_tools_bar_button10_n = 0x7f020396;
		public static final int mc_forum_tools_bar_button11 = 0x7f020397;
		public static final int mc_forum_tools_bar_button11_h = 0x7f020398;
		public static final int mc_forum_tools_bar_button11_n = 0x7f020399;
		public static final int mc_forum_tools_bar_button12 = 0x7f02039a;
		public static final int mc_forum_tools_bar_button12_h = 0x7f02039b;
		public static final int mc_forum_tools_bar_button12_n = 0x7f02039c;
		public static final int mc_forum_tools_bar_button13 = 0x7f02039d;
		public static final int mc_forum_tools_bar_button13_h = 0x7f02039e;
		public static final int mc_forum_tools_bar_button13_n = 0x7f02039f;
		public static final int mc_forum_tools_bar_button14 = 0x7f0203a0;
		public static final int mc_forum_tools_bar_button14_h = 0x7f0203a1;
		public static final int mc_forum_tools_bar_button14_n = 0x7f0203a2;
		public static final int mc_forum_tools_bar_button14_x = 0x7f0203a3;
		public static final int mc_forum_tools_bar_button15 = 0x7f0203a4;
		public static final int mc_forum_tools_bar_button15_h = 0x7f0203a5;
		public static final int mc_forum_tools_bar_button15_n = 0x7f0203a6;
		public static final int mc_forum_tools_bar_button18 = 0x7f0203a7;
		public static final int mc_forum_tools_bar_button18_h = 0x7f0203a8;
		public static final int mc_forum_tools_bar_button18_n = 0x7f0203a9;
		public static final int mc_forum_tools_bar_button1_h = 0x7f0203aa;
		public static final int mc_forum_tools_bar_button1_n = 0x7f0203ab;
		public static final int mc_forum_tools_bar_button2 = 0x7f0203ac;
		public static final int mc_forum_tools_bar_button2_h = 0x7f0203ad;
		public static final int mc_forum_tools_bar_button2_n = 0x7f0203ae;
		public static final int mc_forum_tools_bar_button9 = 0x7f0203af;
		public static final int mc_forum_tools_bar_button9_h = 0x7f0203b0;
		public static final int mc_forum_tools_bar_button9_n = 0x7f0203b1;
		public static final int mc_forum_top_bar_arrow = 0x7f0203b2;
		public static final int mc_forum_top_bar_bg = 0x7f0203b3;
		public static final int mc_forum_top_bar_button1 = 0x7f0203b4;
		public static final int mc_forum_top_bar_button10 = 0x7f0203b5;
		public static final int mc_forum_top_bar_button10_h = 0x7f0203b6;
		public static final int mc_forum_top_bar_button10_n = 0x7f0203b7;
		public static final int mc_forum_top_bar_button15 = 0x7f0203b8;
		public static final int mc_forum_top_bar_button15_h = 0x7f0203b9;
		public static final int mc_forum_top_bar_button15_n = 0x7f0203ba;
		public static final int mc_forum_top_bar_button1_h = 0x7f0203bb;
		public static final int mc_forum_top_bar_button1_n = 0x7f0203bc;
		public static final int mc_forum_top_bar_button1_x = 0x7f0203bd;
		public static final int mc_forum_top_bar_button2 = 0x7f0203be;
	}
}
