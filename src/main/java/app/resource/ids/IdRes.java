/*
 * View id resources whose int values are written in decimal, unlike the hex of the sibling
 * classes; the notation does not change the value. Entries rise in name order, with uppercase
 * names first. Fields declared without an initializer get their values in the static block, which
 * keeps them out of constant expressions.
 */
package app.resource.ids;

public final class IdRes {

	/**
	 * ChasingDots through Wave start the run at 2131230720 because capital letters sort before
	 * lowercase ones.
	 */
	public static final int ChasingDots=2131230720;
	/**
	 * Circle here and circle further down are separate fields, since Java names are
	 * case-sensitive, and they hold different ids (2131230721 and 2131230867). Swapping one for
	 * the other still compiles but refers to a different id.
	 */
	public static final int Circle=2131230721;
	public static final int CubeGrid=2131230723;
	public static final int DoubleBounce=2131230724;
	public static final int FadingCircle=2131230725;
	public static final int FoldingCube=2131230726;
	public static final int MultiplePulse=2131230728;
	public static final int MultiplePulseRing=2131230729;
	public static final int Pulse=2131230730;
	public static final int PulseRing=2131230731;
	public static final int RotatingCircle=2131230732;
	public static final int RotatingPlane=2131230733;
	public static final int ThreeBounce=2131230734;
	public static final int WanderingCubes=2131230735;
	public static final int Wave=2131230736;
	public static final int action_container=2131230771;
	public static final int action_divider=2131230772;
	public static final int action_image=2131230773;
	public static final int action_text=2131230774;
	public static final int actions=2131230775;
	public static final int album_name=2131230789;
	public static final int album_name_layout=2131230790;
	public static final int async=2131230809;
	public static final int auto=2131230810;
	/**
	 * Blank final assigned 2131230820 in the static block; that lies between auto and blocking,
	 * matching its place in name order.
	 */
	public static final int bg_root;
	public static final int blocking=2131230824;
	public static final int bottom=2131230829;
	public static final int bottom_bar=2131230830;
	public static final int bottom_text=2131230834;
	/**
	 * btnNegative, btnNeutral and btnPositive take consecutive values 2131230838 to 2131230840.
	 * Like the other blank finals, they cannot be case labels in a switch over view ids.
	 */
	public static final int btnNegative;
	public static final int btnNeutral;
	public static final int btnPositive;
	public static final int btn_layout;
	public static final int btn_radio;
	public static final int chronometer=2131230866;
	public static final int circle=2131230867;
	public static final int close=2131230873;
	public static final int color_picker_cancel1=2131230877;
	public static final int color_picker_cancel2=2131230878;
	public static final int color_picker_custom=2131230879;
	public static final int color_picker_ok1=2131230880;
	public static final int color_picker_ok2=2131230881;
	public static final int color_picker_preset=2131230882;
	/**
	 * The seven cpv_ view ids are all blank finals and get consecutive values 2131230890 to
	 * 2131230896 in the static block.
	 */
	public static final int cpv_arrow_right;
	public static final int cpv_color_image_view;
	public static final int cpv_color_panel_new;
	public static final int cpv_color_panel_old;
	public static final int cpv_color_panel_view;
	public static final int cpv_color_picker_view;
	public static final int cpv_hex;
	public static final int dim=2131230915;
	public static final int empty=2131230933;
	public static final int empty_view=2131230934;
	public static final int end=2131230936;
	public static final int forever=2131230964;
	/**
	 * Inline entries like this one are compile-time constants, so readers hold a copied value and
	 * must be recompiled if it changes; blank finals are read from this class each time.
	 */
	public static final int glide_custom_view_target_tag=2131230969;
	public static final int gridView;
	public static final int icon=2131230976;
	public static final int icon_group=2131230977;
	public static final int indicator;
	public static final int info=2131230992;
	public static final int italic=2131230993;
	public static final int left=2131231046;
	public static final int line1=2131231054;
	public static final int line3=2131231055;
	public static final int location=2131231062;
	public static final int msg=2131231087;
	public static final int none=2131231106;
	public static final int normal=2131231107;
	public static final int notification_background=2131231109;
	public static final int notification_main_column=2131231110;
	public static final int notification_main_column_container=2131231111;
	public static final int ok=2131231113;
	public static final int pager;
	public static final int photo_grid=2131231124;
	public static final int pick=2131231125;
	public static final int play=2131231126;
	public static final int positive_btn=2131231130;
	public static final int red_point=2131231142;
	public static final int right=2131231152;
	public static final int right_icon=2131231154;
	public static final int right_side=2131231155;
	public static final int root=2131231158;
	public static final int roundRect=2131231162;
	public static final int search=2131231177;
	public static final int set=2131231183;
	public static final int shades_divider;
	public static final int shades_layout;
	public static final int square=2131231197;
	public static final int st_fake=2131231198;
	public static final int start=2131231202;
	public static final int statusbarutil_fake_status_bar_view=2131231208;
	public static final int statusbarutil_translucent_view=2131231209;
	public static final int tag_data=2131231247;
	public static final int tag_pos=2131231251;
	public static final int tag_transition_group=2131231253;
	public static final int tag_unhandled_key_event_manager=2131231254;
	public static final int tag_unhandled_key_listeners=2131231255;
	public static final int tag_vh=2131231256;
	public static final int text=2131231258;
	public static final int text2=2131231259;
	public static final int time=2131231263;
	public static final int title=2131231270;
	public static final int title_btn;
	public static final int title_divider;
	public static final int title_layout;
	/**
	 * to_top (2131231274) follows title_layout (2131231273), which is set in the static block, so
	 * the numbering runs on across inline and blank entries.
	 */
	public static final int to_top=2131231274;
	public static final int top=2131231277;
	public static final int transparency_layout;
	public static final int transparency_seekbar;
	public static final int transparency_text;
	public static final int transparency_title;
	public static final int video_icon=2131231312;

	static {
		// Each blank final gets exactly one assignment here. The block runs when IdRes is first
		// initialized, before any of these fields can be read through the class.
		bg_root=2131230820;
		btnNegative=2131230838;
		btnNeutral=2131230839;
		btnPositive=2131230840;
		btn_layout=2131230844;
		btn_radio=2131230845;
		cpv_arrow_right=2131230890;
		cpv_color_image_view=2131230891;
		cpv_color_panel_new=2131230892;
		cpv_color_panel_old=2131230893;
		cpv_color_panel_view=2131230894;
		cpv_color_picker_view=2131230895;
		cpv_hex=2131230896;
		gridView=2131230972;
		indicator=2131230991;
		pager=2131231118;
		shades_divider=2131231185;
		shades_layout=2131231186;
		title_btn=2131231271;
		title_divider=2131231272;
		title_layout=2131231273;
		// The transparency_ group takes consecutive values 2131231289 to 2131231292 in name order.
		transparency_layout=2131231289;
		transparency_seekbar=2131231290;
		transparency_text=2131231291;
		transparency_title=2131231292;
	}
}
