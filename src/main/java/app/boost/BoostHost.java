/*
 * Marker interface with no methods, implemented by BoostCallback.
 */
package app.boost;

public interface BoostHost {
}
