/*
 * Gives each string resource a fixed int id under a readable name. Every value shares the upper
 * half 0x7f0e, and only the low 16 bits differ. The values rise as the names run in character-code
 * order, from 0x7f0e0000 for acc_desc to 0x7f0e01aa for write_settings_guide. Most ids are
 * compile-time constants, while six are blank finals set once in the static initializer, and their
 * values fill gaps in the same sequence. The class has no methods and no mutable state, and the
 * JVM runs the static block once, before any of those six fields can be read.
 */
package app.image.crop;

/**
 * String resource ids.
 */
public final class StringRes {
    /**
     * This is the lowest id in the class: 0x7f0e0000, which is 2131623936 in decimal and positive
     * because the top bit of the int is clear. Each constant is a plain int, so the compiler
     * cannot tell a string id from any other int, and passing one where another kind of id is
     * expected is not caught here.
     */
    public static final int acc_desc               = 0x7f0e0000;
    /**
     * While there is no gap, the low 16 bits go up by one per name, so this one is 0x7f0e0000 + 1.
     * Each value must be unique in this class, because two names with the same number would name
     * the same resource.
     */
    public static final int acc_permission_required = 0x7f0e0001;
    /**
     * Because these are compile-time constants, the compiler copies the number into every class
     * that reads them. After a value here changes, those classes must be recompiled, or they keep
     * the old number.
     */
    public static final int action_back            = 0x7f0e0002;
    public static final int action_camera          = 0x7f0e0003;
    public static final int action_flashlight      = 0x7f0e0004;
    public static final int action_home            = 0x7f0e0005;
    public static final int action_power           = 0x7f0e0006;
    public static final int action_recent          = 0x7f0e0007;
    public static final int action_screencap       = 0x7f0e0008;
    public static final int action_title           = 0x7f0e0009;
    public static final int active_music_player    = 0x7f0e000a;
    public static final int ad_host_tip            = 0x7f0e000b;
    public static final int ad_load_failed         = 0x7f0e000c;
    public static final int ad_reward_msg          = 0x7f0e000d;
    public static final int alive_guide_subtitle_samsung = 0x7f0e000e;
    public static final int alive_guide_title      = 0x7f0e000f;
    public static final int alive_guide_title_samsung = 0x7f0e0010;
    /**
     * The values rise but are not contiguous: the previous constant is 0x10 and this one is 0x12,
     * and no constant here takes 0x7f0e0011. So never compute an id by adding an offset to a
     * neighbour's id; always read the named constant.
     */
    public static final int app_switch             = 0x7f0e0012;
    public static final int app_switch_on          = 0x7f0e0013;
    public static final int assistant              = 0x7f0e0014;
    public static final int assistant_dlg_tip      = 0x7f0e0015;
    public static final int assistant_enable       = 0x7f0e0016;
    public static final int assistant_go           = 0x7f0e0017;
    public static final int assistant_hide         = 0x7f0e0018;
    public static final int assistant_show         = 0x7f0e0019;
    public static final int assistant_tip          = 0x7f0e001a;
    public static final int audio_picker_all       = 0x7f0e001b;
    public static final int auto_crop              = 0x7f0e001c;
    public static final int auto_run               = 0x7f0e001d;
    public static final int autoclick              = 0x7f0e001e;
    public static final int autoclick_cancel       = 0x7f0e001f;
    /**
     * This is another single skip: autoclick_cancel is 0x1f and this is 0x21, so no constant here
     * uses 0x7f0e0020.
     */
    public static final int autoclick_config_name  = 0x7f0e0021;
    public static final int autoclick_config_noname = 0x7f0e0022;
    public static final int autoclick_config_settings = 0x7f0e0023;
    public static final int autoclick_confirm      = 0x7f0e0024;
    public static final int autoclick_disabled     = 0x7f0e0025;
    public static final int autoclick_edit_stream  = 0x7f0e0026;
    public static final int autoclick_edit_target  = 0x7f0e0027;
    public static final int autoclick_enabled      = 0x7f0e0028;
    public static final int autoclick_exit         = 0x7f0e0029;
    public static final int autoclick_exit_confirm = 0x7f0e002a;
    /**
     * 0x2b is skipped between autoclick_exit_confirm (0x2a) and this (0x2c), and the rising order
     * still holds.
     */
    public static final int autoclick_faq_title    = 0x7f0e002c;
    public static final int autoclick_h            = 0x7f0e002d;
    public static final int autoclick_interval     = 0x7f0e002e;
    public static final int autoclick_interval_hint = 0x7f0e002f;
    public static final int autoclick_load_stream  = 0x7f0e0030;
    public static final int autoclick_min          = 0x7f0e0031;
    public static final int autoclick_ms           = 0x7f0e0032;
    public static final int autoclick_no_stream    = 0x7f0e0033;
    public static final int autoclick_open_app     = 0x7f0e0034;
    public static final int autoclick_params       = 0x7f0e0035;
    public static final int autoclick_pick_app     = 0x7f0e0036;
    public static final int autoclick_pixel        = 0x7f0e0037;
    public static final int autoclick_random_pixel = 0x7f0e0038;
    public static final int autoclick_remove       = 0x7f0e0039;
    public static final int autoclick_repeat_cnt   = 0x7f0e003a;
    public static final int autoclick_reset_confirm = 0x7f0e003b;
    public static final int autoclick_s            = 0x7f0e003c;
    public static final int autoclick_save         = 0x7f0e003d;
    public static final int autoclick_save_tip     = 0x7f0e003e;
    public static final int autoclick_skip_error   = 0x7f0e003f;
    public static final int autoclick_slide_dur    = 0x7f0e0040;
    public static final int autoclick_start_delay  = 0x7f0e0041;
    public static final int autoclick_stop_after   = 0x7f0e0042;
    public static final int autoclick_stop_never   = 0x7f0e0043;
    public static final int autoclick_stop_of_circle = 0x7f0e0044;
    public static final int autoclick_stop_of_time = 0x7f0e0045;
    public static final int autoclick_stream_list  = 0x7f0e0046;
    public static final int autoclick_stream_name  = 0x7f0e0047;
    public static final int autoclick_stream_save_tip = 0x7f0e0048;
    public static final int autoclick_times        = 0x7f0e0049;
    public static final int autoclick_tip          = 0x7f0e004a;
    public static final int autoclick_touch_dur    = 0x7f0e004b;
    /**
     * A name that is a prefix of another sorts first, so autoclick_touch_dur (0x4b) comes just
     * before this one (0x4c).
     */
    public static final int autoclick_touch_dur2   = 0x7f0e004c;
    public static final int autoclick_touch_fre    = 0x7f0e004d;
    public static final int battery_guide_cancel   = 0x7f0e004e;
    public static final int bluetooth_off          = 0x7f0e004f;
    public static final int bluetooth_on           = 0x7f0e0050;
    public static final int boost                  = 0x7f0e0051;
    public static final int boost_btn              = 0x7f0e0052;
    public static final int boost_done             = 0x7f0e0053;
    /**
     * boost_done is 0x53 and this is 0x55, so no constant here uses 0x54.
     */
    public static final int boost_notice           = 0x7f0e0055;
    public static final int boost_notice_auto      = 0x7f0e0056;
    public static final int boost_notice_percent   = 0x7f0e0057;
    public static final int boost_notice_setting   = 0x7f0e0058;
    public static final int boost_now              = 0x7f0e0059;
    public static final int boost_running          = 0x7f0e005a;
    public static final int boost_settings         = 0x7f0e005b;
    public static final int boost_whitelist        = 0x7f0e005c;
    public static final int boosted                = 0x7f0e005d;
    public static final int boot_guide_btn_go      = 0x7f0e005e;
    public static final int boot_guide_btn_got     = 0x7f0e005f;
    public static final int bottom_gesture         = 0x7f0e0060;
    public static final int brush                  = 0x7f0e0061;
    public static final int brush_pen_size         = 0x7f0e0062;
    public static final int camera_in_use          = 0x7f0e0063;
    public static final int camera_open_error      = 0x7f0e0064;
    public static final int camera_per_fail        = 0x7f0e0065;
    public static final int cancel                 = 0x7f0e0066;
    public static final int cancel_mute            = 0x7f0e0067;
    public static final int cap_deleted            = 0x7f0e0068;
    public static final int cap_menu_exclude_both  = 0x7f0e0069;
    public static final int cap_menu_exclude_nav   = 0x7f0e006a;
    public static final int cap_menu_exclude_st    = 0x7f0e006b;
    public static final int cap_menu_full          = 0x7f0e006c;
    public static final int cap_save_tip           = 0x7f0e006d;
    public static final int cap_saved              = 0x7f0e006e;
    public static final int capture_btn_cancel     = 0x7f0e006f;
    public static final int capture_btn_go         = 0x7f0e0070;
    public static final int capture_denied         = 0x7f0e0071;
    public static final int click                  = 0x7f0e0072;
    public static final int click_view             = 0x7f0e0073;
    public static final int close                  = 0x7f0e0074;
    public static final int close_ges              = 0x7f0e0075;
    public static final int cnt_audio_str          = 0x7f0e0076;
    public static final int cnt_str                = 0x7f0e0077;
    public static final int cnt_video_str          = 0x7f0e0078;
    /**
     * This is the largest jump in the class: cnt_video_str is 0x78 and this is 0x8c, a step of
     * 0x14 (20). No name here uses 0x79 through 0x8b, which is 19 values. Any value placed in that
     * range must still not repeat one used elsewhere in the class.
     */
    public static final int cpv_custom             = 0x7f0e008c;
    public static final int cpv_default_title      = 0x7f0e008d;
    public static final int cpv_presets            = 0x7f0e008e;
    public static final int cpv_select             = 0x7f0e008f;
    public static final int cpv_transparency       = 0x7f0e0090;
    public static final int crop_both              = 0x7f0e0091;
    public static final int crop_nav               = 0x7f0e0092;
    public static final int crop_st                = 0x7f0e0093;
    public static final int ctrlcenter             = 0x7f0e0094;
    public static final int ctrlcenter_music       = 0x7f0e0095;
    public static final int ctrlcenter_music_apps  = 0x7f0e0096;
    public static final int ctrlcenter_no_music_app = 0x7f0e0097;
    public static final int custom_icon            = 0x7f0e0098;
    /**
     * custom_icon is 0x98 and this is 0x9a, so no constant here uses 0x99.
     */
    public static final int delete                 = 0x7f0e009a;
    /**
     * This is 0x9c. The 0x9b between it and delete belongs to detail_info, which is assigned in
     * the static initializer rather than in this list.
     */
    public static final int details                = 0x7f0e009c;
    public static final int doodle_style_eraser    = 0x7f0e009d;
    public static final int doodle_style_pen       = 0x7f0e009e;
    public static final int doodle_style_pen_bold  = 0x7f0e009f;
    public static final int doodle_style_pen_color = 0x7f0e00a0;
    public static final int doodle_style_pen_cuscolor = 0x7f0e00a1;
    public static final int doodle_style_pen_precolor = 0x7f0e00a2;
    /**
     * This starts at 0xa5 because 0xa3 and 0xa4 belong to dot_action_edit and dot_action_save from
     * the static initializer. In name order those two follow doodle_style_pen_precolor (0xa2).
     */
    public static final int double_click           = 0x7f0e00a5;
    public static final int double_click_tip       = 0x7f0e00a6;
    /**
     * Names sort by character code: '_' (0x5f) comes before 'c' (0x63), so double_click_tip (0xa6)
     * comes before this one (0xa7).
     */
    public static final int doubleclick_timeout    = 0x7f0e00a7;
    public static final int dpm_active_success     = 0x7f0e00a8;
    public static final int dpm_guide              = 0x7f0e00a9;
    /**
     * dpm_guide is 0xa9 and this is 0xac, so no name here uses 0xaa or 0xab.
     */
    public static final int edit_exit_confirm      = 0x7f0e00ac;
    public static final int error_no_metadata      = 0x7f0e00ad;
    public static final int failed_to_get_record_permission = 0x7f0e00ae;
    public static final int faq                    = 0x7f0e00af;
    public static final int faq_autorun_msg        = 0x7f0e00b0;
    public static final int faq_autorun_title      = 0x7f0e00b1;
    public static final int faq_btn                = 0x7f0e00b2;
    public static final int faq_btn_cap            = 0x7f0e00b3;
    public static final int faq_btn_uninstall      = 0x7f0e00b4;
    public static final int faq_cap_location_msg   = 0x7f0e00b5;
    public static final int faq_cap_location_title = 0x7f0e00b6;
    public static final int faq_float_icon_disappear_msg = 0x7f0e00b7;
    public static final int faq_float_icon_disappear_title = 0x7f0e00b8;
    public static final int faq_uninstall_msg      = 0x7f0e00b9;
    public static final int faq_uninstall_title    = 0x7f0e00ba;
    public static final int fav_app_item_none      = 0x7f0e00bb;
    public static final int feedback               = 0x7f0e00bc;
    public static final int file_name_illegal      = 0x7f0e00bd;
    public static final int file_prefix            = 0x7f0e00be;
    /**
     * file_prefix is 0xbe and this is 0xc0, so 0xbf is skipped.
     */
    public static final int fix_fp                 = 0x7f0e00c0;
    public static final int fix_system_ui          = 0x7f0e00c1;
    public static final int fix_system_ui_tip      = 0x7f0e00c2;
    public static final int float_icon             = 0x7f0e00c3;
    public static final int float_menu             = 0x7f0e00c4;
    public static final int float_permission_guide_msg = 0x7f0e00c5;
    public static final int floatmenu_stable_pos   = 0x7f0e00c6;
    public static final int gallery_mode           = 0x7f0e00c7;
    public static final int gallery_per_tip        = 0x7f0e00c8;
    public static final int gallery_sel_all        = 0x7f0e00c9;
    public static final int gallery_unsel_all      = 0x7f0e00ca;
    /**
     * gallery_unsel_all is 0xca and this is 0xcc, so 0xcb is skipped.
     */
    public static final int ges_guide              = 0x7f0e00cc;
    public static final int ges_switch             = 0x7f0e00cd;
    public static final int gesture                = 0x7f0e00ce;
    public static final int gesture_faq_title      = 0x7f0e00cf;
    /**
     * gesture_faq_title is 0xcf and this is 0xd4, so four values, 0xd0 through 0xd3, are skipped.
     */
    public static final int grant_now              = 0x7f0e00d4;
    public static final int hide_dot_when_screenrecord = 0x7f0e00d5;
    public static final int keep_title             = 0x7f0e00d6;
    public static final int lang                   = 0x7f0e00d7;
    public static final int lang_auto              = 0x7f0e00d8;
    public static final int layout                 = 0x7f0e00d9;
    public static final int layout_device          = 0x7f0e00da;
    public static final int layout_main            = 0x7f0e00db;
    public static final int left_gesture           = 0x7f0e00dc;
    public static final int load_failed            = 0x7f0e00dd;
    public static final int loading                = 0x7f0e00de;
    public static final int local_music            = 0x7f0e00df;
    public static final int long_click             = 0x7f0e00e0;
    public static final int longclick_guide        = 0x7f0e00e1;
    public static final int main_common_settings   = 0x7f0e00e2;
    public static final int media_apps             = 0x7f0e00e3;
    /**
     * media_apps is 0xe3 and this is 0xe5, so 0xe4 is skipped. The menu_ names then run without a
     * gap up to menu_wifi at 0x101, which is 29 values.
     */
    public static final int menu_airplance         = 0x7f0e00e5;
    public static final int menu_back              = 0x7f0e00e6;
    public static final int menu_bluetooth         = 0x7f0e00e7;
    public static final int menu_brightness        = 0x7f0e00e8;
    public static final int menu_data              = 0x7f0e00e9;
    public static final int menu_device            = 0x7f0e00ea;
    public static final int menu_fast_ctrl         = 0x7f0e00eb;
    public static final int menu_fav               = 0x7f0e00ec;
    public static final int menu_flashlight        = 0x7f0e00ed;
    public static final int menu_home              = 0x7f0e00ee;
    public static final int menu_lock              = 0x7f0e00ef;
    public static final int menu_more              = 0x7f0e00f0;
    public static final int menu_none              = 0x7f0e00f1;
    public static final int menu_notification      = 0x7f0e00f2;
    public static final int menu_power             = 0x7f0e00f3;
    public static final int menu_recent            = 0x7f0e00f4;
    public static final int menu_record            = 0x7f0e00f5;
    public static final int menu_rotation          = 0x7f0e00f6;
    public static final int menu_screen_record     = 0x7f0e00f7;
    public static final int menu_screenshot        = 0x7f0e00f8;
    public static final int menu_silent            = 0x7f0e00f9;
    public static final int menu_silent_normal     = 0x7f0e00fa;
    public static final int menu_soft_settings     = 0x7f0e00fb;
    public static final int menu_sys_settings      = 0x7f0e00fc;
    public static final int menu_to_top            = 0x7f0e00fd;
    public static final int menu_volume            = 0x7f0e00fe;
    public static final int menu_volume_down       = 0x7f0e00ff;
    public static final int menu_volume_up         = 0x7f0e0100;
    public static final int menu_wifi              = 0x7f0e0101;
    public static final int mic_dlg_btn1           = 0x7f0e0102;
    public static final int mic_dlg_btn2           = 0x7f0e0103;
    public static final int mic_dlg_btn3           = 0x7f0e0104;
    public static final int mic_dlg_msg            = 0x7f0e0105;
    public static final int mode_grid              = 0x7f0e0106;
    public static final int mode_list              = 0x7f0e0107;
    public static final int music_ctrl             = 0x7f0e0108;
    public static final int musicbrowserlabel      = 0x7f0e0109;
    public static final int my_screenrecord        = 0x7f0e010a;
    public static final int my_screenshot          = 0x7f0e010b;
    public static final int nav_about              = 0x7f0e010c;
    public static final int nav_autoclick          = 0x7f0e010d;
    public static final int nav_gallery            = 0x7f0e010e;
    public static final int nav_settings           = 0x7f0e010f;
    public static final int nc_cap_saved           = 0x7f0e0110;
    public static final int nc_guide_title         = 0x7f0e0111;
    public static final int nc_title               = 0x7f0e0112;
    public static final int never_remind           = 0x7f0e0113;
    public static final int new_folder             = 0x7f0e0114;
    public static final int new_folder2            = 0x7f0e0115;
    /**
     * new_folder2 is 0x115 and this is 0x117, so 0x116 is skipped.
     */
    public static final int next_music             = 0x7f0e0117;
    public static final int no_action              = 0x7f0e0118;
    public static final int no_audio               = 0x7f0e0119;
    public static final int no_crop                = 0x7f0e011a;
    public static final int no_media               = 0x7f0e011b;
    public static final int no_photo               = 0x7f0e011c;
    /**
     * This is 0x11e because 0x11d, between no_photo (0x11c) and this one, belongs to
     * no_record_counter from the static initializer.
     */
    public static final int no_search_results      = 0x7f0e011e;
    public static final int no_video               = 0x7f0e011f;
    public static final int notification           = 0x7f0e0120;
    public static final int ok                     = 0x7f0e0121;
    public static final int other_settings         = 0x7f0e0122;
    /**
     * other_settings is 0x122 and this is 0x124, so 0x123 is skipped.
     */
    public static final int picker_all_image       = 0x7f0e0124;
    public static final int picker_all_video       = 0x7f0e0125;
    public static final int picker_done            = 0x7f0e0126;
    public static final int picker_max_cnt_tip     = 0x7f0e0127;
    public static final int picker_photo_title     = 0x7f0e0128;
    public static final int picker_video_title     = 0x7f0e0129;
    public static final int player_delete          = 0x7f0e012a;
    public static final int player_delete_confirm  = 0x7f0e012b;
    /**
     * player_delete_confirm is 0x12b and this is 0x12d, so 0x12c is skipped.
     */
    public static final int player_rotation        = 0x7f0e012d;
    public static final int playlists_title        = 0x7f0e012e;
    public static final int prev_music             = 0x7f0e012f;
    /**
     * prev_music is 0x12f and this is 0x131, so 0x130 is skipped.
     */
    public static final int record_counter         = 0x7f0e0131;
    public static final int record_with_audio      = 0x7f0e0132;
    public static final int remove_ad              = 0x7f0e0133;
    public static final int remove_ad_msg          = 0x7f0e0134;
    public static final int reset                  = 0x7f0e0135;
    public static final int reset_dot_style_confirm = 0x7f0e0136;
    public static final int reset_menu_settings_confirm = 0x7f0e0137;
    public static final int right_gesture          = 0x7f0e0138;
    public static final int running_process        = 0x7f0e0139;
    /**
     * running_process is 0x139 and this is 0x141, a step of 8. No name here uses the seven values
     * 0x13a through 0x140.
     */
    public static final int save                   = 0x7f0e0141;
    public static final int save_cap               = 0x7f0e0142;
    public static final int save_dir               = 0x7f0e0143;
    public static final int save_done              = 0x7f0e0144;
    public static final int save_failed            = 0x7f0e0145;
    public static final int save_success           = 0x7f0e0146;
    public static final int scanning               = 0x7f0e0147;
    public static final int score_guide_msg        = 0x7f0e0148;
    public static final int score_guide_ok         = 0x7f0e0149;
    public static final int screenrecord_settings  = 0x7f0e014a;
    public static final int screenshot_settings    = 0x7f0e014b;
    public static final int scroll_guide_msg       = 0x7f0e014c;
    public static final int sd_per_rejected_always = 0x7f0e014d;
    public static final int sd_permission_denied_tip = 0x7f0e014e;
    public static final int select_a_folder        = 0x7f0e014f;
    public static final int settings_dot_click     = 0x7f0e0150;
    public static final int settings_save_format   = 0x7f0e0151;
    public static final int settings_save_quality  = 0x7f0e0152;
    public static final int shake_h                = 0x7f0e0153;
    public static final int shake_l                = 0x7f0e0154;
    public static final int shake_m                = 0x7f0e0155;
    public static final int shake_stop_screenrecord = 0x7f0e0156;
    /**
     * This is 0x158. The 0x157 between shake_stop_screenrecord (0x156) and this one is held by
     * share in the static initializer.
     */
    public static final int share_cap              = 0x7f0e0158;
    public static final int show_all               = 0x7f0e0159;
    public static final int show_dot               = 0x7f0e015a;
    public static final int show_nc                = 0x7f0e015b;
    public static final int show_nc_tip            = 0x7f0e015c;
    public static final int silent_per_msg         = 0x7f0e015d;
    public static final int size                   = 0x7f0e015e;
    public static final int sr_audio_tip           = 0x7f0e015f;
    public static final int sr_continue_screenoff  = 0x7f0e0160;
    public static final int sr_disable_shake_stop  = 0x7f0e0161;
    public static final int sr_hide_dots_tip       = 0x7f0e0162;
    public static final int sr_hide_dots_tip2      = 0x7f0e0163;
    public static final int sr_mode                = 0x7f0e0164;
    public static final int sr_mode_codec          = 0x7f0e0165;
    public static final int sr_mode_sys            = 0x7f0e0166;
    public static final int sr_mode_sys_tip_below_24 = 0x7f0e0167;
    public static final int sr_no_record_permission = 0x7f0e0168;
    public static final int sr_result_title        = 0x7f0e0169;
    public static final int sr_show_menu           = 0x7f0e016a;
    public static final int status_bar_notification_info_overflow = 0x7f0e016b;
    public static final int style                  = 0x7f0e016c;
    public static final int switch_nc              = 0x7f0e016d;
    public static final int switch_sound           = 0x7f0e016e;
    public static final int tip                    = 0x7f0e016f;
    public static final int toggle_dot             = 0x7f0e0170;
    public static final int touch_feedback         = 0x7f0e0171;
    /**
     * The five ucrop_ entries run from 0x172 to 0x176 with no gap.
     */
    public static final int ucrop_error_input_data_is_absent = 0x7f0e0172;
    public static final int ucrop_label_edit_photo = 0x7f0e0173;
    public static final int ucrop_label_original   = 0x7f0e0174;
    public static final int ucrop_menu_crop        = 0x7f0e0175;
    public static final int ucrop_mutate_exception_hint = 0x7f0e0176;
    public static final int uninstall              = 0x7f0e0177;
    public static final int upgrade                = 0x7f0e0178;
    public static final int upgrade_force_tip      = 0x7f0e0179;
    public static final int upgrade_now            = 0x7f0e017a;
    public static final int upgrade_skip           = 0x7f0e017b;
    public static final int upgrade_subtitle       = 0x7f0e017c;
    public static final int upgrade_subtitle2      = 0x7f0e017d;
    public static final int upgrade_title          = 0x7f0e017e;
    public static final int used                   = 0x7f0e017f;
    public static final int video_bit_rate         = 0x7f0e0180;
    public static final int video_frame_rate       = 0x7f0e0181;
    /**
     * This is 0x183. The 0x182 between video_frame_rate (0x181) and this one is held by
     * video_params_auto in the static initializer.
     */
    public static final int video_resolution       = 0x7f0e0183;
    public static final int vinfo_duration         = 0x7f0e0184;
    public static final int vinfo_path             = 0x7f0e0185;
    public static final int vinfo_resolution       = 0x7f0e0186;
    public static final int vinfo_size             = 0x7f0e0187;
    public static final int vinfo_time             = 0x7f0e0188;
    public static final int vinfo_type             = 0x7f0e0189;
    /**
     * The vip_ entries run without a gap from 0x18a to vip_year at 0x197, which is 14 values.
     */
    public static final int vip_already            = 0x7f0e018a;
    public static final int vip_fail_get_sku       = 0x7f0e018b;
    public static final int vip_guide_msg          = 0x7f0e018c;
    public static final int vip_guide_ok           = 0x7f0e018d;
    public static final int vip_item_1             = 0x7f0e018e;
    public static final int vip_item_2             = 0x7f0e018f;
    public static final int vip_item_3             = 0x7f0e0190;
    public static final int vip_lifetime           = 0x7f0e0191;
    public static final int vip_month              = 0x7f0e0192;
    public static final int vip_retry              = 0x7f0e0193;
    public static final int vip_title              = 0x7f0e0194;
    public static final int vip_upgrade_done       = 0x7f0e0195;
    public static final int vip_upgrade_ok         = 0x7f0e0196;
    public static final int vip_year               = 0x7f0e0197;
    public static final int vivo_back_start_tip    = 0x7f0e0198;
    public static final int vivo_back_start_tip2   = 0x7f0e0199;
    /**
     * The volume_ entries run without a gap from 0x19a to volume_voice_call at 0x1a7, which is 14
     * values.
     */
    public static final int volume_alarm           = 0x7f0e019a;
    public static final int volume_ctrl            = 0x7f0e019b;
    public static final int volume_ctrl_sound      = 0x7f0e019c;
    public static final int volume_dlg             = 0x7f0e019d;
    public static final int volume_dlg_none        = 0x7f0e019e;
    public static final int volume_dlg_preset      = 0x7f0e019f;
    public static final int volume_dlg_system      = 0x7f0e01a0;
    public static final int volume_music           = 0x7f0e01a1;
    public static final int volume_newstyle        = 0x7f0e01a2;
    public static final int volume_notification    = 0x7f0e01a3;
    public static final int volume_ringtone        = 0x7f0e01a4;
    public static final int volume_stream          = 0x7f0e01a5;
    public static final int volume_stream_music    = 0x7f0e01a6;
    public static final int volume_voice_call      = 0x7f0e01a7;
    public static final int wifi_off               = 0x7f0e01a8;
    public static final int wifi_on                = 0x7f0e01a9;
    /**
     * This is the highest id in the class: 0x7f0e01aa, or 2131624362 in decimal. The low 16 bits
     * span 0x000 to 0x1aa, which is 427 slots, and not every slot has a name here.
     */
    public static final int write_settings_guide   = 0x7f0e01aa;

    // Assigned in the static initializer, so these are not compile-time constants.
    public static final int no_record_counter;
    /**
     * Java requires each of these blank finals to be assigned exactly once by the end of the
     * static initializer, or the class does not compile. Unlike the constants above, they are not
     * copied into the classes that read them. Their values are fetched from the field at run time,
     * so changing one needs no recompiling of readers. In exchange, none of them can serve as a
     * switch case label or an annotation value.
     */
    public static final int share;
    public static final int video_params_auto;
    public static final int detail_info;
    public static final int dot_action_edit;
    public static final int dot_action_save;

    static {
        // A read of any of these fields from another class first triggers initialization of
        // StringRes. This block refers to no other class, so it completes before that read
        // returns, and the reader never sees the default 0. The assignment order here differs from
        // the declaration order, which is harmless because each assignment stands alone.
        // detail_info takes 0x9b, between delete (0x9a) and details (0x9c).
        detail_info       = 0x7f0e009b;
        // 0xa3 and 0xa4 sit between doodle_style_pen_precolor (0xa2) and double_click (0xa5),
        // which matches where the names fall in the sorted order.
        dot_action_edit   = 0x7f0e00a3;
        dot_action_save   = 0x7f0e00a4;
        // 0x11d sits between no_photo (0x11c) and no_search_results (0x11e).
        no_record_counter = 0x7f0e011d;
        // 0x157 sits between shake_stop_screenrecord (0x156) and share_cap (0x158).
        share             = 0x7f0e0157;
        // 0x182 sits between video_frame_rate (0x181) and video_resolution (0x183), so every value
        // in the class stays distinct.
        video_params_auto = 0x7f0e0182;
    }
}
