/*
 * Base for the settings fragments that resolves contexts defensively. getActiveActivity filters
 * out a missing, finishing or destroyed activity, and getSafeContext then falls back to the
 * application. getAppContext and getPackageName2 build on getSafeContext, so callers get a context
 * even after the activity has gone.
 */
package app.settings.listeners;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import androidx.fragment.app.Fragment;

import com.beyondsw.touchmaster.app.TouchApp;

public class BaseFragment extends Fragment implements BooleanCheck {

    @Override
    public boolean isEnabled() {
        // Default answer for the BooleanCheck contract.
        return false;
    }

    public final Context getAppContext() {
        return getSafeContext().getApplicationContext();
    }

    // Falls back to the application when no usable activity is attached.
    public final Context getSafeContext() {
        ContextWrapper wrapper = getActiveActivity();
        return wrapper == null ? TouchApp.instance : wrapper;
    }

    public final String getPackageName2() {
        return getSafeContext().getPackageName();
    }

    public final Activity getActiveActivity() {
        Activity activity = getActivity();
        return activity == null || activity.isFinishing() || activity.isDestroyed() ? null : activity;
    }
}
