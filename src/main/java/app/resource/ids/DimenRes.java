/*
 * Dimension resource ids under the high half 0x7f06, in name order. All but
 * cpv_item_horizontal_padding are compile-time constants. That one is a blank final given its
 * value in the static block, so reads of it are not inlined and it cannot appear where a constant
 * expression is required.
 */
package app.resource.ids;

public final class DimenRes {

	public static final int action_text_size=0x7f060001;
	public static final int button_height=0x7f060004;
	/**
	 * circle2_size (0x7f060010) comes before circle_size (0x7f060011) because the digit 2 sorts
	 * before the underscore.
	 */
	public static final int circle2_size=0x7f060010;
	public static final int circle_size=0x7f060011;
	public static final int circle_size_m=0x7f060012;
	public static final int compat_button_inset_horizontal_material=0x7f060015;
	public static final int compat_button_inset_vertical_material=0x7f060016;
	public static final int compat_button_padding_horizontal_material=0x7f060017;
	public static final int compat_button_padding_vertical_material=0x7f060018;
	public static final int compat_control_corner_material=0x7f060019;
	public static final int compat_notification_large_icon_max_height=0x7f06001a;
	public static final int compat_notification_large_icon_max_width=0x7f06001b;
	public static final int cpv_column_width=0x7f06001c;
	public static final int cpv_dialog_preview_height=0x7f06001d;
	public static final int cpv_dialog_preview_width=0x7f06001e;
	/**
	 * The compiler demands exactly one assignment to this blank static final, which the static
	 * block makes; deleting that line or adding a second assignment fails to compile. Example:
	 * case DimenRes.button_height is a legal switch label, but case
	 * DimenRes.cpv_item_horizontal_padding is not.
	 */
	public static final int cpv_item_horizontal_padding;
	public static final int cpv_item_size=0x7f060020;
	public static final int cpv_required_padding=0x7f060021;
	public static final int default_circle_indicator_radius=0x7f060030;
	public static final int default_circle_indicator_stroke_width=0x7f060031;
	public static final int dialog_btn_textsize=0x7f060034;
	public static final int dialog_title_textsize=0x7f060035;
	public static final int media_picker_bottombar=0x7f060060;
	public static final int notification_action_icon_size=0x7f06006c;
	public static final int notification_action_text_size=0x7f06006d;
	public static final int notification_big_circle_margin=0x7f06006e;
	public static final int notification_content_margin_start=0x7f06006f;
	public static final int notification_large_icon_height=0x7f060070;
	public static final int notification_large_icon_width=0x7f060071;
	public static final int notification_main_column_padding_top=0x7f060072;
	public static final int notification_media_narrow_margin=0x7f060073;
	public static final int notification_right_icon_size=0x7f060074;
	public static final int notification_right_side_padding_top=0x7f060075;
	public static final int notification_small_icon_background_padding=0x7f060076;
	public static final int notification_small_icon_size_as_large=0x7f060077;
	public static final int notification_subtext_size=0x7f060078;
	public static final int notification_top_pad=0x7f060079;
	public static final int notification_top_pad_large_text=0x7f06007a;
	public static final int status_bar_height=0x7f06008d;

	static {
		// 0x7f06001f falls between cpv_dialog_preview_width and cpv_item_size, matching the name
		// order of the inline entries.
		cpv_item_horizontal_padding=0x7f06001f;
	}
}
