/*
 * Holds a second table of named integer identifiers in the same form as the string table, but in a
 * separate range from 2131689472 to 2131689555, so no value here equals one there. Names follow
 * ASCII order, with capitals before lower case, and values rise alongside them; two fields are
 * blank finals filled by the static block.
 */
package app.resource.ids;

public final class StyleRes
{
    public static final int ActionButton_Base = 2131689472;
    public static final int ActionButton_System = 2131689473;
    public static final int ActionItem = 2131689474;
    public static final int ActionText = 2131689475;
    public static final int BaseDialog_bottom_animstyle = 2131689479;
    public static final int BaseDlg = 2131689480;
    public static final int Dark_View_Ripple = 2131689497;
    public static final int Dlg_Activity = 2131689499;
    /**
     * Blank final assigned 2131689500 in the static block, so it is not a compile-time constant
     * and cannot be a case label. Its value still lies between Dlg_Activity and
     * No_Display_Activity.
     */
    public static final int Doodle_STYLE_POP_ANIM;
    public static final int No_Display_Activity = 2131689513;
    public static final int PhotoPicker = 2131689514;
    public static final int PhotoPicker_ActionBar = 2131689515;
    public static final int SmallPlayBtn = 2131689522;
    public static final int SpinKitView = 2131689523;
    public static final int SpinKitView_Circle = 2131689524;
    public static final int SpinKitView_Large = 2131689525;
    public static final int Subhead = 2131689527;
    public static final int TextAppearance_Compat_Notification = 2131689528;
    public static final int TextAppearance_Compat_Notification_Info = 2131689529;
    public static final int TextAppearance_Compat_Notification_Line2 = 2131689531;
    public static final int TextAppearance_Compat_Notification_Time = 2131689534;
    public static final int TextAppearance_Compat_Notification_Title = 2131689536;
    public static final int ToolBar = 2131689538;
    public static final int ToolBar_Bottom = 2131689539;
    public static final int ToolBar_Left = 2131689540;
    public static final int VideoButton = 2131689541;
    public static final int VideoButton_M = 2131689542;
    public static final int VideoButton_Result = 2131689543;
    public static final int White_View_Ripple = 2131689548;
    public static final int Widget_Compat_NotificationActionContainer = 2131689549;
    public static final int Widget_Compat_NotificationActionText = 2131689550;
    public static final int Widget_Support_CoordinatorLayout = 2131689552;
    public static final int cpv_ColorPickerViewStyle = 2131689553;
    /**
     * Also set in the static block, to 2131689554, one below float_dlg_anim2 beside it.
     */
    public static final int float_dlg_anim;
    public static final int float_dlg_anim2 = 2131689555;

    static {
        Doodle_STYLE_POP_ANIM = 2131689500;
        float_dlg_anim = 2131689554;
    }
}
