/*
 * One saved auto-click script as AutoClickerDbHelper stores it, one row per script: its id and
 * name, the steps (the points in order), the times it was created, changed and last run, its stop
 * mode (type), whether it is enabled and its repeat count. ItemCache holds the rows read back.
 */
package app.clicker.main.tools.autoclick.model;

import java.util.List;

public class ClickAction {
    public String id;
    public String name;
    public long createdAt;
    public long updatedAt;
    public long lastRunAt;
    public List<ClickStep> steps;
    public int type;
    public boolean enabled;
    public int repeatCount;

    public ClickAction() {
    }
}
