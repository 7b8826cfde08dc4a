/*
 * Offers the quality values 100, 80 and 50 as strings for a choice list.
 */
package app.ui.option;

public class QualityOptions {
    public static final String[] qualityValues = new String[]{String.valueOf(100), String.valueOf(80), String.valueOf(50)};
}
