/*
 * The script the auto-click bar works on, and one row of the saved-script list: its title, how a
 * run stops (mode 1 never, 2 after intervalMillis, 3 after count rounds) and the saved record it
 * was loaded from (null until it is saved).
 */
package app.autoclick.action;

public class ClickAction {
    public String title;
    public int mode = 1;
    public int count = 10;
    public long intervalMillis = 60000L;
    public app.clicker.main.tools.autoclick.model.ClickAction record;

    /** The script a saved record holds. */
    public static ClickAction of(app.clicker.main.tools.autoclick.model.ClickAction record) {
        ClickAction action = new ClickAction();
        action.title = record.name;
        action.mode = record.type;
        action.count = record.repeatCount;
        action.record = record;
        return action;
    }
}
