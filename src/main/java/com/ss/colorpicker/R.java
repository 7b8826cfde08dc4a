package com.ss.colorpicker;

public final class R {
	private R() {}

	public static final class layout {
		private layout() {}

		public static final int l_cp_color_picker_dlg = 2131361839;
		public static final int l_cp_pref_widget = 2131361840;
	}

	public static final class id {
		private id() {}

		public static final int textARGB = 2131231017, editARGB = 2131230830, TextView1 = 2131230720, preview = 2131230979,
				layoutArgb = 2131230905, layoutRecent = 2131230924, btnOk = 2131230761, btnCancel = 2131230743,
				frameOpacityBar = 2131230855, frameHueBar = 2131230853, frameColorField = 2131230850;
	}

	public static final class dimen {
		private dimen() {}

		public static final int l_cp_bar_size = 2131099667, l_cp_button_height = 2131099668,
				l_cp_dlg_height_max = 2131099669, l_cp_dp8 = 2131099671, l_cp_dlg_padding = 2131099670,
				l_cp_field_size = 2131099672, l_cp_r = 2131099673, l_cp_recent_width = 2131099674;
	}

	public static final class string {
		private string() {}

		public static final int l_cp_s_to_e = 2131558710;
	}

	public static final class drawable {
		private drawable() {}

		public static final int l_cp_check = 2131165453, l_cp_check_repeat = 2131165454;
	}
}
