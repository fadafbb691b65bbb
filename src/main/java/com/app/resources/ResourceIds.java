/*
 * Holds integer identifiers as named constants, sorted into nested holder classes by kind: colors,
 * drawables, view ids, strings, animations, layouts, styles and dimensions. No method computes or
 * checks anything; each field is a literal fixed here. All values in one holder share one upper
 * 16-bit half, and each holder's half differs from every other's, so the low half tells entries
 * apart within a group. Because every field is a static final int with a constant initializer,
 * javac copies the value into each class that reads it, and a changed value only takes effect once
 * those callers are recompiled.
 */
package com.app.resources;

/**
 * Keeps the compiler and IDE from flagging constants that no code reads, since most fields here
 * exist only to be looked up by name.
 */
@SuppressWarnings("unused")
public final class ResourceIds{


	/**
	 * Color identifiers, all sharing the upper half 0x7f07 with low halves from 0x0003 to 0x0012.
	 * Fields are not listed in numeric order, so add a new one by checking the whole block for a
	 * free low half, not by taking the last line's value plus one.
	 */
	public static final class Color {
		/**
		 * The only color here without a library-style prefix; its low half 0x0012 is the largest
		 * in the group, one above umeng_fb_color_btn_pressed at 0x0011.
		 */
		public static final int app_activity_title = 0x7f070012;
		/**
		 * The normal and pressed button colors take neighbouring values, 0x0010 and 0x0011, so a
		 * mistyped digit gives the other state rather than a missing entry.
		 */
		public static final int umeng_fb_color_btn_normal = 0x7f070010;
		public static final int umeng_fb_color_btn_pressed = 0x7f070011;
		/**
		 * The umeng_socialize_ colors fill low halves 0x0003 through 0x000f without gaps,
		 * interleaved in value with their alphabetical order in source; for example divider is
		 * 0x0007 while color_group is 0x0004.
		 */
		public static final int umeng_socialize_color_group = 0x7f070004;
		public static final int umeng_socialize_comments_bg = 0x7f070003;
		public static final int umeng_socialize_divider = 0x7f070007;
		public static final int umeng_socialize_edit_bg = 0x7f07000e;
		public static final int umeng_socialize_grid_divider_line = 0x7f07000f;
		public static final int umeng_socialize_list_item_bgcolor = 0x7f070006;
		public static final int umeng_socialize_list_item_textcolor = 0x7f070005;
		public static final int umeng_socialize_text_friends_list = 0x7f07000a;
		public static final int umeng_socialize_text_share_content = 0x7f07000b;
		public static final int umeng_socialize_text_time = 0x7f070008;
		public static final int umeng_socialize_text_title = 0x7f070009;
		public static final int umeng_socialize_text_ucenter = 0x7f07000d;
		public static final int umeng_socialize_ucenter_bg = 0x7f07000c;
	}

	/**
	 * Drawable identifiers, all with upper half 0x7f02. The group falls into runs: the veltanor_
	 * entries, scattered sliding-menu entries, and two contiguous library blocks, so a value's
	 * position in its run can't be inferred from its name.
	 */
	public static final class Drawable {
		/**
		 * The eight veltanor_ drawables occupy 0x005e through 0x0065 in unbroken sequence, each
		 * name group of _n, _p and _selector taking three consecutive values in that order.
		 */
		public static final int veltanor_back_n = 0x7f02005e;
		public static final int veltanor_back_p = 0x7f02005f;
		public static final int veltanor_back_selector = 0x7f020060;
		public static final int veltanor_edit_bg = 0x7f020061;
		public static final int veltanor_logo = 0x7f020062;
		public static final int veltanor_send_n = 0x7f020063;
		public static final int veltanor_send_p = 0x7f020064;
		public static final int veltanor_send_selector = 0x7f020065;
		/**
		 * Though it shares a prefix with the next two lines, the _bg entry sits at 0x0077 while
		 * btn_sliding_menu_n and _p sit at 0x0156 and 0x0157, far above every other drawable here;
		 * similar names do not imply neighbouring values.
		 */
		public static final int btn_sliding_menu_bg = 0x7f020077;
		public static final int btn_sliding_menu_n = 0x7f020156;
		public static final int btn_sliding_menu_p = 0x7f020157;
		/**
		 * Stands alone at 0x00c2, between the veltanor_ block and the umeng_fb_ block.
		 */
		public static final int menu_sliding = 0x7f0200c2;
		/**
		 * The umeng_fb_ drawables run from 0x00e2 to 0x0100 with no gaps: 31 fields for 31 values,
		 * ordered so that value rises with alphabetical name.
		 */
		public static final int umeng_fb_arrow_right = 0x7f0200e2;
		public static final int umeng_fb_back_normal = 0x7f0200e3;
		public static final int umeng_fb_back_selected = 0x7f0200e4;
		public static final int umeng_fb_back_selector = 0x7f0200e5;
		public static final int umeng_fb_bar_bg = 0x7f0200e6;
		public static final int umeng_fb_btn_bg_selector = 0x7f0200e7;
		public static final int umeng_fb_conversation_bg = 0x7f0200e8;
		public static final int umeng_fb_gradient_green = 0x7f0200e9;
		public static final int umeng_fb_gradient_orange = 0x7f0200ea;
		public static final int umeng_fb_gray_frame = 0x7f0200eb;
		public static final int umeng_fb_list_item = 0x7f0200ec;
		public static final int umeng_fb_list_item_pressed = 0x7f0200ed;
		public static final int umeng_fb_list_item_selector = 0x7f0200ee;
		public static final int umeng_fb_logo = 0x7f0200ef;
		public static final int umeng_fb_point_new = 0x7f0200f0;
		public static final int umeng_fb_point_normal = 0x7f0200f1;
		public static final int umeng_fb_reply_left_bg = 0x7f0200f2;
		public static final int umeng_fb_reply_right_bg = 0x7f0200f3;
		public static final int umeng_fb_see_list_normal = 0x7f0200f4;
		public static final int umeng_fb_see_list_pressed = 0x7f0200f5;
		public static final int umeng_fb_see_list_selector = 0x7f0200f6;
		public static final int umeng_fb_statusbar_icon = 0x7f0200f7;
		public static final int umeng_fb_submit_selector = 0x7f0200f8;
		public static final int umeng_fb_tick_normal = 0x7f0200f9;
		public static final int umeng_fb_tick_selected = 0x7f0200fa;
		public static final int umeng_fb_tick_selector = 0x7f0200fb;
		public static final int umeng_fb_top_banner = 0x7f0200fc;
		public static final int umeng_fb_user_bubble = 0x7f0200fd;
		public static final int umeng_fb_write_normal = 0x7f0200fe;
		public static final int umeng_fb_write_pressed = 0x7f0200ff;
		public static final int umeng_fb_write_selector = 0x7f020100;
		/**
		 * The umeng_socialize_ drawables continue straight on from the umeng_fb_ block, from
		 * 0x0101 to 0x014e: 78 fields for 78 consecutive values. A field inserted here by hand
		 * would collide with a neighbour unless the following values were shifted too.
		 */
		public static final int umeng_socialize_action_back = 0x7f020101;
		public static final int umeng_socialize_action_back_normal = 0x7f020102;
		public static final int umeng_socialize_action_back_selected = 0x7f020103;
		public static final int umeng_socialize_at_button = 0x7f020104;
		public static final int umeng_socialize_at_normal = 0x7f020105;
		public static final int umeng_socialize_at_selected = 0x7f020106;
		public static final int umeng_socialize_bind_bg = 0x7f020107;
		public static final int umeng_socialize_button_blue = 0x7f020108;
		public static final int umeng_socialize_button_grey = 0x7f020109;
		public static final int umeng_socialize_button_grey_blue = 0x7f02010a;
		public static final int umeng_socialize_button_login = 0x7f02010b;
		public static final int umeng_socialize_button_login_normal = 0x7f02010c;
		public static final int umeng_socialize_button_login_pressed = 0x7f02010d;
		public static final int umeng_socialize_button_red = 0x7f02010e;
		public static final int umeng_socialize_button_red_blue = 0x7f02010f;
		public static final int umeng_socialize_button_white = 0x7f020110;
		public static final int umeng_socialize_button_white_blue = 0x7f020111;
		public static final int umeng_socialize_default_avatar = 0x7f020112;
		public static final int umeng_socialize_douban_off = 0x7f020113;
		public static final int umeng_socialize_douban_on = 0x7f020114;
		public static final int umeng_socialize_facebook = 0x7f020115;
		public static final int umeng_socialize_fetch_image = 0x7f020116;
		public static final int umeng_socialize_follow_check = 0x7f020117;
		public static final int umeng_socialize_follow_off = 0x7f020118;
		public static final int umeng_socialize_follow_on = 0x7f020119;
		public static final int umeng_socialize_google = 0x7f02011a;
		public static final int umeng_socialize_light_bar_bg = 0x7f02011b;
		public static final int umeng_socialize_light_bar_bg_pad = 0x7f02011c;
		public static final int umeng_socialize_location_ic = 0x7f02011d;
		public static final int umeng_socialize_location_off = 0x7f02011e;
		public static final int umeng_socialize_location_on = 0x7f02011f;
		public static final int umeng_socialize_nav_bar_bg = 0x7f020120;
		public static final int umeng_socialize_nav_bar_bg_pad = 0x7f020121;
		public static final int umeng_socialize_oauth_check = 0x7f020122;
		public static final int umeng_socialize_oauth_check_off = 0x7f020123;
		public static final int umeng_socialize_oauth_check_on = 0x7f020124;
		public static final int umeng_socialize_qq_off = 0x7f020125;
		public static final int umeng_socialize_qq_on = 0x7f020126;
		public static final int umeng_socialize_qzone_off = 0x7f020127;
		public static final int umeng_socialize_qzone_on = 0x7f020128;
		public static final int umeng_socialize_refersh = 0x7f020129;
		public static final int umeng_socialize_renren_off = 0x7f02012a;
		public static final int umeng_socialize_renren_on = 0x7f02012b;
		public static final int umeng_socialize_search_icon = 0x7f02012c;
		public static final int umeng_socialize_shape_solid_black = 0x7f02012d;
		public static final int umeng_socialize_shape_solid_grey = 0x7f02012e;
		public static final int umeng_socialize_share_music = 0x7f02012f;
		public static final int umeng_socialize_share_pic = 0x7f020130;
		public static final int umeng_socialize_share_to_button = 0x7f020131;
		public static final int umeng_socialize_share_transparent_corner = 0x7f020132;
		public static final int umeng_socialize_share_video = 0x7f020133;
		public static final int umeng_socialize_shareboard_item_background = 0x7f020134;
		public static final int umeng_socialize_sidebar_normal = 0x7f020135;
		public static final int umeng_socialize_sidebar_selected = 0x7f020136;
		public static final int umeng_socialize_sidebar_selector = 0x7f020137;
		public static final int umeng_socialize_sina_off = 0x7f020138;
		public static final int umeng_socialize_sina_on = 0x7f020139;
		public static final int umeng_socialize_title_back_bt = 0x7f02013a;
		public static final int umeng_socialize_title_back_bt_normal = 0x7f02013b;
		public static final int umeng_socialize_title_back_bt_selected = 0x7f02013c;
		public static final int umeng_socialize_title_right_bt = 0x7f02013d;
		public static final int umeng_socialize_title_right_bt_normal = 0x7f02013e;
		public static final int umeng_socialize_title_right_bt_selected = 0x7f02013f;
		public static final int umeng_socialize_title_tab_button_left = 0x7f020140;
		public static final int umeng_socialize_title_tab_button_right = 0x7f020141;
		public static final int umeng_socialize_title_tab_left_normal = 0x7f020142;
		public static final int umeng_socialize_title_tab_left_pressed = 0x7f020143;
		public static final int umeng_socialize_title_tab_right_normal = 0x7f020144;
		public static final int umeng_socialize_title_tab_right_pressed = 0x7f020145;
		public static final int umeng_socialize_twitter = 0x7f020146;
		public static final int umeng_socialize_tx_off = 0x7f020147;
		public static final int umeng_socialize_tx_on = 0x7f020148;
		public static final int umeng_socialize_wechat = 0x7f020149;
		public static final int umeng_socialize_wechat_gray = 0x7f02014a;
		public static final int umeng_socialize_window_shadow_pad = 0x7f02014b;
		public static final int umeng_socialize_wxcircle = 0x7f02014c;
		public static final int umeng_socialize_wxcircle_gray = 0x7f02014d;
		public static final int umeng_socialize_x_button = 0x7f02014e;
	}
	
	/**
	 * View identifiers, all with upper half 0x7f0a. Most fall between 0x010b and 0x015f, but title
	 * and webView sit far lower, so value ranges alone don't reveal which entries belong together.
	 */
	public static final class Id {
		/**
		 * Sits at 0x0122, directly after umeng_fb_conversation_contact_entry at 0x0121; the two
		 * names differ only in prefix but their values differ, so swapping one for the other
		 * selects a different view.
		 */
		public static final int veltanor_fb_conversation_contact_entry = 0x7f0a0122;
		/**
		 * Not related by value to the btn_sliding_menu_ drawables: this one is 0x7f0a0100, in the
		 * view-id range, while those lie in 0x7f02; matching words across groups never mean
		 * matching numbers.
		 */
		public static final int btn_sliding_menu23 = 0x7f0a0100;
		/**
		 * header, listView, search_text, section, slideBar and progress_bar_parent are generic
		 * names with no prefix, so a search for them can turn up unrelated code; their values,
		 * from 0x011f to 0x0146, are interleaved with the prefixed entries around them.
		 */
		public static final int header = 0x7f0a013c;
		public static final int linerlayout2 = 0x7f0a011f;
		public static final int listView = 0x7f0a012e;
		public static final int progress_bar_parent = 0x7f0a0146;
		public static final int search_text = 0x7f0a012d;
		public static final int section = 0x7f0a012b;
		public static final int slideBar = 0x7f0a012f;
		/**
		 * At 0x002b, together with webView at 0x00bd, well below the 0x010b to 0x015f band that
		 * holds the other view ids here.
		 */
		public static final int title = 0x7f0a002b;
		/**
		 * The same simple name also exists in Strings as 0x7f0b0049; only the enclosing class
		 * tells the two apart, so a static import of both holders makes the bare name ambiguous.
		 */
		public static final int umeng_fb_back = 0x7f0a011a;
		public static final int umeng_fb_contact_header = 0x7f0a0119;
		public static final int umeng_fb_contact_info = 0x7f0a011c;
		public static final int umeng_fb_contact_update_at = 0x7f0a011d;
		public static final int umeng_fb_conversation_contact_entry = 0x7f0a0121;
		public static final int umeng_fb_conversation_header = 0x7f0a011e;
		public static final int umeng_fb_conversation_list_wrapper = 0x7f0a0123;
		public static final int umeng_fb_conversation_umeng_logo = 0x7f0a0128;
		public static final int umeng_fb_list_reply_header = 0x7f0a0129;
		public static final int umeng_fb_reply_content = 0x7f0a0127;
		public static final int umeng_fb_reply_content_wrapper = 0x7f0a0125;
		public static final int umeng_fb_reply_date = 0x7f0a012a;
		public static final int umeng_fb_reply_list = 0x7f0a0124;
		public static final int umeng_fb_save = 0x7f0a011b;
		public static final int umeng_fb_send = 0x7f0a0126;
		/**
		 * The umeng_socialize_ view ids are alphabetical in source but not in value: alert_body is
		 * 0x0132, while avatar_imv, two lines below, is 0x0110.
		 */
		public static final int umeng_socialize_alert_body = 0x7f0a0132;
		public static final int umeng_socialize_alert_button = 0x7f0a0134;
		public static final int umeng_socialize_alert_footer = 0x7f0a0133;
		public static final int umeng_socialize_avatar_imv = 0x7f0a0110;
		public static final int umeng_socialize_bind_cancel = 0x7f0a013b;
		public static final int umeng_socialize_bind_douban = 0x7f0a0139;
		public static final int umeng_socialize_bind_no_tip = 0x7f0a013a;
		public static final int umeng_socialize_bind_qzone = 0x7f0a0135;
		public static final int umeng_socialize_bind_renren = 0x7f0a0138;
		public static final int umeng_socialize_bind_sina = 0x7f0a0137;
		public static final int umeng_socialize_bind_tel = 0x7f0a0136;
		public static final int umeng_socialize_first_area = 0x7f0a013f;
		public static final int umeng_socialize_first_area_title = 0x7f0a013e;
		public static final int umeng_socialize_follow = 0x7f0a0144;
		public static final int umeng_socialize_follow_check = 0x7f0a0145;
		public static final int umeng_socialize_follow_layout = 0x7f0a014a;
		public static final int umeng_socialize_full_alert_dialog_divider = 0x7f0a0142;
		public static final int umeng_socialize_full_alert_dialog_item_icon = 0x7f0a0112;
		public static final int umeng_socialize_full_alert_dialog_item_status = 0x7f0a0114;
		public static final int umeng_socialize_full_alert_dialog_item_text = 0x7f0a0113;
		public static final int umeng_socialize_line_serach = 0x7f0a012c;
		public static final int umeng_socialize_list_fds = 0x7f0a010d;
		public static final int umeng_socialize_list_fds_root = 0x7f0a010f;
		public static final int umeng_socialize_list_progress = 0x7f0a010e;
		public static final int umeng_socialize_list_recently_fds_root = 0x7f0a010c;
		public static final int umeng_socialize_location_ic = 0x7f0a014c;
		public static final int umeng_socialize_location_progressbar = 0x7f0a014d;
		public static final int umeng_socialize_platforms_lv = 0x7f0a0117;
		public static final int umeng_socialize_platforms_lv_second = 0x7f0a0118;
		public static final int umeng_socialize_post_fetch_image = 0x7f0a0154;
		public static final int umeng_socialize_progress = 0x7f0a0130;
		public static final int umeng_socialize_second_area = 0x7f0a0141;
		public static final int umeng_socialize_second_area_title = 0x7f0a0140;
		public static final int umeng_socialize_share_at = 0x7f0a014e;
		public static final int umeng_socialize_share_bottom_area = 0x7f0a0149;
		public static final int umeng_socialize_share_edittext = 0x7f0a0152;
		public static final int umeng_socialize_share_info = 0x7f0a0116;
		public static final int umeng_socialize_share_location = 0x7f0a014b;
		public static final int umeng_socialize_share_previewImg = 0x7f0a014f;
		public static final int umeng_socialize_share_previewImg_progressbar = 0x7f0a0151;
		public static final int umeng_socialize_share_previewImg_remove = 0x7f0a0150;
		public static final int umeng_socialize_share_root = 0x7f0a0147;
		public static final int umeng_socialize_share_titlebar = 0x7f0a0148;
		public static final int umeng_socialize_share_word_num = 0x7f0a0153;
		public static final int umeng_socialize_shareboard_image = 0x7f0a0155;
		public static final int umeng_socialize_shareboard_pltform_name = 0x7f0a0156;
		public static final int umeng_socialize_spinner_img = 0x7f0a0157;
		public static final int umeng_socialize_spinner_txt = 0x7f0a0158;
		/**
		 * switcher, at 0x010b, is the lowest value in the 0x010b to 0x015f band, and
		 * title_bar_rightBt_progress at 0x015f is the highest.
		 */
		public static final int umeng_socialize_switcher = 0x7f0a010b;
		public static final int umeng_socialize_text_view = 0x7f0a0111;
		public static final int umeng_socialize_tipinfo = 0x7f0a0131;
		public static final int umeng_socialize_title = 0x7f0a0115;
		public static final int umeng_socialize_title_bar_leftBt = 0x7f0a0159;
		public static final int umeng_socialize_title_bar_middleTv = 0x7f0a015a;
		public static final int umeng_socialize_title_bar_middle_tab = 0x7f0a015b;
		public static final int umeng_socialize_title_bar_rightBt = 0x7f0a015e;
		public static final int umeng_socialize_title_bar_rightBt_progress = 0x7f0a015f;
		public static final int umeng_socialize_title_middle_left = 0x7f0a015c;
		public static final int umeng_socialize_title_middle_right = 0x7f0a015d;
		public static final int umeng_socialize_titlebar = 0x7f0a0143;
		public static final int umeng_xp_ScrollView = 0x7f0a013d;
		public static final int webView = 0x7f0a00bd;
	}

	/**
	 * String identifiers, all with upper half 0x7f0b and low halves from 0x000d to 0x0056; as in
	 * the other holders, source order follows names, not values.
	 */
	public static final class Strings {
		/**
		 * At 0x0048, between umeng_socialize_share at 0x0047 and umeng_fb_back at 0x0049, so the
		 * blocks with different prefixes are not kept apart by value.
		 */
		public static final int com_facebook_loading = 0x7f0b0048;
		/**
		 * The four pull_to_refresh_ labels take 0x000d to 0x0010, but in value order they are
		 * pull, release, refreshing, tap, unlike their alphabetical order in source.
		 */
		public static final int pull_to_refresh_pull_label = 0x7f0b000d;
		public static final int pull_to_refresh_refreshing_label = 0x7f0b000f;
		public static final int pull_to_refresh_release_label = 0x7f0b000e;
		public static final int pull_to_refresh_tap_label = 0x7f0b0010;
		public static final int umeng_example_home_btn_plus = 0x7f0b0041;
		public static final int umeng_fb_back = 0x7f0b0049;
		public static final int umeng_fb_contact_info = 0x7f0b004a;
		public static final int umeng_fb_contact_info_hint = 0x7f0b004b;
		public static final int umeng_fb_contact_title = 0x7f0b004c;
		public static final int umeng_fb_contact_update_at = 0x7f0b004d;
		/**
		 * The two notification formatter strings are not adjacent: multiple_msg is 0x004e and
		 * single_msg is 0x0053, with reply and send strings between them.
		 */
		public static final int umeng_fb_notification_content_formatter_multiple_msg = 0x7f0b004e;
		public static final int umeng_fb_reply_content_default = 0x7f0b004f;
		public static final int umeng_fb_reply_content_hint = 0x7f0b0050;
		public static final int umeng_fb_reply_date_default = 0x7f0b0051;
		public static final int umeng_fb_send = 0x7f0b0052;
		public static final int umeng_fb_notification_content_formatter_single_msg = 0x7f0b0053;
		public static final int umeng_fb_notification_ticker_text = 0x7f0b0054;
		public static final int umeng_fb_title = 0x7f0b0055;
		/**
		 * The umeng_socialize_ strings span 0x0011 to 0x0047 and are not contiguous with the
		 * umeng_fb_ strings at 0x0049 to 0x0055.
		 */
		public static final int umeng_socialize_back = 0x7f0b0014;
		public static final int umeng_socialize_cancel_btn_str = 0x7f0b0044;
		public static final int umeng_socialize_comment = 0x7f0b0012;
		public static final int umeng_socialize_comment_detail = 0x7f0b0013;
		public static final int umeng_socialize_content_hint = 0x7f0b0043;
		public static final int umeng_socialize_friends = 0x7f0b0016;
		public static final int umeng_socialize_img_des = 0x7f0b0046;
		public static final int umeng_socialize_login = 0x7f0b0021;
		public static final int umeng_socialize_login_qq = 0x7f0b0020;
		public static final int umeng_socialize_msg_hor = 0x7f0b001c;
		public static final int umeng_socialize_msg_min = 0x7f0b001b;
		public static final int umeng_socialize_msg_sec = 0x7f0b001a;
		public static final int umeng_socialize_near_At = 0x7f0b0015;
		public static final int umeng_socialize_network_break_alert = 0x7f0b0011;
		public static final int umeng_socialize_send = 0x7f0b0017;
		public static final int umeng_socialize_send_btn_str = 0x7f0b0045;
		public static final int umeng_socialize_share = 0x7f0b0047;
		public static final int umeng_socialize_share_content = 0x7f0b001f;
		public static final int umeng_socialize_text_add_custom_platform = 0x7f0b0040;
		public static final int umeng_socialize_text_authorize = 0x7f0b0023;
		public static final int umeng_socialize_text_choose_account = 0x7f0b0022;
		public static final int umeng_socialize_text_comment_hint = 0x7f0b0027;
		public static final int umeng_socialize_text_douban_key = 0x7f0b003d;
		public static final int umeng_socialize_text_friend_list = 0x7f0b0028;
		public static final int umeng_socialize_text_loading_message = 0x7f0b0037;
		public static final int umeng_socialize_text_login_fail = 0x7f0b0026;
		public static final int umeng_socialize_text_qq_key = 0x7f0b003a;
		public static final int umeng_socialize_text_qq_zone_key = 0x7f0b003b;
		public static final int umeng_socialize_text_renren_key = 0x7f0b003c;
		public static final int umeng_socialize_text_sina_key = 0x7f0b0039;
		public static final int umeng_socialize_text_tencent_key = 0x7f0b0038;
		public static final int umeng_socialize_text_tencent_no_connection = 0x7f0b002a;
		public static final int umeng_socialize_text_tencent_no_install = 0x7f0b002d;
		public static final int umeng_socialize_text_tencent_oauth_login_fail = 0x7f0b002b;
		public static final int umeng_socialize_text_tencent_version_no_match = 0x7f0b002c;
		public static final int umeng_socialize_text_ucenter = 0x7f0b0025;
		public static final int umeng_socialize_text_unauthorize = 0x7f0b0024;
		public static final int umeng_socialize_text_visitor = 0x7f0b0029;
		/**
		 * The waitting_ entries from 0x002e to 0x0036 are consecutive, except waitting_share,
		 * which sits at 0x0042 beside the content-hint and button strings.
		 */
		public static final int umeng_socialize_text_waitting = 0x7f0b002e;
		public static final int umeng_socialize_text_waitting_message = 0x7f0b0036;
		public static final int umeng_socialize_text_waitting_qq = 0x7f0b0033;
		public static final int umeng_socialize_text_waitting_qzone = 0x7f0b0034;
		public static final int umeng_socialize_text_waitting_redirect = 0x7f0b0035;
		public static final int umeng_socialize_text_waitting_share = 0x7f0b0042;
		public static final int umeng_socialize_text_waitting_weixin = 0x7f0b002f;
		public static final int umeng_socialize_text_waitting_weixin_circle = 0x7f0b0030;
		public static final int umeng_socialize_text_waitting_yixin = 0x7f0b0031;
		public static final int umeng_socialize_text_waitting_yixin_circle = 0x7f0b0032;
		public static final int umeng_socialize_text_weixin_circle_key = 0x7f0b003f;
		public static final int umeng_socialize_text_weixin_key = 0x7f0b003e;
		public static final int umeng_socialize_tip_blacklist = 0x7f0b0018;
		public static final int umeng_socialize_tip_loginfailed = 0x7f0b0019;
		public static final int umeng_socialize_ucenter_login_title_guide = 0x7f0b001d;
		public static final int umeng_socialize_ucenter_login_title_platform = 0x7f0b001e;
		/**
		 * The highest string value, 0x0056, one above umeng_fb_title at 0x0055; a new string
		 * appended by value would start at 0x0057.
		 */
		public static final int veltanor_app_tips = 0x7f0b0056;
		
	}
	
	/**
	 * Animation identifiers with upper half 0x7f04, filling 0x0014 to 0x001d: ten fields for ten
	 * consecutive values, rising in source order.
	 */
	public static final class Anim{
		/**
		 * Each slide direction has its own id; the in and out pairs for left and right take 0x0014
		 * to 0x0017, so they can't be told apart by anything but the exact constant.
		 */
		public static final int umeng_fb_slide_in_from_left = 0x7f040014;
		public static final int umeng_fb_slide_in_from_right = 0x7f040015;
		public static final int umeng_fb_slide_out_from_left = 0x7f040016;
		public static final int umeng_fb_slide_out_from_right = 0x7f040017;
		/**
		 * fade_in and fade_out take the neighbouring values 0x0018 and 0x0019, and the shareboard
		 * in/out pair follows at 0x001a and 0x001b.
		 */
		public static final int umeng_socialize_fade_in = 0x7f040018;
		public static final int umeng_socialize_fade_out = 0x7f040019;
		public static final int umeng_socialize_shareboard_animation_in = 0x7f04001a;
		public static final int umeng_socialize_shareboard_animation_out = 0x7f04001b;
		public static final int umeng_socialize_slide_in_from_bottom = 0x7f04001c;
		public static final int umeng_socialize_slide_out_from_bottom = 0x7f04001d;
	}
	/**
	 * Layout identifiers with upper half 0x7f03, filling 0x0046 to 0x005e: 25 fields for 25
	 * consecutive values, rising with the alphabetical order of the names.
	 */
	public static final class Layout {
		/**
		 * The umeng_bak_ layouts take the first four values, 0x0046 to 0x0049, ahead of the
		 * umeng_fb_ block at 0x004a to 0x004e.
		 */
		public static final int umeng_bak_at_list = 0x7f030046;
		public static final int umeng_bak_at_list_item = 0x7f030047;
		public static final int umeng_bak_platform_item_simple = 0x7f030048;
		public static final int umeng_bak_platform_selector_dialog = 0x7f030049;
		public static final int umeng_fb_activity_contact = 0x7f03004a;
		public static final int umeng_fb_activity_conversation = 0x7f03004b;
		public static final int umeng_fb_list_header = 0x7f03004c;
		public static final int umeng_fb_list_item = 0x7f03004d;
		public static final int umeng_fb_new_reply_alert_dialog = 0x7f03004e;
		/**
		 * The umeng_socialize_ layouts run from 0x004f to 0x005e with no gaps, so the last one
		 * ends the group's range.
		 */
		public static final int umeng_socialize_at_item = 0x7f03004f;
		public static final int umeng_socialize_at_overlay = 0x7f030050;
		public static final int umeng_socialize_at_view = 0x7f030051;
		public static final int umeng_socialize_base_alert_dialog = 0x7f030052;
		public static final int umeng_socialize_base_alert_dialog_button = 0x7f030053;
		public static final int umeng_socialize_bind_select_dialog = 0x7f030054;
		public static final int umeng_socialize_composer_header = 0x7f030055;
		public static final int umeng_socialize_failed_load_page = 0x7f030056;
		public static final int umeng_socialize_full_alert_dialog = 0x7f030057;
		public static final int umeng_socialize_full_alert_dialog_item = 0x7f030058;
		public static final int umeng_socialize_full_curtain = 0x7f030059;
		public static final int umeng_socialize_oauth_dialog = 0x7f03005a;
		public static final int umeng_socialize_post_share = 0x7f03005b;
		public static final int umeng_socialize_shareboard_item = 0x7f03005c;
		public static final int umeng_socialize_simple_spinner_item = 0x7f03005d;
		public static final int umeng_socialize_titile_bar = 0x7f03005e;
	}

	/**
	 * Style identifiers with upper half 0x7f0c, filling 0x008b to 0x0097: thirteen fields for
	 * thirteen values, listed by name rather than by value.
	 */
	public static final class Style {
		/**
		 * The two Theme_ entries come first because an uppercase T sorts before lowercase letters,
		 * yet their values, 0x0094 and 0x0093, fall in the middle of the range and are in reverse
		 * order to their names.
		 */
		public static final int Theme_UMDefault = 0x7f0c0094;
		public static final int Theme_UMDialog = 0x7f0c0093;
		/**
		 * The three action_bar_ styles are 0x008b to 0x008d, but itemlayout is the lowest of them
		 * although it is listed last.
		 */
		public static final int umeng_socialize_action_bar_item_im = 0x7f0c008c;
		public static final int umeng_socialize_action_bar_item_tv = 0x7f0c008d;
		public static final int umeng_socialize_action_bar_itemlayout = 0x7f0c008b;
		public static final int umeng_socialize_dialog_anim_fade = 0x7f0c0091;
		public static final int umeng_socialize_dialog_animations = 0x7f0c0090;
		public static final int umeng_socialize_divider = 0x7f0c0095;
		public static final int umeng_socialize_edit_padding = 0x7f0c0097;
		public static final int umeng_socialize_list_item = 0x7f0c0096;
		/**
		 * popup_dialog at 0x008f is one above popup_dialog_anim at 0x008e, while the two
		 * dialog-animation styles below take 0x0090 and 0x0091.
		 */
		public static final int umeng_socialize_popup_dialog = 0x7f0c008f;
		public static final int umeng_socialize_popup_dialog_anim = 0x7f0c008e;
		public static final int umeng_socialize_shareboard_animation = 0x7f0c0092;
	}

	/**
	 * Dimension identifiers with upper half 0x7f08, filling 0x0015 to 0x0019: five fields for five
	 * consecutive values.
	 */
	public static final class Dimen {
		/**
		 * The three dimensions without a library prefix take 0x0015 to 0x0017; in value order that
		 * is lockchat_title, title_txt_size, alphabet_size, the reverse of how they are listed.
		 */
		public static final int alphabet_size = 0x7f080017;
		public static final int lockchat_title = 0x7f080015;
		public static final int title_txt_size = 0x7f080016;
		/**
		 * The pad window height and width follow at 0x0018 and 0x0019, so height comes before
		 * width in value as well as in source.
		 */
		public static final int umeng_socialize_pad_window_height = 0x7f080018;
		public static final int umeng_socialize_pad_window_width = 0x7f080019;
	}
}
