/*
 * BaseFragment subclass whose a(...) runs the inherited a with the same arguments, then drops that
 * result and returns null.
 */
package app.settings.listeners;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class EmptyViewFragment extends BaseFragment {

    @Override
    public View a(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.a(inflater, container, savedInstanceState);
        return null;
    }
}
