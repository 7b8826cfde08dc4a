/*
 * Two boolean resource ids, both with the high half 0x7f04.
 */
package app.resource.ids;

public final class BoolRes {

	public static final int default_circle_indicator_centered=0x7f040000;
	public static final int default_circle_indicator_snap=0x7f040001;
}
