/*
 * Declares named int ids as compile-time constants in one ascending run that lies above every
 * value in ViewIds. Readers copy the values in when they are compiled, so a change here needs
 * those readers rebuilt.
 */
package app.image.crop;

public final class LayoutIds  {

    /**
     * The values rise strictly with each declaration, down to sr_result_delete_menu.
     */
    public static final int act_audio_picker = 2131361793;

    public static final int act_cap_edit = 2131361800;

    public static final int act_cap_save = 2131361801;

    public static final int act_dlg = 2131361805;

    public static final int act_media_picker = 2131361811;

    /**
     * cap_edit_bottom_layout and cap_edit_topbar take consecutive values.
     */
    public static final int cap_edit_bottom_layout = 2131361843;
    public static final int cap_edit_topbar = 2131361844;

    public static final int cb_confirm_dlg = 2131361847;

    /**
     * This has the same name as ViewIds.color_picker_custom but a different number; the class name
     * picks which one is meant.
     */
    public static final int color_picker_custom = 2131361848;

    public static final int color_picker_preset = 2131361849;

    /**
     * cpv_color_item_circle through crop_image_view run consecutively.
     */
    public static final int cpv_color_item_circle = 2131361851;

    public static final int cpv_color_item_circle2 = 2131361852;

    public static final int cpv_color_item_square = 2131361853;

    public static final int cpv_dialog_color_picker = 2131361854;

    public static final int cpv_dialog_presets = 2131361855;

    public static final int crop_image_activity = 2131361856;
  public static final int crop_image_view = 2131361857;
  public static final int dlg_info = 2131361865;

  /**
   * The three doodle constants are consecutive, directly after dlg_info.
   */
  public static final int doodle_style_menu = 2131361866;
  public static final int doodle_style_pen = 2131361867;
    public static final int doodle_toolbar = 2131361868;

    public static final int float_dlg = 2131361879;

    public static final int float_record_counter = 2131361880;

    public static final int frag_local_audio = 2131361881;

    public static final int item_audio_picker_album = 2131361884;

    public static final int item_icon_label = 2131361901;

    public static final int item_icon_label3 = 2131361902;

    public static final int item_md_dlg_singchoice = 2131361903;

    public static final int item_music_picker = 2131361907;

    public static final int item_picker_album = 2131361912;

    public static final int item_picker_media = 2131361913;

    public static final int item_summery_singlechoice = 2131361918;

  public static final int md_dlg = 2131361931;
  public static final int md_dlg_msg = 2131361932;

  /**
   * mosaic_style_menu, mosaic_toolbar and msg_dlg are consecutive.
   */
  public static final int mosaic_style_menu = 2131361934;
    public static final int mosaic_toolbar = 2131361935;

    public static final int msg_dlg = 2131361936;

  public static final int notification_action = 2131361938;
  public static final int notification_action_tombstone = 2131361939;
  public static final int notification_template_custom_big = 2131361946;
  public static final int notification_template_icon_group = 2131361947;
  public static final int notification_template_part_chronometer = 2131361951;
  public static final int notification_template_part_time = 2131361952;
  /**
   * This player is a different number from ViewIds.player and ExtraIds.player.
   */
  public static final int player = 2131361953;
  public static final int popup_loading_dlg = 2131361956;
    public static final int popup_share_dlg = 2131361957;



    public static final int share_dlg = 2131361960;

    public static final int sr_result_delete_menu = 2131361965;
}
