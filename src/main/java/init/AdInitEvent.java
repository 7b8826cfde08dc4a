/*
 * Empty class; AdNetworkInitListener creates one after every initialization result, success or
 * not.
 */
package init;

public class AdInitEvent {
}
