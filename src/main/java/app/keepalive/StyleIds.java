/*
 * Integer ids for style resources, kept together under readable names. Nothing here computes them.
 * Code passes them to Android APIs that expect the ids the resource system assigned, so editing
 * one by hand makes callers refer to a different style or to none. Keep each name paired with its
 * value when adding entries.
 */
package app.keepalive;

public final class StyleIds {
  public static final int ActionButton_Base = 0x7f0f0000;
  public static final int ActionButton_System = 0x7f0f0001;
  public static final int ActionItem = 0x7f0f0002;
  public static final int ActionText = 0x7f0f0003;
  public static final int BaseDialog_bottom_animstyle = 0x7f0f0007;
  public static final int BaseDlg = 0x7f0f0008;
  public static final int Dark_View_Ripple = 0x7f0f0019;
  public static final int Dlg_Activity = 0x7f0f001b;
  public static final int Doodle_STYLE_POP_ANIM = 0x7f0f001c;
  public static final int No_Display_Activity = 0x7f0f0029;
  public static final int PhotoPicker = 0x7f0f002a;
  public static final int PhotoPicker_ActionBar = 0x7f0f002b;
  public static final int SmallPlayBtn = 0x7f0f0032;
  public static final int SpinKitView = 0x7f0f0033;
  public static final int SpinKitView_Circle = 0x7f0f0034;
  public static final int SpinKitView_Large = 0x7f0f0035;
  public static final int Subhead = 0x7f0f0037;
  public static final int TextAppearance_Compat_Notification = 0x7f0f0038;
  public static final int TextAppearance_Compat_Notification_Info = 0x7f0f0039;
  public static final int TextAppearance_Compat_Notification_Line2 = 0x7f0f003b;
  public static final int TextAppearance_Compat_Notification_Time = 0x7f0f003e;
  public static final int TextAppearance_Compat_Notification_Title = 0x7f0f0040;
  public static final int ToolBar = 0x7f0f0042;
  public static final int ToolBar_Bottom = 0x7f0f0043;
  public static final int ToolBar_Left = 0x7f0f0044;
  public static final int VideoButton = 0x7f0f0045;
  public static final int VideoButton_M = 0x7f0f0046;
  public static final int VideoButton_Result = 0x7f0f0047;
  public static final int White_View_Ripple = 0x7f0f004c;
  public static final int Widget_Compat_NotificationActionContainer = 0x7f0f004d;
  public static final int Widget_Compat_NotificationActionText = 0x7f0f004e;
  public static final int Widget_Support_CoordinatorLayout = 0x7f0f0050;
  public static final int cpv_ColorPickerViewStyle = 0x7f0f0051;
  public static final int float_dlg_anim = 0x7f0f0052;
  public static final int float_dlg_anim2 = 0x7f0f0053;
}
