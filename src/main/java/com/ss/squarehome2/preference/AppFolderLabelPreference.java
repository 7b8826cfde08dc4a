/*
 * The folder editor's label field (prefs_app_folder): reads the label of the folder being edited
 * and, on a change, sets it on the folder and marks the folder modified, so the editor saves it.
 */
package com.ss.squarehome2.preference;

import android.content.Context;
import android.preference.EditTextPreference;
import android.util.AttributeSet;

import com.ss.squarehome2.EditAppFolderActivity;

public class AppFolderLabelPreference extends EditTextPreference {
    public AppFolderLabelPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private EditAppFolderActivity getFolderEditor() {
        return (EditAppFolderActivity) getContext();
    }

    @Override
    public String getText() {
        return getFolderEditor().getAppFolder().getLabel();
    }

    @Override
    protected boolean persistString(String value) {
        getFolderEditor().getAppFolder().setLabel(value);
        getFolderEditor().setModified(true);
        return true;
    }
}
