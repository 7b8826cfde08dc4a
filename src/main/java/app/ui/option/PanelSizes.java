/*
 * Holds the panel height, 160 dp converted to pixels once at class load.
 */
package app.ui.option;

import app.screen.DimensionUtils;

public class PanelSizes {
    public static final int panelHeight = DimensionUtils.dpToPxInt(160.0f);
}
