/*
 * Single-method contract for asking whether something is enabled; BaseFragment answers false.
 */
package app.settings.listeners;

public interface BooleanCheck {
    boolean isEnabled();
}
