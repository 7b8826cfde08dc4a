package com.ss.view;

/** Auto-generated resource IDs. */
public final class R {
	private R() {}
	public static final class anim {
		private anim() {}
		// aapt puts attr first (0x7f01), so anims cannot stand at 0x7f01xxxx: they take the app table's numbers.
		public static final int l_kit_enter_from_back = com.beyondsw.touchmaster.R.anim.l_kit_enter_from_back;
		public static final int l_kit_enter_popup_menu = com.beyondsw.touchmaster.R.anim.l_kit_enter_popup_menu;
		public static final int l_kit_exit_popup_menu = com.beyondsw.touchmaster.R.anim.l_kit_exit_popup_menu;
	}
	public static final class attr {
		private attr() {}
		public static final int riv_border_color = 2130903122;
		public static final int riv_border_width = 2130903123;
		public static final int riv_corner_radius = 2130903124;
		public static final int riv_corner_radius_bottom_left = 2130903125;
		public static final int riv_corner_radius_bottom_right = 2130903126;
		public static final int riv_corner_radius_top_left = 2130903127;
		public static final int riv_corner_radius_top_right = 2130903128;
		public static final int riv_mutate_background = 2130903129;
		public static final int riv_oval = 2130903130;
		public static final int riv_tile_mode = 2130903131;
		public static final int riv_tile_mode_x = 2130903132;
		public static final int riv_tile_mode_y = 2130903133;
	}
	public static final class dimen {
		private dimen() {}
		public static final int l_kit_dlg_padding = 2131099679;
		public static final int l_kit_drawer_handle = 2131099680;
		public static final int l_kit_fb_padding_normal = 2131099681;
		public static final int l_kit_fb_padding_small = 2131099682;
		public static final int l_kit_fb_size_normal = 2131099683;
		public static final int l_kit_fb_size_small = 2131099684;
		public static final int l_kit_popupmenu_icon_padding = 2131099685;
		public static final int l_kit_popupmenu_icon_size = 2131099686;
		public static final int l_kit_popupmenu_width = 2131099687;
		public static final int l_kit_preview_padding = 2131099688;
	}
	public static final class drawable {
		private drawable() {}
		public static final int l_kit_bg_floating_button = 2131165465;
		public static final int l_kit_bg_floating_button_pressed = 2131165466;
		public static final int l_kit_bg_popup_menu = 2131165467;
		public static final int l_kit_bg_selector_floating_button = 2131165468;
		public static final int l_kit_divider_popupmenu = 2131165469;
		public static final int l_kit_horizontal_divider = 2131165470;
		public static final int l_kit_horizontal_divider_bottom_round = 2131165471;
		public static final int l_kit_horizontal_divider_round = 2131165472;
		public static final int l_kit_horizontal_divider_top_round = 2131165473;
		public static final int l_kit_preference_divider = 2131165474;
	}
	public static final class id {
		private id() {}
		public static final int checkBox1 = 2131230792;
		public static final int clamp = 2131230821;
		public static final int editValue = 2131230841;
		public static final int icon = 2131230865;
		public static final int layoutPopupMenu = 2131230922;
		public static final int listMenu = 2131230939;
		public static final int mirror = 2131230956;
		public static final int radioButton1 = 2131230983;
		public static final int repeat = 2131230989;
		public static final int text = 2131231014;
		public static final int textDesc = 2131231026;
		public static final int textTitle = 2131231049;
		public static final int tuner = 2131231062;
	}
	public static final class layout {
		private layout() {}
		public static final int l_kit_dlg_edit_number = 2131361846;
		public static final int l_kit_dlg_edit_text = com.beyondsw.touchmaster.R.layout.l_kit_dlg_edit_text; // 2131361847 is the editor's cb_confirm_dlg
		public static final int l_kit_dlg_int_input = 2131361848;
		public static final int l_kit_item_icon_text = 2131361849;
		public static final int l_kit_item_icon_text_check = 2131361850;
		public static final int l_kit_layout_horizontal_divider = 2131361851;
		public static final int l_kit_layout_horizontal_divider_bottom_round = 2131361852;
		public static final int l_kit_layout_horizontal_divider_round = 2131361853;
		public static final int l_kit_layout_horizontal_divider_top_round = 2131361854;
		public static final int l_kit_popupmenu = 2131361855;
	}
	public static final class string {
		private string() {}
		public static final int l_kit_allow_permission_storage = 2131558719;
	}
	public static final class styleable {
		private styleable() {}
		public static final int[] RoundedImageView = { 16843037, 2130903122, 2130903123, 2130903124, 2130903125, 2130903126, 2130903127, 2130903128, 2130903129, 2130903130, 2130903131, 2130903132, 2130903133 };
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
	}
}
