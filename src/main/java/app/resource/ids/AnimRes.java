/*
 * Animation resource ids; all six share the high half 0x7f01 and count up from 0x0000 in name
 * order.
 */
package app.resource.ids;

public final class AnimRes {

	public static final int doodle_style_enter=0x7f010000;
	public static final int doodle_style_exit=0x7f010001;
	public static final int fade_in=0x7f010002;
	public static final int fade_in_fast=0x7f010003;
	public static final int fade_out=0x7f010004;
	public static final int fade_out_fast=0x7f010005;
}
