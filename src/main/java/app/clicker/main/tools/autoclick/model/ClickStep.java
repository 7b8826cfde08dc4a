/*
 * One point of a saved script, written to the database as JSON: a tap (type 0) at x, y, or a
 * swipe (type 1) from the start badge at x, y to the end badge at endX, endY (window positions),
 * with the point's own click settings.
 */
package app.clicker.main.tools.autoclick.model;

import app.touch.overlay.settings.ClickConfig;

public class ClickStep {
    public int type;
    public int x;
    public int y;
    public int endX;
    public int endY;
    public ClickConfig config;
}
