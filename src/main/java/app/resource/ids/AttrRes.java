/*
 * Attribute resource ids stored as int constants, all sharing the high half 0x7f03. Values rise
 * with the names in character order: uppercase comes before lowercase, and a capital letter comes
 * before an underscore. That is why SpinKitViewStyle, SpinKit_Color and SpinKit_Style come first.
 */
package app.resource.ids;

public final class AttrRes {

	/**
	 * These are initialized inline, so they are compile-time constants that javac copies into
	 * every class reading them; a changed value here needs those classes recompiled too.
	 */
	public static final int SpinKitViewStyle=0x7f030000;
	public static final int SpinKit_Color=0x7f030001;
	public static final int SpinKit_Style=0x7f030002;
	public static final int alpha=0x7f030003;
	public static final int bgType=0x7f03000e;
	public static final int centered=0x7f030017;
	public static final int circleTextPadding=0x7f030019;
	public static final int coordinatorLayoutStyle=0x7f030024;
	public static final int cpv_alphaChannelText=0x7f030025;
	public static final int cpv_alphaChannelVisible=0x7f030026;
	public static final int cpv_borderColor=0x7f030027;
	public static final int cpv_colorShape=0x7f030028;
	public static final int cpv_showOldColor=0x7f030029;
	public static final int cpv_sliderColor=0x7f03002a;
	public static final int fillColor=0x7f030054;
	/**
	 * font is 0x7f030055, and fontProviderAuthority through fontWeight follow on consecutively up
	 * to 0x7f03005e in name order.
	 */
	public static final int font=0x7f030055;
	public static final int fontProviderAuthority=0x7f030056;
	public static final int fontProviderCerts=0x7f030057;
	public static final int fontProviderFetchStrategy=0x7f030058;
	public static final int fontProviderFetchTimeout=0x7f030059;
	public static final int fontProviderPackage=0x7f03005a;
	public static final int fontProviderQuery=0x7f03005b;
	public static final int fontStyle=0x7f03005c;
	public static final int fontVariationSettings=0x7f03005d;
	public static final int fontWeight=0x7f03005e;
	public static final int keylines=0x7f030065;
	/**
	 * The six layout_ attributes take consecutive values from 0x7f030067 to 0x7f03006c.
	 */
	public static final int layout_anchor=0x7f030067;
	public static final int layout_anchorGravity=0x7f030068;
	public static final int layout_behavior=0x7f030069;
	public static final int layout_dodgeInsetEdges=0x7f03006a;
	public static final int layout_insetEdge=0x7f03006b;
	public static final int layout_keyline=0x7f03006c;
	public static final int pageColor=0x7f030083;
	public static final int pointFillBounds=0x7f030085;
	public static final int pointRadius=0x7f030086;
	public static final int radius=0x7f030088;
	public static final int rightOffset=0x7f03008b;
	public static final int selectedColor=0x7f030091;
	public static final int showType=0x7f0300a6;
	public static final int snap=0x7f0300ac;
	public static final int statusBarBackground=0x7f0300b4;
	public static final int strokeColor=0x7f0300b6;
	public static final int strokeWidth=0x7f0300b7;
	public static final int textPaddingHorizontal=0x7f0300ba;
	public static final int textPaddingVertical=0x7f0300bb;
	public static final int topOffset=0x7f0300be;
	public static final int ttcIndex=0x7f0300bf;
	public static final int unReadText=0x7f0300d0;
	public static final int unreadId=0x7f0300d1;
	public static final int unselectedColor=0x7f0300d2;
	/**
	 * The six vpi*Style attributes are consecutive from 0x7f0300d4 to 0x7f0300d9; each value must
	 * stay unique, or two attributes would become indistinguishable by id.
	 */
	public static final int vpiCirclePageIndicatorStyle=0x7f0300d4;
	public static final int vpiIconPageIndicatorStyle=0x7f0300d5;
	public static final int vpiLinePageIndicatorStyle=0x7f0300d6;
	public static final int vpiTabPageIndicatorStyle=0x7f0300d7;
	public static final int vpiTitlePageIndicatorStyle=0x7f0300d8;
	public static final int vpiUnderlinePageIndicatorStyle=0x7f0300d9;
}
