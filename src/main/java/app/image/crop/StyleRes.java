/*
 * Gives each style resource a fixed int id under a name. All ids share the upper half 0x7f0f, so
 * none can equal a 0x7f0e string id from StringRes. The values rise with the names in
 * character-code order, which puts upper-case names before the lower-case cpv_ and float_ ones,
 * and some numbers are skipped. Two ids are blank finals set once in the static initializer.
 */
package app.image.crop;

/**
 * Style resource ids.
 */
public final class StyleRes {
    /**
     * This is the lowest id here, 0x7f0f0000. Like every plain constant in this class, it is
     * copied into the classes that read it, so changing it means recompiling them.
     */
    public static final int ActionButton_Base                    = 0x7f0f0000;
    public static final int ActionButton_System                  = 0x7f0f0001;
    public static final int ActionItem                           = 0x7f0f0002;
    public static final int ActionText                           = 0x7f0f0003;
    public static final int BaseDialog_bottom_animstyle          = 0x7f0f0007;
    public static final int BaseDlg                              = 0x7f0f0008;
    public static final int ConfirmHideDotDlg                    = 0x7f0f0014;
    public static final int Dark_View_Ripple                     = 0x7f0f0019;
    public static final int Dlg_Activity                         = 0x7f0f001b;
    public static final int No_Display_Activity                  = 0x7f0f0029;
    public static final int PhotoPicker                          = 0x7f0f002a;
    public static final int PhotoPicker_ActionBar                = 0x7f0f002b;
    public static final int Player                               = 0x7f0f002c;
    public static final int Player_ActionBar                     = 0x7f0f002d;
    public static final int SmallPlayBtn                         = 0x7f0f0032;
    public static final int SpinKitView                          = 0x7f0f0033;
    public static final int SpinKitView_Circle                   = 0x7f0f0034;
    public static final int SpinKitView_Large                    = 0x7f0f0035;
    public static final int Subhead                              = 0x7f0f0037;
    public static final int TextAppearance_Compat_Notification   = 0x7f0f0038;
    public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0039;
    public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f003b;
    public static final int TextAppearance_Compat_Notification_Time = 0x7f0f003e;
    public static final int TextAppearance_Compat_Notification_Title = 0x7f0f0040;
    public static final int ToolBar                              = 0x7f0f0042;
    public static final int ToolBar_Bottom                       = 0x7f0f0043;
    public static final int ToolBar_Left                         = 0x7f0f0044;
    public static final int VideoButton                          = 0x7f0f0045;
    public static final int VideoButton_M                        = 0x7f0f0046;
    public static final int VideoButton_Result                    = 0x7f0f0047;
    public static final int White_View_Ripple                    = 0x7f0f004c;
    public static final int Widget_Compat_NotificationActionContainer = 0x7f0f004d;
    public static final int Widget_Compat_NotificationActionText = 0x7f0f004e;
    public static final int Widget_Support_CoordinatorLayout     = 0x7f0f0050;
    public static final int cpv_ColorPickerViewStyle             = 0x7f0f0051;
    public static final int float_dlg_anim                       = 0x7f0f0052;
    /**
     * This is the highest id here, 0x7f0f0053.
     */
    public static final int float_dlg_anim2                      = 0x7f0f0053;

    // Assigned in the static initializer, so these are not compile-time constants.
    public static final int Doodle_STYLE_POP_ANIM;
    /**
     * Because these two are blank finals, they are read from the field at run time and cannot be
     * switch case labels. The static block must assign each of them exactly once.
     */
    public static final int SHARE_POP_ANIM;

    static {
        // This takes 0x1c, the slot right after Dlg_Activity (0x1b). SHARE_POP_ANIM takes 0x2e,
        // right after Player_ActionBar (0x2d), and it sorts before SmallPlayBtn (0x32) because 'H'
        // (0x48) comes before 'm' (0x6d).
        Doodle_STYLE_POP_ANIM = 0x7f0f001c;
        SHARE_POP_ANIM        = 0x7f0f002e;
    }
}
