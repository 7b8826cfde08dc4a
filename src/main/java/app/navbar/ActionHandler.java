/*
 * Declares no methods; implementing it requires nothing of a class.
 */
package app.navbar;

public interface ActionHandler {
    }
