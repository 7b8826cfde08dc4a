/*
 * Declares an empty class; ShortcutMenuPage reloads its device items when it receives one.
 */
package app.quickpanel;

public class ItemsChangedEvent {
}
