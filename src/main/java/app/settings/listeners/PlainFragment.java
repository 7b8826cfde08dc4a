/*
 * Adds nothing to BaseFragment, so isEnabled still returns false.
 */
package app.settings.listeners;

public class PlainFragment extends BaseFragment {
}
