/*
 * Color resource ids stored as compile-time int constants, all with the high half 0x7f05 and
 * rising in name order.
 */
package app.resource.ids;

public final class ColorRes {

	public static final int common_divider_color=0x7f050010;
	public static final int default_circle_indicator_fill_color=0x7f05001d;
	public static final int default_circle_indicator_page_color=0x7f05001e;
	public static final int default_circle_indicator_stroke_color=0x7f05001f;
	public static final int dialog_btn_color_dark=0x7f050021;
	public static final int dialog_title_color_dark=0x7f050023;
	public static final int media_picker_st_color=0x7f05002f;
	/**
	 * Sits one above media_picker_st_color because a name sorts right after its own prefix.
	 */
	public static final int media_picker_st_color2=0x7f050030;
	public static final int notification_action_color_filter=0x7f050033;
	public static final int notification_icon_bg_color=0x7f050034;
	public static final int ripple_material_light=0x7f050038;
	public static final int secondary_text_default_material_light=0x7f05003a;
	public static final int summery_dark=0x7f05003c;
}
