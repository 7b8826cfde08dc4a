package app.startup;

/**
 * Event posted when loading the app list and labels has finished.
 */
public class AppListUpdatedEvent {
}
