/*
 * Two integer resource ids under the high half 0x7f09, both compile-time constants.
 */
package app.resource.ids;

public final class IntegerRes {

	public static final int default_circle_indicator_orientation=0x7f090001;
	public static final int status_bar_notification_info_maxnum=0x7f090004;
}
