/*
 * The launcher's Application type, which DailyWallpaper casts getApplication() to. The app's own
 * Application chain (MainApplication and its subclasses, named in the manifest) extends it.
 */
package com.ss.squarehome2;

public class Application extends android.app.Application {
}
