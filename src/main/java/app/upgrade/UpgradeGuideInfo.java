/*
 * One upgrade guide from remote config: the newer version it names and the note the menu's page
 * shows (title and message).
 */
package app.upgrade;

public class UpgradeGuideInfo {
    public int versionCode;
    public String title;
    public String message;
}
