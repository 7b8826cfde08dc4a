/*
 * Lets the user pick several list entries and persists the selection as a JSON array string of
 * entry values. No stored value is read as an empty array. onClick replaces the inherited dialog
 * with an AlertDialog of check-box rows and pre-checks the stored values. OK writes the checked
 * values and calls update, while Cancel just closes. update, also run when the view is created or
 * bound, turns the stored array into a comma-separated summary.
 */
package com.ss.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ss.view.R;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Multi selellctable List precense.
 *
 */
public class MultiSelectListPreference extends android.preference.ListPreference {
	private CharSequence summary;

	/**
	 * Checkable wrapper so the ListView's multiple-choice state is shown by the row's check box.
	 */
	private static class CheckableItemView extends FrameLayout implements Checkable {
		private CheckBox checkBox;

		public CheckableItemView(Context context) {
			super(context);
			inflate(context, R.layout.l_kit_item_icon_text_check, this);
			View content = getChildAt(0);
			content.setPadding(0, content.getPaddingTop(), 0, content.getPaddingBottom());
			checkBox = (CheckBox) findViewById(R.id.checkBox1);
		}

		public boolean isChecked() {
			return checkBox.isChecked();
		}

		public void setChecked(boolean checked) {
			checkBox.setChecked(checked);
		}

		public void toggle() {
			checkBox.toggle();
		}
	}

	public MultiSelectListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		summary = getSummary();
	}
	
	/**
	 * Override point for the dialog's look; OK and Cancel buttons are added to the returned
	 * builder afterwards.
	 */
	protected AlertDialog.Builder getAlertDialogBuilder(CharSequence title, View contentView) {
		// default dialog (you can override like this)
		return new AlertDialog.Builder(getContext())
			.setTitle(title)
			.setView(contentView);
	}

	protected Context getThemeContext() {
		return getContext();
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);
		update();
	}

	/**
	 * Never calls super, so the inherited list dialog is never shown.
	 */
	@Override
	protected void onClick() {
		Context context = getThemeContext();
		final CharSequence[] entries = getEntries();
		final CharSequence[] entryValues = getEntryValues();

		final ListView listView = new ListView(context);

		listView.setDividerHeight(0);
		listView.setVerticalFadingEdgeEnabled(true);
		listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
		listView.setAdapter(new ArrayAdapter<CharSequence>(context, 0, entries) {

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				if (convertView==null) {
					convertView = new CheckableItemView(getContext());
					convertView.findViewById(R.id.icon).setVisibility(View.GONE);
				}
				((TextView)convertView.findViewById(R.id.text)).setText(entries[position]);
				return convertView;
			}
		});

		listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
		// Malformed stored JSON is ignored; rows checked before the error stay checked.
		try {
			JSONArray jsonArray = new JSONArray(getPersistedString("[]"));
			for (int i = 0; i< entryValues.length; i++) {
				for (int j = 0; j<jsonArray.length(); j++) {
					if (TextUtils.equals(jsonArray.getString(j), entryValues[i])) {
						listView.setItemChecked(i, true);
						break;
					}
				}
			}
		} catch (JSONException e) {
		}

		int padding = context.getResources().getDimensionPixelSize(R.dimen.l_kit_dlg_padding);
		FrameLayout frameLayout = new FrameLayout(getContext());
		frameLayout.setPadding(padding, padding, padding, 0);
		frameLayout.addView(listView);
		AlertDialog.Builder alertDialogBuilder = getAlertDialogBuilder(getTitle(), frameLayout);

		alertDialogBuilder.setPositiveButton(android.R.string.ok,
			new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Values are written in entry order, whatever order they were stored in
					// before.
					JSONArray jsonArray = new JSONArray();
					for (int i = 0; i<entryValues.length; i++) {
						if (listView.isItemChecked(i)) {
							jsonArray.put(entryValues[i].toString());
						}
					}
					persistString(jsonArray.toString());
					update();
				}
			});
		alertDialogBuilder.setNegativeButton(android.R.string.cancel, null);
		
		alertDialogBuilder.show();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		update();
		return super.onCreateView(parent);
	}

	protected void update() {
		CharSequence[] values = getEntries();
		CharSequence[] entryValues = getEntryValues();
		
		try {
			JSONArray jsonArray = new JSONArray(getPersistedString("[]"));
			StringBuilder stringBuilder = new StringBuilder();
			
			// Example: entries Red, Green, Blue with values r, g, b and stored ["b","r"] give
			// "Blue, Red", in stored order. Stored values matching no entry are skipped, so if
			// none match the summary becomes empty.
			if (entryValues != null && jsonArray.length()>0) {
				for (int j = 0; j<jsonArray.length(); j++) {
					String value = jsonArray.getString(j);
					for (int i = 0; i< entryValues.length; i++) {
						if (TextUtils.equals(entryValues[i], value)) {
							if (stringBuilder.length()>0)
								stringBuilder.append(", ");
							stringBuilder.append(values[i]);
						}
					}
				}
				setSummary(stringBuilder.toString());
				return;
			}
			// An empty array or missing entry values restore the XML summary; malformed JSON
			// leaves the summary as it was.
			setSummary(summary);
		} catch (JSONException e) {
		}
	}
}
