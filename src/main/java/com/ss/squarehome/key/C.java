/*
 * Status values (unspecified, allow, not allow) and a status-changed broadcast action name.
 */
package com.ss.squarehome.key;

public class C {
	public static final int UNSPECIFIED = 0;
	public static final int ALLOW = 1;
	public static final int NOT_ALLOW = 2;

	public static final String ACTION_STATUS_CHANGED = "com.ss.squarehome.key.STATUS_CHANGED";
}
