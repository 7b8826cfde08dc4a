package com.ss.launcher.kit;

public final class R {

	private R() {}

	public static final class anim {
		// aapt puts attr first (0x7f01), so anims cannot stand at 0x7f01xxxx: they take the app table's numbers.
		public static final int l_kit_enter_from_back = com.beyondsw.touchmaster.R.anim.l_kit_enter_from_back;
		public static final int l_kit_enter_popup_menu = com.beyondsw.touchmaster.R.anim.l_kit_enter_popup_menu;
		public static final int l_kit_exit_popup_menu = com.beyondsw.touchmaster.R.anim.l_kit_exit_popup_menu;

		private anim() {}
	}

	public static final class attr {
		public static final int riv_border_color = 0x7f030052;
		public static final int riv_border_width = 0x7f030053;
		public static final int riv_corner_radius = 0x7f030054;
		public static final int riv_corner_radius_bottom_left = 0x7f030055;
		public static final int riv_corner_radius_bottom_right = 0x7f030056;
		public static final int riv_corner_radius_top_left = 0x7f030057;
		public static final int riv_corner_radius_top_right = 0x7f030058;
		public static final int riv_mutate_background = 0x7f030059;
		public static final int riv_oval = 0x7f03005a;
		public static final int riv_tile_mode = 0x7f03005b;
		public static final int riv_tile_mode_x = 0x7f03005c;
		public static final int riv_tile_mode_y = 0x7f03005d;

		private attr() {}
	}

	public static final class bool {
		public static final int kitkat_or_higher = 0x7f040000;
		public static final int lollipop_or_higher = 0x7f040001;
		public static final int lower_than_pie = 0x7f040002;

		private bool() {}
	}

	public static final class dimen {
		public static final int l_kit_dlg_padding = 0x7f06001f;
		public static final int l_kit_drawer_handle = 0x7f060020;
		public static final int l_kit_fb_padding_normal = 0x7f060021;
		public static final int l_kit_fb_padding_small = 0x7f060022;
		public static final int l_kit_fb_size_normal = 0x7f060023;
		public static final int l_kit_fb_size_small = 0x7f060024;
		public static final int l_kit_popupmenu_icon_padding = 0x7f060025;
		public static final int l_kit_popupmenu_icon_size = 0x7f060026;
		public static final int l_kit_popupmenu_width = 0x7f060027;
		public static final int l_kit_preview_padding = 0x7f060028;

		private dimen() {}
	}

	public static final class drawable {
		public static final int bg_lk_circle = 0x7f070017;
		public static final int ic_lk_clear_all = 0x7f0700bf;
		public static final int l_kit_bg_floating_button = 0x7f070119;
		public static final int l_kit_bg_floating_button_pressed = 0x7f07011a;
		public static final int l_kit_bg_popup_menu = 0x7f07011b;
		public static final int l_kit_bg_selector_floating_button = 0x7f07011c;
		public static final int l_kit_divider_popupmenu = 0x7f07011d;
		public static final int l_kit_horizontal_divider = 0x7f07011e;
		public static final int l_kit_horizontal_divider_bottom_round = 0x7f07011f;
		public static final int l_kit_horizontal_divider_round = 0x7f070120;
		public static final int l_kit_horizontal_divider_top_round = 0x7f070121;
		public static final int l_kit_preference_divider = 0x7f070122;

		private drawable() {}
	}

	public static final class id {
		public static final int btnClearAll = 0x7f080019;
		public static final int checkBox1 = 0x7f080048;
		public static final int clamp = 0x7f080065;
		public static final int editText = 0x7f080078;
		public static final int editValue = 0x7f080079;
		public static final int frameContent = 0x7f080083;
		public static final int frameOptions = 0x7f080088;
		public static final int frameTitle = 0x7f08008b;
		public static final int icon = 0x7f080091;
		public static final int layoutActions = 0x7f0800b7;
		public static final int layoutPanel = 0x7f0800c9;
		public static final int layoutPopupMenu = 0x7f0800ca;
		public static final int listItems = 0x7f0800da;
		public static final int listMenu = 0x7f0800db;
		public static final int mirror = 0x7f0800ec;
		public static final int radioButton1 = 0x7f080107;
		public static final int repeat = 0x7f08010d;
		public static final int text = 0x7f080126;
		public static final int textDesc = 0x7f080132;
		public static final int textTitle = 0x7f080149;
		public static final int tuner = 0x7f080156;

		private id() {}
	}

	public static final class layout {
		public static final int l_kit_dlg_edit_number = 0x7f0a0036;
		public static final int l_kit_dlg_edit_text = 0x7f0a0037;
		public static final int l_kit_dlg_int_input = 0x7f0a0038;
		public static final int l_kit_item_icon_text = 0x7f0a0039;
		public static final int l_kit_item_icon_text_check = 0x7f0a003a;
		public static final int l_kit_layout_horizontal_divider = 0x7f0a003b;
		public static final int l_kit_layout_horizontal_divider_bottom_round = 0x7f0a003c;
		public static final int l_kit_layout_horizontal_divider_round = 0x7f0a003d;
		public static final int l_kit_layout_horizontal_divider_top_round = 0x7f0a003e;
		public static final int l_kit_popupmenu = 0x7f0a003f;
		public static final int l_lk_dlg_reply = 0x7f0a0040;
		public static final int l_lk_item_noti = 0x7f0a0041;
		public static final int l_lk_noti_panel = 0x7f0a0042;

		private layout() {}
	}

	public static final class string {
		// The app's strings are type 0x7f0e, so these can't stand at 0x7f0dxxxx: they take the app table's numbers.
		public static final int l_kit_allow_permission_storage = 0x7f0d013f;
		public static final int l_lk_enable_accessibility_service = com.beyondsw.touchmaster.R.string.l_lk_enable_accessibility_service;
		public static final int l_lk_notice = com.beyondsw.touchmaster.R.string.l_lk_notice;
		public static final int l_lk_set_default_home = com.beyondsw.touchmaster.R.string.l_lk_set_default_home;
		public static final int l_lk_turn_on_listener = com.beyondsw.touchmaster.R.string.l_lk_turn_on_listener;

		private string() {}
	}

	public static final class styleable {
		public static final int[] RoundedImageView = new int[] {0x0101011d, 0x7f030052, 0x7f030053, 0x7f030054, 0x7f030055, 0x7f030056, 0x7f030057, 0x7f030058, 0x7f030059, 0x7f03005a, 0x7f03005b, 0x7f03005c, 0x7f03005d};
		public static final int RoundedImageView_android_scaleType = 0;
		public static final int RoundedImageView_riv_border_color = 1;
		public static final int RoundedImageView_riv_border_width = 2;
		public static final int RoundedImageView_riv_corner_radius = 3;
		public static final int RoundedImageView_riv_corner_radius_bottom_left = 4;
		public static final int RoundedImageView_riv_corner_radius_bottom_right = 5;
		public static final int RoundedImageView_riv_corner_radius_top_left = 6;
		public static final int RoundedImageView_riv_corner_radius_top_right = 7;
		public static final int RoundedImageView_riv_mutate_background = 8;
		public static final int RoundedImageView_riv_oval = 9;
		public static final int RoundedImageView_riv_tile_mode = 10;
		public static final int RoundedImageView_riv_tile_mode_x = 11;
		public static final int RoundedImageView_riv_tile_mode_y = 12;

		private styleable() {}
	}

}
