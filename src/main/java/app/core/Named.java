/*
 * Declares an empty marker interface with no members; SharedHolder implements it.
 */
package app.core;

@SuppressWarnings("unused")
public interface Named {
}
