package com.github.ajalt.reprint.module.spass;

public final class R {
    private R() {}

    public static final class attr {
        private attr() {}

        public static final int alpha = 0x7f030000;
    }

    public static final class color {
        private color() {}

        public static final int notification_action_color_filter = 0x7f050015;
        public static final int notification_icon_bg_color = 0x7f050016;
        public static final int notification_material_background_media_default_color = 0x7f050017;
        public static final int primary_text_default_material_dark = 0x7f05001a;
        public static final int ripple_material_light = 0x7f05001c;
        public static final int secondary_text_default_material_dark = 0x7f05001d;
        public static final int secondary_text_default_material_light = 0x7f05001e;
    }

    public static final class dimen {
        private dimen() {}

        public static final int notification_action_icon_size = 0x7f060040;
        public static final int notification_action_text_size = 0x7f060041;
        public static final int notification_big_circle_margin = 0x7f060042;
        public static final int notification_content_margin_start = 0x7f060043;
        public static final int notification_large_icon_height = 0x7f060044;
        public static final int notification_large_icon_width = 0x7f060045;
        public static final int notification_main_column_padding_top = 0x7f060046;
        public static final int notification_media_narrow_margin = 0x7f060047;
        public static final int notification_right_icon_size = 0x7f060048;
        public static final int notification_right_side_padding_top = 0x7f060049;
        public static final int notification_small_icon_background_padding = 0x7f06004a;
        public static final int notification_small_icon_size_as_large = 0x7f06004b;
        public static final int notification_subtext_size = 0x7f06004c;
        public static final int notification_top_pad = 0x7f06004d;
        public static final int notification_top_pad_large_text = 0x7f06004e;
    }

    public static final class drawable {
        private drawable() {}

        public static final int notification_action_background = 0x7f070125;
        public static final int notification_bg = 0x7f070126;
        public static final int notification_bg_low = 0x7f070127;
        public static final int notification_bg_low_normal = 0x7f070128;
        public static final int notification_bg_low_pressed = 0x7f070129;
        public static final int notification_bg_normal = 0x7f07012a;
        public static final int notification_bg_normal_pressed = 0x7f07012b;
        public static final int notification_icon_background = 0x7f07012c;
        public static final int notification_template_icon_bg = 0x7f07012d;
        public static final int notification_template_icon_low_bg = 0x7f07012e;
        public static final int notification_tile_bg = 0x7f07012f;
        public static final int notify_panel_notification_icon_bg = 0x7f070130;
    }

    public static final class id {
        private id() {}

        public static final int action0 = 0x7f080001;
        public static final int action_container = 0x7f080002;
        public static final int action_divider = 0x7f080003;
        public static final int action_image = 0x7f080004;
        public static final int action_text = 0x7f080005;
        public static final int actions = 0x7f080006;
        public static final int always = 0x7f080008;
        public static final int bottom = 0x7f080012;
        public static final int cancel_action = 0x7f08003d;
        public static final int chronometer = 0x7f080064;
        public static final int end = 0x7f08007a;
        public static final int end_padder = 0x7f08007b;
        public static final int icon = 0x7f080091;
        public static final int icon_group = 0x7f080092;
        public static final int image = 0x7f080093;
        public static final int info = 0x7f0800b3;
        public static final int line1 = 0x7f0800d5;
        public static final int line3 = 0x7f0800d6;
        public static final int media_actions = 0x7f0800dd;
        public static final int never = 0x7f0800ed;
        public static final int none = 0x7f0800ef;
        public static final int normal = 0x7f0800f0;
        public static final int notification_background = 0x7f0800f1;
        public static final int notification_main_column = 0x7f0800f2;
        public static final int notification_main_column_container = 0x7f0800f3;
        public static final int right_icon = 0x7f08010f;
        public static final int right_side = 0x7f080110;
        public static final int status_bar_latest_event_content = 0x7f08011d;
        public static final int text = 0x7f080126;
        public static final int text2 = 0x7f080128;
        public static final int time = 0x7f080152;
        public static final int title = 0x7f080153;
        public static final int top = 0x7f080154;
    }

    public static final class integer {
        private integer() {}

        public static final int cancel_button_image_alpha = 0x7f090000;
        public static final int status_bar_notification_info_maxnum = 0x7f090001;
    }

    public static final class layout {
        private layout() {}

        public static final int notification_action = 0x7f0a0067;
        public static final int notification_action_tombstone = 0x7f0a0068;
        public static final int notification_media_action = 0x7f0a0069;
        public static final int notification_media_cancel_action = 0x7f0a006a;
        public static final int notification_template_big_media = 0x7f0a006b;
        public static final int notification_template_big_media_custom = 0x7f0a006c;
        public static final int notification_template_big_media_narrow = 0x7f0a006d;
        public static final int notification_template_big_media_narrow_custom = 0x7f0a006e;
        public static final int notification_template_custom_big = 0x7f0a006f;
        public static final int notification_template_icon_group = 0x7f0a0070;
        public static final int notification_template_lines_media = 0x7f0a0071;
        public static final int notification_template_media = 0x7f0a0072;
        public static final int notification_template_media_custom = 0x7f0a0073;
        public static final int notification_template_part_chronometer = 0x7f0a0074;
        public static final int notification_template_part_time = 0x7f0a0075;
    }

    public static final class string {
        private string() {}

        public static final int fingerprint_acquired_imager_dirty = 0x7f0d00ce;
        public static final int fingerprint_acquired_insufficient = 0x7f0d00cf;
        public static final int fingerprint_acquired_partial = 0x7f0d00d0;
        public static final int fingerprint_acquired_too_fast = 0x7f0d00d1;
        public static final int fingerprint_acquired_too_slow = 0x7f0d00d2;
        public static final int fingerprint_error_canceled = 0x7f0d00d3;
        public static final int fingerprint_error_hw_not_available = 0x7f0d00d4;
        public static final int fingerprint_error_lockout = 0x7f0d00d5;
        public static final int fingerprint_error_no_space = 0x7f0d00d6;
        public static final int fingerprint_error_timeout = 0x7f0d00d7;
        public static final int fingerprint_error_unable_to_process = 0x7f0d00d8;
        public static final int fingerprint_not_recognized = 0x7f0d00d9;
        public static final int fingerprints = 0x7f0d00da;
        public static final int status_bar_notification_info_overflow = 0x7f0d0211;
    }

    public static final class styleable {
        private styleable() {}

        public static final int[] ColorStateListItem = {
            0x010101a5, 0x0101031f, 0x7f030000
        };
        public static final int ColorStateListItem_alpha = 2;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
    }
}
