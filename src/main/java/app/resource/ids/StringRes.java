/*
 * Holds a flat table of named integer identifiers as public static final int fields, with no
 * methods and nothing to call. Values rise in step with the field names in ASCII order, from
 * 2131623936 up to 2131624362, and 44 values in that span are left unassigned. Most fields have
 * constant initializers, so code that reads them gets the literal copied in at compile time. The
 * four cpv_ fields are instead filled by the static block at the end, so reading one of them
 * forces this class to initialize at run time.
 */
package app.resource.ids;

/**
 * Declared final, so it cannot be subclassed. It declares no constructor, so the implicit public
 * one still exists, though an instance offers nothing the static fields do not. The span works out
 * as follows: 2131624362 minus 2131623936 is 426, so the range holds 427 values, 383 of them used
 * by fields here and 44 unused.
 */
public final class StringRes
{
    /**
     * Lowest value in the table. Each later name in ASCII order gets a higher value, usually
     * exactly one more, so acc_permission_required below is 2131623937. A field added with a value
     * out of this order would still compile, but it would break the pattern that makes unused
     * values easy to spot.
     */
    public static final int acc_desc = 2131623936;
    /**
     * Because this is a constant variable, any class compiled against it holds its own copy of
     * 2131623937. Changing the number here does not change those classes until they are
     * recompiled.
     */
    public static final int acc_permission_required = 2131623937;
    public static final int action_back = 2131623938;
    public static final int action_camera = 2131623939;
    public static final int action_flashlight = 2131623940;
    public static final int action_home = 2131623941;
    /**
     * Constant fields like this one may appear as case labels in a switch, because their values
     * are known at compile time; the cpv_ fields cannot, since they are not constant variables.
     */
    public static final int action_power = 2131623942;
    public static final int action_recent = 2131623943;
    public static final int action_screencap = 2131623944;
    public static final int action_title = 2131623945;
    /**
     * No two fields share a value. A duplicate would make two names indistinguishable to any code
     * that compares or switches on these ints.
     */
    public static final int active_music_player = 2131623946;
    public static final int ad_host_tip = 2131623947;
    public static final int ad_load_failed = 2131623948;
    public static final int ad_reward_msg = 2131623949;
    public static final int alive_guide_subtitle_samsung = 2131623950;
    public static final int alive_guide_title = 2131623951;
    public static final int alive_guide_title_samsung = 2131623952;
    /**
     * The value 2131623953 is unused: the field above holds 2131623952 and this one 2131623954, so
     * code that expects every value in the range to have a name here finds none for 2131623953.
     */
    public static final int app_switch = 2131623954;
    public static final int app_switch_on = 2131623955;
    public static final int assistant = 2131623956;
    public static final int assistant_dlg_tip = 2131623957;
    public static final int assistant_enable = 2131623958;
    public static final int assistant_go = 2131623959;
    public static final int assistant_hide = 2131623960;
    public static final int assistant_show = 2131623961;
    public static final int assistant_tip = 2131623962;
    public static final int audio_picker_all = 2131623963;
    public static final int auto_crop = 2131623964;
    public static final int auto_run = 2131623965;
    public static final int autoclick = 2131623966;
    public static final int autoclick_cancel = 2131623967;
    /**
     * 2131623968 is skipped between autoclick_cancel and this field. The ASCII order still holds,
     * since autoclick_cancel sorts before autoclick_config_name.
     */
    public static final int autoclick_config_name = 2131623969;
    public static final int autoclick_config_noname = 2131623970;
    public static final int autoclick_config_settings = 2131623971;
    public static final int autoclick_confirm = 2131623972;
    public static final int autoclick_disabled = 2131623973;
    public static final int autoclick_edit_stream = 2131623974;
    public static final int autoclick_edit_target = 2131623975;
    public static final int autoclick_enabled = 2131623976;
    public static final int autoclick_exit = 2131623977;
    public static final int autoclick_exit_confirm = 2131623978;
    /**
     * 2131623979 falls in the unused slot between autoclick_exit_confirm at 2131623978 and this
     * field at 2131623980.
     */
    public static final int autoclick_faq_title = 2131623980;
    /**
     * The short suffixes h, min, ms and s sort among the longer names purely by ASCII, which is
     * why autoclick_h comes right before autoclick_interval and still takes the next value,
     * 2131623981.
     */
    public static final int autoclick_h = 2131623981;
    public static final int autoclick_interval = 2131623982;
    public static final int autoclick_interval_hint = 2131623983;
    public static final int autoclick_load_stream = 2131623984;
    public static final int autoclick_min = 2131623985;
    public static final int autoclick_ms = 2131623986;
    public static final int autoclick_no_stream = 2131623987;
    public static final int autoclick_open_app = 2131623988;
    public static final int autoclick_params = 2131623989;
    public static final int autoclick_pick_app = 2131623990;
    public static final int autoclick_pixel = 2131623991;
    public static final int autoclick_random_pixel = 2131623992;
    public static final int autoclick_remove = 2131623993;
    public static final int autoclick_repeat_cnt = 2131623994;
    public static final int autoclick_reset_confirm = 2131623995;
    public static final int autoclick_s = 2131623996;
    public static final int autoclick_save = 2131623997;
    public static final int autoclick_save_tip = 2131623998;
    public static final int autoclick_skip_error = 2131623999;
    public static final int autoclick_slide_dur = 2131624000;
    public static final int autoclick_start_delay = 2131624001;
    public static final int autoclick_stop_after = 2131624002;
    public static final int autoclick_stop_never = 2131624003;
    public static final int autoclick_stop_of_circle = 2131624004;
    public static final int autoclick_stop_of_time = 2131624005;
    public static final int autoclick_stream_list = 2131624006;
    public static final int autoclick_stream_name = 2131624007;
    public static final int autoclick_stream_save_tip = 2131624008;
    public static final int autoclick_times = 2131624009;
    public static final int autoclick_tip = 2131624010;
    public static final int autoclick_touch_dur = 2131624011;
    /**
     * The longer name sorts right after autoclick_touch_dur, so it takes 2131624012, one above
     * that field's 2131624011.
     */
    public static final int autoclick_touch_dur2 = 2131624012;
    public static final int autoclick_touch_fre = 2131624013;
    public static final int battery_guide_cancel = 2131624014;
    public static final int bluetooth_off = 2131624015;
    public static final int bluetooth_on = 2131624016;
    public static final int boost = 2131624017;
    public static final int boost_btn = 2131624018;
    public static final int boost_done = 2131624019;
    /**
     * 2131624020 has no field: boost_done holds 2131624019 and this one 2131624021.
     */
    public static final int boost_notice = 2131624021;
    public static final int boost_notice_auto = 2131624022;
    public static final int boost_notice_percent = 2131624023;
    public static final int boost_notice_setting = 2131624024;
    public static final int boost_now = 2131624025;
    public static final int boost_running = 2131624026;
    public static final int boost_settings = 2131624027;
    public static final int boost_whitelist = 2131624028;
    /**
     * boosted sorts after boost_whitelist because the underscore, code 95, is below the letter e,
     * code 101, in ASCII. That ordering is why this field holds 2131624029, one above the
     * 2131624028 of the field before it.
     */
    public static final int boosted = 2131624029;
    public static final int boot_guide_btn_go = 2131624030;
    public static final int boot_guide_btn_got = 2131624031;
    public static final int bottom_gesture = 2131624032;
    public static final int brush = 2131624033;
    public static final int brush_pen_size = 2131624034;
    public static final int camera_in_use = 2131624035;
    public static final int camera_open_error = 2131624036;
    public static final int camera_per_fail = 2131624037;
    public static final int cancel = 2131624038;
    public static final int cancel_mute = 2131624039;
    public static final int cap_deleted = 2131624040;
    public static final int cap_menu_exclude_both = 2131624041;
    public static final int cap_menu_exclude_nav = 2131624042;
    public static final int cap_menu_exclude_st = 2131624043;
    public static final int cap_menu_full = 2131624044;
    public static final int cap_save_tip = 2131624045;
    public static final int cap_saved = 2131624046;
    public static final int capture_btn_cancel = 2131624047;
    public static final int capture_btn_go = 2131624048;
    public static final int capture_denied = 2131624049;
    public static final int click = 2131624050;
    public static final int click_view = 2131624051;
    public static final int close = 2131624052;
    public static final int close_ges = 2131624053;
    public static final int cnt_audio_str = 2131624054;
    public static final int cnt_str = 2131624055;
    public static final int cnt_video_str = 2131624056;
    /**
     * Declared without an initializer, this is a blank final that the static block must assign
     * exactly once. The compiler rejects the class if any of the four cpv_ blanks is left
     * unassigned or is assigned twice. The widest gap in the table sits just before it:
     * cnt_video_str holds 2131624056 and the static block gives this field 2131624076, leaving the
     * 19 values from 2131624057 to 2131624075 unused.
     */
    public static final int cpv_custom;
    public static final int cpv_default_title;
    public static final int cpv_presets;
    public static final int cpv_select;
    /**
     * Unlike the four fields above it, this one has a constant initializer, so it is inlined at
     * compile time while its neighbours are read from the class at run time. Its value,
     * 2131624080, follows directly after cpv_select at 2131624079.
     */
    public static final int cpv_transparency = 2131624080;
    public static final int crop_both = 2131624081;
    public static final int crop_nav = 2131624082;
    public static final int crop_st = 2131624083;
    public static final int ctrlcenter = 2131624084;
    public static final int ctrlcenter_music = 2131624085;
    public static final int ctrlcenter_music_apps = 2131624086;
    public static final int ctrlcenter_no_music_app = 2131624087;
    public static final int custom_icon = 2131624088;
    /**
     * 2131624089 is skipped between custom_icon and delete.
     */
    public static final int delete = 2131624090;
    public static final int detail_info = 2131624091;
    public static final int details = 2131624092;
    public static final int doodle_style_eraser = 2131624093;
    public static final int doodle_style_pen = 2131624094;
    public static final int doodle_style_pen_bold = 2131624095;
    public static final int doodle_style_pen_color = 2131624096;
    public static final int doodle_style_pen_cuscolor = 2131624097;
    public static final int doodle_style_pen_precolor = 2131624098;
    public static final int dot_action_edit = 2131624099;
    public static final int dot_action_save = 2131624100;
    public static final int double_click = 2131624101;
    public static final int double_click_tip = 2131624102;
    public static final int doubleclick_timeout = 2131624103;
    public static final int dpm_active_success = 2131624104;
    public static final int dpm_guide = 2131624105;
    /**
     * Two values, 2131624106 and 2131624107, are unused between dpm_guide and this field.
     */
    public static final int edit_exit_confirm = 2131624108;
    public static final int error_no_metadata = 2131624109;
    public static final int failed_to_get_record_permission = 2131624110;
    public static final int faq = 2131624111;
    public static final int faq_autorun_msg = 2131624112;
    public static final int faq_autorun_title = 2131624113;
    public static final int faq_btn = 2131624114;
    public static final int faq_btn_cap = 2131624115;
    public static final int faq_btn_uninstall = 2131624116;
    public static final int faq_cap_location_msg = 2131624117;
    public static final int faq_cap_location_title = 2131624118;
    public static final int faq_float_icon_disappear_msg = 2131624119;
    public static final int faq_float_icon_disappear_title = 2131624120;
    public static final int faq_uninstall_msg = 2131624121;
    public static final int faq_uninstall_title = 2131624122;
    public static final int fav_app_item_none = 2131624123;
    public static final int feedback = 2131624124;
    public static final int file_name_illegal = 2131624125;
    public static final int file_prefix = 2131624126;
    /**
     * 2131624127 is unused: file_prefix ends at 2131624126 and this field starts at 2131624128.
     */
    public static final int fix_fp = 2131624128;
    public static final int fix_system_ui = 2131624129;
    public static final int fix_system_ui_tip = 2131624130;
    public static final int float_icon = 2131624131;
    public static final int float_menu = 2131624132;
    public static final int float_permission_guide_msg = 2131624133;
    public static final int floatmenu_stable_pos = 2131624134;
    public static final int gallery_mode = 2131624135;
    public static final int gallery_per_tip = 2131624136;
    public static final int gallery_sel_all = 2131624137;
    public static final int gallery_unsel_all = 2131624138;
    /**
     * 2131624139 has no field between gallery_unsel_all and this one.
     */
    public static final int ges_guide = 2131624140;
    public static final int ges_switch = 2131624141;
    public static final int gesture = 2131624142;
    public static final int gesture_faq_title = 2131624143;
    /**
     * Four values, 2131624144 through 2131624147, are skipped here, the third widest gap after the
     * 19 before the cpv_ fields and the 7 before save.
     */
    public static final int grant_now = 2131624148;
    public static final int hide_dot_when_screenrecord = 2131624149;
    public static final int keep_title = 2131624150;
    public static final int lang = 2131624151;
    public static final int lang_auto = 2131624152;
    public static final int layout = 2131624153;
    public static final int layout_device = 2131624154;
    public static final int layout_main = 2131624155;
    public static final int left_gesture = 2131624156;
    public static final int load_failed = 2131624157;
    public static final int loading = 2131624158;
    public static final int local_music = 2131624159;
    public static final int long_click = 2131624160;
    public static final int longclick_guide = 2131624161;
    public static final int main_common_settings = 2131624162;
    public static final int media_apps = 2131624163;
    /**
     * 2131624164 is skipped between media_apps and this field.
     */
    public static final int menu_airplance = 2131624165;
    public static final int menu_back = 2131624166;
    public static final int menu_bluetooth = 2131624167;
    public static final int menu_brightness = 2131624168;
    public static final int menu_data = 2131624169;
    public static final int menu_device = 2131624170;
    public static final int menu_fast_ctrl = 2131624171;
    public static final int menu_fav = 2131624172;
    public static final int menu_flashlight = 2131624173;
    public static final int menu_home = 2131624174;
    public static final int menu_lock = 2131624175;
    public static final int menu_more = 2131624176;
    public static final int menu_none = 2131624177;
    public static final int menu_notification = 2131624178;
    public static final int menu_power = 2131624179;
    public static final int menu_recent = 2131624180;
    public static final int menu_record = 2131624181;
    public static final int menu_rotation = 2131624182;
    public static final int menu_screen_record = 2131624183;
    public static final int menu_screenshot = 2131624184;
    public static final int menu_silent = 2131624185;
    public static final int menu_silent_normal = 2131624186;
    public static final int menu_soft_settings = 2131624187;
    public static final int menu_sys_settings = 2131624188;
    public static final int menu_to_top = 2131624189;
    public static final int menu_volume = 2131624190;
    public static final int menu_volume_down = 2131624191;
    public static final int menu_volume_up = 2131624192;
    public static final int menu_wifi = 2131624193;
    public static final int mic_dlg_btn1 = 2131624194;
    public static final int mic_dlg_btn2 = 2131624195;
    public static final int mic_dlg_btn3 = 2131624196;
    public static final int mic_dlg_msg = 2131624197;
    public static final int mode_grid = 2131624198;
    public static final int mode_list = 2131624199;
    public static final int music_ctrl = 2131624200;
    public static final int musicbrowserlabel = 2131624201;
    public static final int my_screenrecord = 2131624202;
    public static final int my_screenshot = 2131624203;
    public static final int nav_about = 2131624204;
    public static final int nav_autoclick = 2131624205;
    public static final int nav_gallery = 2131624206;
    public static final int nav_settings = 2131624207;
    public static final int nc_cap_saved = 2131624208;
    public static final int nc_guide_title = 2131624209;
    public static final int nc_title = 2131624210;
    public static final int never_remind = 2131624211;
    public static final int new_folder = 2131624212;
    public static final int new_folder2 = 2131624213;
    /**
     * 2131624214 has no field: new_folder2 holds 2131624213 and this one holds 2131624215.
     */
    public static final int next_music = 2131624215;
    public static final int no_action = 2131624216;
    public static final int no_audio = 2131624217;
    public static final int no_crop = 2131624218;
    public static final int no_media = 2131624219;
    public static final int no_photo = 2131624220;
    public static final int no_record_counter = 2131624221;
    public static final int no_search_results = 2131624222;
    public static final int no_video = 2131624223;
    public static final int notification = 2131624224;
    public static final int ok = 2131624225;
    public static final int other_settings = 2131624226;
    /**
     * 2131624227 is unused between other_settings and this field.
     */
    public static final int picker_all_image = 2131624228;
    public static final int picker_all_video = 2131624229;
    public static final int picker_done = 2131624230;
    public static final int picker_max_cnt_tip = 2131624231;
    public static final int picker_photo_title = 2131624232;
    public static final int picker_video_title = 2131624233;
    public static final int player_delete = 2131624234;
    public static final int player_delete_confirm = 2131624235;
    /**
     * 2131624236 is skipped after player_delete_confirm.
     */
    public static final int player_rotation = 2131624237;
    public static final int playlists_title = 2131624238;
    public static final int prev_music = 2131624239;
    /**
     * 2131624240 is skipped between prev_music and this field.
     */
    public static final int record_counter = 2131624241;
    public static final int record_with_audio = 2131624242;
    public static final int remove_ad = 2131624243;
    public static final int remove_ad_msg = 2131624244;
    public static final int reset = 2131624245;
    public static final int reset_dot_style_confirm = 2131624246;
    public static final int reset_menu_settings_confirm = 2131624247;
    public static final int right_gesture = 2131624248;
    public static final int running_process = 2131624249;
    /**
     * Seven values, 2131624250 through 2131624256, are unused between running_process and save,
     * the second widest gap. From here to the last field the values run without a break: the 106
     * fields from save onward take exactly the 106 values from 2131624257 to 2131624362.
     */
    public static final int save = 2131624257;
    public static final int save_cap = 2131624258;
    public static final int save_dir = 2131624259;
    public static final int save_done = 2131624260;
    public static final int save_failed = 2131624261;
    public static final int save_success = 2131624262;
    public static final int scanning = 2131624263;
    public static final int score_guide_msg = 2131624264;
    public static final int score_guide_ok = 2131624265;
    public static final int screenrecord_settings = 2131624266;
    public static final int screenshot_settings = 2131624267;
    public static final int scroll_guide_msg = 2131624268;
    public static final int sd_per_rejected_always = 2131624269;
    public static final int sd_permission_denied_tip = 2131624270;
    public static final int select_a_folder = 2131624271;
    public static final int settings_dot_click = 2131624272;
    public static final int settings_save_format = 2131624273;
    public static final int settings_save_quality = 2131624274;
    public static final int shake_h = 2131624275;
    public static final int shake_l = 2131624276;
    public static final int shake_m = 2131624277;
    public static final int shake_stop_screenrecord = 2131624278;
    public static final int share = 2131624279;
    public static final int share_cap = 2131624280;
    public static final int show_all = 2131624281;
    public static final int show_dot = 2131624282;
    public static final int show_nc = 2131624283;
    public static final int show_nc_tip = 2131624284;
    public static final int silent_per_msg = 2131624285;
    public static final int size = 2131624286;
    public static final int sr_audio_tip = 2131624287;
    public static final int sr_continue_screenoff = 2131624288;
    public static final int sr_disable_shake_stop = 2131624289;
    public static final int sr_hide_dots_tip = 2131624290;
    public static final int sr_hide_dots_tip2 = 2131624291;
    public static final int sr_mode = 2131624292;
    public static final int sr_mode_codec = 2131624293;
    public static final int sr_mode_sys = 2131624294;
    public static final int sr_mode_sys_tip_below_24 = 2131624295;
    public static final int sr_no_record_permission = 2131624296;
    public static final int sr_result_title = 2131624297;
    public static final int sr_show_menu = 2131624298;
    public static final int status_bar_notification_info_overflow = 2131624299;
    public static final int style = 2131624300;
    public static final int switch_nc = 2131624301;
    public static final int switch_sound = 2131624302;
    public static final int tip = 2131624303;
    public static final int toggle_dot = 2131624304;
    public static final int touch_feedback = 2131624305;
    public static final int ucrop_error_input_data_is_absent = 2131624306;
    public static final int ucrop_label_edit_photo = 2131624307;
    public static final int ucrop_label_original = 2131624308;
    public static final int ucrop_menu_crop = 2131624309;
    public static final int ucrop_mutate_exception_hint = 2131624310;
    public static final int uninstall = 2131624311;
    public static final int upgrade = 2131624312;
    public static final int upgrade_force_tip = 2131624313;
    public static final int upgrade_now = 2131624314;
    public static final int upgrade_skip = 2131624315;
    public static final int upgrade_subtitle = 2131624316;
    public static final int upgrade_subtitle2 = 2131624317;
    public static final int upgrade_title = 2131624318;
    public static final int used = 2131624319;
    public static final int video_bit_rate = 2131624320;
    public static final int video_frame_rate = 2131624321;
    public static final int video_params_auto = 2131624322;
    public static final int video_resolution = 2131624323;
    public static final int vinfo_duration = 2131624324;
    public static final int vinfo_path = 2131624325;
    public static final int vinfo_resolution = 2131624326;
    public static final int vinfo_size = 2131624327;
    public static final int vinfo_time = 2131624328;
    public static final int vinfo_type = 2131624329;
    public static final int vip_already = 2131624330;
    public static final int vip_fail_get_sku = 2131624331;
    public static final int vip_guide_msg = 2131624332;
    public static final int vip_guide_ok = 2131624333;
    /**
     * vip_item_1 through vip_item_3 hold 2131624334 to 2131624336, so the digit suffix and the
     * value rise together. The next value, 2131624337, already belongs to vip_lifetime, so a
     * further item in this series could not take it without breaking the one-value-per-field rule.
     */
    public static final int vip_item_1 = 2131624334;
    public static final int vip_item_2 = 2131624335;
    public static final int vip_item_3 = 2131624336;
    public static final int vip_lifetime = 2131624337;
    public static final int vip_month = 2131624338;
    public static final int vip_retry = 2131624339;
    public static final int vip_title = 2131624340;
    public static final int vip_upgrade_done = 2131624341;
    public static final int vip_upgrade_ok = 2131624342;
    public static final int vip_year = 2131624343;
    public static final int vivo_back_start_tip = 2131624344;
    public static final int vivo_back_start_tip2 = 2131624345;
    public static final int volume_alarm = 2131624346;
    public static final int volume_ctrl = 2131624347;
    public static final int volume_ctrl_sound = 2131624348;
    public static final int volume_dlg = 2131624349;
    public static final int volume_dlg_none = 2131624350;
    public static final int volume_dlg_preset = 2131624351;
    public static final int volume_dlg_system = 2131624352;
    public static final int volume_music = 2131624353;
    public static final int volume_newstyle = 2131624354;
    public static final int volume_notification = 2131624355;
    public static final int volume_ringtone = 2131624356;
    public static final int volume_stream = 2131624357;
    public static final int volume_stream_music = 2131624358;
    public static final int volume_voice_call = 2131624359;
    public static final int wifi_off = 2131624360;
    public static final int wifi_on = 2131624361;
    /**
     * Highest value in the table, 2131624362. A field whose name sorts after this one would need a
     * higher number to keep the rising order.
     */
    public static final int write_settings_guide = 2131624362;

    static {
        // Assigns the four blank finals declared above. Their values, 2131624076 to 2131624079,
        // fill the slot between cnt_video_str and cpv_transparency, so the rising order holds even
        // though the assignments sit here. Because these fields are not constant variables, each
        // read from another class goes through the field itself, and the first such read triggers
        // this class's initialization, which runs this block once.
        cpv_custom = 2131624076;
        cpv_default_title = 2131624077;
        cpv_presets = 2131624078;
        cpv_select = 2131624079;
    }
}
