/*
 * Declares an empty class with no fields or methods.
 */
package app.quickpanel;

public class EmptyStub {
}
