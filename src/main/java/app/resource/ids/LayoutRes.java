/*
 * Layout resource ids under the high half 0x7f0a, rising in name order. Twelve are blank finals
 * assigned in the static block, so only the inline ones are compile-time constants.
 */
package app.resource.ids;

public final class LayoutRes {

	public static final int act_audio_picker=0x7f0a0001;
	public static final int act_dlg=0x7f0a000d;
	public static final int act_media_picker=0x7f0a0013;
	public static final int color_picker_custom=0x7f0a0038;
	public static final int color_picker_preset=0x7f0a0039;
	/**
	 * Set below to 0x7f0a003b, right before the inline cpv_color_item_circle2 at 0x7f0a003c,
	 * because the suffix 2 sorts just after the bare name.
	 */
	public static final int cpv_color_item_circle;
	public static final int cpv_color_item_circle2=0x7f0a003c;
	public static final int cpv_color_item_square;
	public static final int cpv_dialog_color_picker;
	public static final int cpv_dialog_presets;
	public static final int float_dlg;
	public static final int frag_local_audio=0x7f0a0059;
	public static final int item_audio_picker_album=0x7f0a005c;
	public static final int item_icon_label;
	public static final int item_icon_label3;
	public static final int item_md_dlg_singchoice;
	public static final int item_music_picker=0x7f0a0073;
	public static final int item_picker_album=0x7f0a0078;
	public static final int item_picker_media=0x7f0a0079;
	public static final int item_summery_singlechoice;
	public static final int md_dlg;
	public static final int md_dlg_msg;
	public static final int msg_dlg=0x7f0a0090;
	public static final int notification_action=0x7f0a0092;
	public static final int notification_action_tombstone=0x7f0a0093;
	public static final int notification_template_custom_big=0x7f0a009a;
	public static final int notification_template_icon_group=0x7f0a009b;
	public static final int notification_template_part_chronometer=0x7f0a009f;
	public static final int notification_template_part_time=0x7f0a00a0;
	public static final int share_dlg;

	static {
		// Each blank final needs exactly one assignment here. Removing one is a compile error, but
		// changing a value silently changes which layout the id names.
		cpv_color_item_circle=0x7f0a003b;
		cpv_color_item_square=0x7f0a003d;
		cpv_dialog_color_picker=0x7f0a003e;
		cpv_dialog_presets=0x7f0a003f;
		float_dlg=0x7f0a0057;
		item_icon_label=0x7f0a006d;
		item_icon_label3=0x7f0a006e;
		item_md_dlg_singchoice=0x7f0a006f;
		item_summery_singlechoice=0x7f0a007e;
		md_dlg=0x7f0a008b;
		md_dlg_msg=0x7f0a008c;
		share_dlg=0x7f0a00a8;
	}
}
