/*
 * Empty event type; ItemCache reloads whenever one is posted on EventBus.
 */
package app.autoclick;

public class Stub {
}
