/*
 * Declares named int ids as public static final constants and nothing else. Each is a compile-time
 * constant, so code that reads one has the number copied in when that code is compiled. A change
 * here takes effect only after those readers are recompiled. The names are case-sensitive, and
 * several blocks below interleave their values within one shared span.
 */
package app.image.crop;

public final class ViewIds  {

  /**
   * This first block runs in ascending value order and ascending name order together. The later
   * blocks fill gaps between its values.
   */
  public static final int action_container = 2131230771;
  public static final int action_divider = 2131230772;
  public static final int action_image = 2131230773;
  public static final int action_text = 2131230774;
  public static final int actions = 2131230775;
  public static final int album_name = 2131230789;
  public static final int album_name_layout = 2131230790;
  public static final int alpha_bar = 2131230793;
  public static final int async = 2131230809;
  public static final int auto = 2131230810;
  public static final int bg_root = 2131230820;
  public static final int blocking = 2131230824;
  public static final int bold_bar = 2131230826;
  /**
   * Short names such as bottom, center, left and top cannot be used unqualified elsewhere in the
   * package. Readers write ViewIds.top or use a static import, so fields such as BitmapCropper.top
   * are unaffected.
   */
  public static final int bottom = 2131230829;
  public static final int bottom_bar = 2131230830;
  public static final int bottom_bar_container = 2131230831;
  public static final int bottom_text = 2131230834;
  public static final int btnNegative = 2131230838;
  public static final int btnNeutral = 2131230839;
  public static final int btnPositive = 2131230840;
  public static final int btn_layout = 2131230844;
  public static final int btn_radio = 2131230845;
  public static final int cancel = 2131230848;
  public static final int captured_image = 2131230853;
  public static final int center = 2131230860;
  public static final int centerCrop = 2131230861;
  public static final int centerInside = 2131230862;
  public static final int chronometer = 2131230866;
  /**
   * This is distinct from Circle in the second block: lowercase circle is 2131230867, while Circle
   * is 2131230721.
   */
  public static final int circle = 2131230867;
  public static final int close = 2131230873;
  /**
   * The color_picker_cancel1 to color_picker_preset constants further down take the six values
   * right after this one.
   */
  public static final int color_picker = 2131230876;
  public static final int cpv_arrow_right = 2131230890;
  public static final int cpv_color_image_view = 2131230891;
  public static final int cpv_color_panel_new = 2131230892;
  public static final int cpv_color_panel_old = 2131230893;
  public static final int cpv_color_panel_view = 2131230894;
  public static final int cpv_color_picker_view = 2131230895;
  public static final int cpv_hex = 2131230896;
  public static final int delete = 2131230911;
  public static final int delete_confirm = 2131230912;
  public static final int dim = 2131230915;
  public static final int doodle_color_circle = 2131230918;
  public static final int doodle_rect_view = 2131230920;
  public static final int duration = 2131230929;
  public static final int duration_row = 2131230930;
  public static final int empty = 2131230933;
  public static final int end = 2131230936;
  public static final int fitCenter = 2131230959;
  public static final int forever = 2131230964;
  public static final int glide_custom_view_target_tag = 2131230969;
  public static final int icon = 2131230976;
  public static final int icon_group = 2131230977;
  public static final int indicator = 2131230991;
  public static final int info = 2131230992;
  public static final int italic = 2131230993;
  public static final int left = 2131231046;
  public static final int line1 = 2131231054;
  public static final int line3 = 2131231055;
  public static final int list = 2131231057;
  public static final int location = 2131231062;
  public static final int main_panel = 2131231065;
  public static final int menu_crop = 2131231070;
  public static final int menu_doodle = 2131231071;
  public static final int menu_mosaic = 2131231074;
  public static final int menu_save = 2131231075;
  public static final int menu_share = 2131231076;
  public static final int more = 2131231082;
  public static final int msg = 2131231087;
  public static final int none = 2131231106;
  public static final int normal = 2131231107;
  public static final int notification_background = 2131231109;
  public static final int notification_main_column = 2131231110;
  public static final int notification_main_column_container = 2131231111;
  public static final int off = 2131231112;
  public static final int ok = 2131231113;
  public static final int on = 2131231115;
  public static final int onTouch = 2131231116;
  public static final int oval = 2131231117;
  public static final int pager = 2131231118;
  public static final int path = 2131231120;
  public static final int pick = 2131231125;
  public static final int play = 2131231126;
  /**
   * ViewIds.player, LayoutIds.player and ExtraIds.player hold three different numbers, so the
   * class name decides which one is meant.
   */
  public static final int player = 2131231127;
  public static final int pop_close = 2131231128;
  public static final int positive_btn = 2131231130;
  public static final int rectangle = 2131231140;
  public static final int red_point = 2131231142;
  public static final int resolution = 2131231148;
  public static final int right = 2131231152;
  public static final int right_icon = 2131231154;
  public static final int right_side = 2131231155;
  public static final int root = 2131231158;
  public static final int rotation = 2131231161;
  public static final int roundRect = 2131231162;
  public static final int search = 2131231177;
  public static final int seek = 2131231178;
  public static final int set = 2131231183;
  public static final int shades_divider = 2131231185;
  public static final int shades_layout = 2131231186;
  public static final int share = 2131231189;
  public static final int size = 2131231193;
  public static final int size_bar = 2131231194;
  public static final int square = 2131231197;
  public static final int st_fake = 2131231198;
  public static final int start = 2131231202;
  public static final int statusbarutil_fake_status_bar_view = 2131231208;
  public static final int statusbarutil_translucent_view = 2131231209;
  /**
   * tag_data, tag_pos and tag_vh leave gaps in value that tag_transition_group and the two
   * tag_unhandled constants in the second block fill.
   */
  public static final int tag_data = 2131231247;
  public static final int tag_pos = 2131231251;
  public static final int tag_vh = 2131231256;
  public static final int text = 2131231258;
  public static final int text2 = 2131231259;
  public static final int time = 2131231263;
  public static final int top = 2131231277;
  public static final int top_bar = 2131231278;
  public static final int type = 2131231296;
  public static final int vol_icon = 2131231321;
  public static final int volume = 2131231322;
  public static final int volume_bar = 2131231323;

  /**
   * These seventeen names take consecutive values from 2131230720, below every value in the first
   * block.
   */
  public static final int ChasingDots = 2131230720;
  public static final int Circle = 2131230721;
  public static final int CropOverlayView = 2131230722;
  public static final int CubeGrid = 2131230723;
  public static final int DoubleBounce = 2131230724;
  public static final int FadingCircle = 2131230725;
  public static final int FoldingCube = 2131230726;
  public static final int ImageView_image = 2131230727;
  public static final int MultiplePulse = 2131230728;
  public static final int MultiplePulseRing = 2131230729;
  public static final int Pulse = 2131230730;
  public static final int PulseRing = 2131230731;
  public static final int RotatingCircle = 2131230732;
  public static final int RotatingPlane = 2131230733;
  public static final int ThreeBounce = 2131230734;
  public static final int WanderingCubes = 2131230735;
  public static final int Wave = 2131230736;
  /**
   * These three fall between tag_pos and tag_vh by value.
   */
  public static final int tag_transition_group = 2131231253;
  public static final int tag_unhandled_key_event_manager = 2131231254;
  public static final int tag_unhandled_key_listeners = 2131231255;
  /**
   * transparency_layout to transparency_title take four consecutive values.
   */
  public static final int transparency_layout = 2131231289;
  public static final int transparency_seekbar = 2131231290;
  public static final int transparency_text = 2131231291;
  public static final int transparency_title = 2131231292;
  public static final int video_icon = 2131231312;

    /**
     * cover_view lies just below cpv_arrow_right in value.
     */
    public static final int cover_view = 2131230889;

    public static final int color_picker_cancel1 = 2131230877;

    public static final int color_picker_cancel2 = 2131230878;

    /**
     * This has the same name as LayoutIds.color_picker_custom but a different number. Passing one
     * where the other is expected still compiles, since both are plain ints.
     */
    public static final int color_picker_custom = 2131230879;

    public static final int color_picker_ok1 = 2131230880;

    public static final int color_picker_ok2 = 2131230881;

    public static final int color_picker_preset = 2131230882;

  /**
   * cropImageView directly follows cpv_hex, and the six crop_image_menu constants follow it one by
   * one. ExtraIds.crop_image_menu is a separate constant.
   */
  public static final int cropImageView = 2131230897;
  public static final int crop_image_menu_crop = 2131230898;
  public static final int crop_image_menu_flip = 2131230899;
  public static final int crop_image_menu_flip_horizontally = 2131230900;
  public static final int crop_image_menu_flip_vertically = 2131230901;
  public static final int crop_image_menu_rotate_left = 2131230902;
  public static final int crop_image_menu_rotate_right = 2131230903;
    /**
     * These doodle constants interleave by value with doodle_color_circle and doodle_rect_view in
     * the first block.
     */
    public static final int doodle_close = 2131230917;
    public static final int doodle_mode = 2131230919;
    public static final int doodle_redo = 2131230921;
    public static final int doodle_style = 2131230922;
    public static final int doodle_undo = 2131230923;

    /**
     * empty_view takes the value right after empty.
     */
    public static final int empty_view = 2131230934;

    public static final int gridView = 2131230972;

    public static final int image = 2131230983;

    /**
     * mosaic_close to mosaic_undo are consecutive and sit between more and msg in value.
     */
    public static final int mosaic_close = 2131231083;
    public static final int mosaic_redo = 2131231084;
    public static final int mosaic_style = 2131231085;
    public static final int mosaic_undo = 2131231086;

  /**
   * photo_grid sits just below pick, and rootview just above root.
   */
  public static final int photo_grid = 2131231124;
  public static final int rootview = 2131231159;
    /**
     * The two stub constants are not adjacent in value.
     */
    public static final int stub_doodle_toolbar = 2131231213;
    public static final int stub_mosaic_toolbar = 2131231217;

  /**
   * title through to_top are consecutive.
   */
  public static final int title = 2131231270;
  public static final int title_btn = 2131231271;
  public static final int title_divider = 2131231272;
  public static final int title_layout = 2131231273;
  public static final int to_top = 2131231274;
  /**
   * From here on, declaration order and value order differ: top_redo is declared before the
   * top_menu constants yet is larger than all three.
   */
  public static final int top_redo = 2131231283;
    public static final int top_menu_crop = 2131231280;
    public static final int top_menu_save = 2131231281;
    public static final int top_menu_share = 2131231282;
    /**
     * top_undo and top_undo_redo take consecutive values.
     */
    public static final int top_undo = 2131231285;
    public static final int top_undo_redo = 2131231286;
}
