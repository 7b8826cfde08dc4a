/*
 * Drawable resource ids under the high half 0x7f07, in name order. common_bg, common_bg2,
 * cpv_preset_checked and ic_close are blank finals set in the static block rather than inline
 * constants.
 */
package app.resource.ids;

public final class DrawableRes {

	/**
	 * Inline entries are compile-time constants copied into reading classes at compile time; the
	 * four blank finals are read from this class at run time, and the first such read initializes
	 * it.
	 */
	public static final int actionbar_back=0x7f070000;
	public static final int audio_picker_arrow=0x7f070003;
	public static final int bg_selectable=0x7f070006;
	public static final int bg_selectable2=0x7f070007;
	public static final int btn_bg_green=0x7f070012;
	public static final int btn_bg_green_normal=0x7f070013;
	public static final int btn_bg_green_pressed=0x7f070014;
	/**
	 * Gets its value beside common_bg2 in the static block, 0x7f070022 and 0x7f070023.
	 */
	public static final int common_bg;
	public static final int common_bg2;
	public static final int cpv_alpha=0x7f070037;
	public static final int cpv_preset_checked;
	public static final int float_dlg_bg=0x7f070055;
	public static final int ic_actionbar_back=0x7f070061;
	public static final int ic_actionbar_search=0x7f070062;
	public static final int ic_audiopicker_pause=0x7f070067;
	public static final int ic_audiopicker_pick=0x7f070068;
	public static final int ic_audiopicker_play=0x7f070069;
	/**
	 * Not usable as a switch case label or annotation value, because its initializer is not part
	 * of the declaration.
	 */
	public static final int ic_close;
	public static final int ic_delete_66=0x7f070084;
	public static final int ic_delete_red=0x7f070085;
	public static final int ic_info_66=0x7f0700a0;
	public static final int ic_location=0x7f0700a8;
	public static final int ic_mosaic_style=0x7f0700b4;
	public static final int ic_picker_album_check=0x7f0700ca;
	public static final int ic_picker_check=0x7f0700cb;
	public static final int ic_picker_check_checked=0x7f0700cc;
	public static final int ic_rotation_66=0x7f0700e0;
	public static final int ic_share_66=0x7f0700ed;
	public static final int ic_stable_pos=0x7f0700fd;
	public static final int ic_to_top=0x7f070106;
	public static final int notification_action_background=0x7f07016d;
	public static final int notification_bg=0x7f07016e;
	public static final int notification_bg_low=0x7f07016f;
	public static final int notification_bg_low_normal=0x7f070170;
	public static final int notification_bg_low_pressed=0x7f070171;
	public static final int notification_bg_normal=0x7f070172;
	public static final int notification_bg_normal_pressed=0x7f070173;
	public static final int notification_icon_background=0x7f070174;
	public static final int notification_template_icon_bg=0x7f070175;
	public static final int notification_template_icon_low_bg=0x7f070176;
	public static final int notification_tile_bg=0x7f070177;
	public static final int notify_panel_notification_icon_bg=0x7f070178;
	public static final int picker_right_arrow=0x7f070179;
	public static final int settings_item_fg=0x7f070181;

	static {
		// Each blank final must be assigned exactly once here; the order of these statements does
		// not matter since none reads another.
		common_bg=0x7f070022;
		common_bg2=0x7f070023;
		cpv_preset_checked=0x7f070038;
		ic_close=0x7f070078;
	}
}
