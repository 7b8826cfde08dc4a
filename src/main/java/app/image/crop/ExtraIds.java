/*
 * Declares three named int ids; player here differs from ViewIds.player and LayoutIds.player.
 */
package app.image.crop;

public final class ExtraIds  {

  public static final int crop_image_menu = 2131427333;
  public static final int local_audio_picker = 2131427337;
  public static final int player = 2131427340;
}
