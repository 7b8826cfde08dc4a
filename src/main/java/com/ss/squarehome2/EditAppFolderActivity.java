/*
 * A preference screen that edits one app folder, identified by an id parsed from the launching
 * intent's data string. Edits mark the folder through setModified. The folder is saved when the
 * screen stops or back is pressed, and a folder the Model does not yet know is registered on its
 * first save. If the screen is destroyed while the folder is still unregistered, its stored data
 * is removed.
 */
package com.ss.squarehome2;

import android.content.Intent;
import android.os.Bundle;

import com.ss.app.MyPreferenceActivity;

public class EditAppFolderActivity extends MyPreferenceActivity {
    public static final String EXTRA_ID = "EditAppFolderActivity.extra.ID";
    public static final String EXTRA_MODIFIED = "EditAppFolderActivity.extra.MODIFIED";

    private AppFolder folder;
    private boolean modified = false;

    private boolean isUnregisteredYet() {
        // A folder counts as new until the Model returns an item for its id.
        return Model.getInstance(this).getItem(getAppFolder().getId()) == null;
    }

    private void saveIfModified() {
        // Saving before registering or notifying means the Model works with stored data, and
        // clearing the flag stops onStop from saving a second time after onBackPressed.
        if (modified) {
            getAppFolder().save(getApplicationContext());
            if (isUnregisteredYet()) {
                Model.getInstance(this).registerAppFolder(getAppFolder());
                getAppFolder().setFirstInstallTime(this, System.currentTimeMillis());
            } else {
                Model.getInstance(this).onAppFolderChanged(getAppFolder().getId());
            }
            modified = false;
        }
    }

    public AppFolder getAppFolder() {
        if (folder == null) {
            // Loaded on first use and cached, so every later call returns the same instance.
            folder = AppFolder.getInstance(this, AppFolder.parseId(getIntent().getDataString()));
        }
        return folder;
    }

    @Override
    protected boolean onActivityResultEx(int requestCode, int resultCode, Intent data) {
        return false;
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        i.putExtra(EXTRA_ID, getAppFolder().getId());
        i.putExtra(EXTRA_MODIFIED, modified);
        // The result is set before super, which finishes the activity, and it carries the modified
        // flag as it was before saveIfModified clears it.
        setResult(RESULT_OK, i);
        super.onBackPressed();

        saveIfModified();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // 다크 테마 적용
        if (P.applyDarkTheme(this))
            setTheme(R.style.AppThemeDark);

        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.prefs_app_folder);

        // Without a parsable id there is no folder to edit, so the screen closes at once.
        if (AppFolder.parseId(getIntent().getDataString()) == null) {
            finish();
            return;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isUnregisteredYet()) {
            // Discards a new folder that was never saved and registered, for example when the
            // screen is left with no changes.
            AppFolder.remove(this, getAppFolder().getId());
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        saveIfModified();
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }
}
