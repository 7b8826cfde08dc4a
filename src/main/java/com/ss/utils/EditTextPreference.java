/*
 * A preference that edits one string in a dialog. onClick inflates an EditText layout, fills it
 * with the persisted string and the hint attribute, and on OK persists the text, passing null when
 * the field is empty. update shows the stored string as the summary and falls back to the summary
 * captured at construction. Subclasses can override the dialog builder and the theme context.
 */
package com.ss.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.preference.Preference;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.ss.view.R;

public abstract class EditTextPreference extends Preference {
	
	private CharSequence summary;
	private CharSequence hint;
	
	public EditTextPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		// Kept so that update can restore the original summary whenever no string is stored.
		summary = getSummary();
		
		// attrs is used without a null check, so this constructor needs a non-null AttributeSet.
		for (int i = 0; i < attrs.getAttributeCount(); i++) {
			if (attrs.getAttributeName(i).equals("hint")) {
				hint = attrs.getAttributeValue(i);
				break;
			}
		}
	}

	protected AlertDialog.Builder getAlertDialogBuilder(CharSequence title, View content) {
		return new AlertDialog.Builder(getContext())
			.setTitle(title)
			.setView(content);
	}
	
	protected Context getThemeContext() {
		return getContext();
	}
	
	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		update();
	}
    
    @Override
	protected void onClick() {
    	
		Context themeContext = getThemeContext();
		View v = View.inflate(themeContext, R.layout.l_kit_dlg_edit_text, null);
		final EditText editValue = (EditText)v.findViewById(R.id.editValue);
		editValue.setText(getPersistedString(null));
		editValue.setHint(hint);
		
		AlertDialog.Builder dlg = getAlertDialogBuilder(getTitle(), v);
		
		dlg.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				String text = editValue.getText().toString();
				persistString(text.length() == 0 ? null : text);
				
				update();
			}
		});
		// Cancel has no listener, so the stored value is left unchanged.
		dlg.setNegativeButton(android.R.string.cancel, null);
		dlg.show();
	}
    
    @Override
    protected View onCreateView(ViewGroup parent) {
    	// Runs before the view is built so the summary already shows the stored value.
    	update();
    	return super.onCreateView(parent);
    }
    
    protected void update() {
    	String storedValue = getPersistedString(null);
    	if (storedValue != null) {
    		setSummary(storedValue);
    	} else {
    		setSummary(summary);
    	}
    }
}
