/*
 * A TextWatcher whose subclasses override only afterTextChanged.
 */
package app.clicker.base.core.text;

import android.text.TextWatcher;

/**
 * The before-change and during-change callbacks do nothing, so afterTextChanged is left abstract
 * for the subclass to implement.
 */
public abstract class SimpleTextWatcher implements TextWatcher {

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
