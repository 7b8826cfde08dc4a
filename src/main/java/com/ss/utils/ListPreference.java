/*
 * Extends the platform list preference so its summary shows the label of the stored value, and
 * optionally replaces the dialog with a radio-button list. update maps the persisted string, or
 * the XML defaultValue, to its entry. It runs when the view is created or bound and after a
 * choice. A subclass turns on the custom dialog by returning true from createCustomDialogView and
 * wrapping the list in getCustomDialogView. That mode drops the dialog title and OK button, and a
 * tap on a row saves and closes at once.
 */
package com.ss.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Checkable;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ss.view.R;

/**
 * List precense.
 *
 */
public class ListPreference extends android.preference.ListPreference {
	/**
	 * Summary from XML at construction, restored when no value or no entry values exist.
	 */
	private CharSequence summary;
	private String defValue;

	/**
	 * Checkable wrapper so the ListView's single-choice state is shown by the row's radio button.
	 */
	private static class CheckableItemView extends FrameLayout implements Checkable {
		private RadioButton radioButton;

		public CheckableItemView(Context context) {
			super(context);
			inflate(context, R.layout.l_kit_item_icon_text, this);
			View content = getChildAt(0);
			// Horizontal padding of the inflated row is removed; the dialog frame supplies it
			// instead.
			content.setPadding(0, content.getPaddingTop(), 0, content.getPaddingBottom());
			radioButton = (RadioButton) findViewById(R.id.radioButton1);
		}

		public boolean isChecked() {
			return radioButton.isChecked();
		}

		public void setChecked(boolean checked) {
			radioButton.setChecked(checked);
		}

		public void toggle() {
			radioButton.toggle();
		}
	}

	public ListPreference(Context context, AttributeSet attrs) {
		super(context, attrs);
		retrieveDefaultValue(attrs);
		summary = getSummary();
		if (createCustomDialogView()) {
			setDialogTitle(null);
			setPositiveButtonText(null);
		}
	}
	
	private void retrieveDefaultValue(AttributeSet attrs) {
		if (attrs!=null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if (attrs.getAttributeName(i).equals("defaultValue")) {
					defValue = attrs.getAttributeValue(i);
					break;
				}
			}
		}
	}

	protected boolean createCustomDialogView() {
		return false;
	}

	/**
	 * The base returns null, so a subclass enabling the custom dialog must override this.
	 */
	protected View getCustomDialogView(CharSequence title, View contentView) {
		return null;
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
	protected View onCreateDialogView() {
		if (createCustomDialogView()) {
			Context context = getThemeContext();
			final CharSequence[] entries = getEntries();
			final CharSequence[] entryValues = getEntryValues();
			
			ListView listView = new ListView(context);

			listView.setId(android.R.id.list);
			listView.setDividerHeight(0);
			listView.setVerticalFadingEdgeEnabled(true);
			listView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
			// Resource id 0 is never inflated because getView builds every row itself.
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

			listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					// The dialog is dismissed directly, so onDialogClosed sees no positive result;
					// update is therefore called here.
					getDialog().dismiss();
					String value = entryValues[position].toString();
					persistString(value);
					update();
				}
			});

			listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			// Only a persisted value is checked; with none, no row starts checked even when a
			// default exists.
			String persistValue = getPersistedString(null);
			int findIndex = -1;
			if (persistValue!=null) {
				for (int i = 0; i< entryValues.length; i++) {
					if (TextUtils.equals(entryValues[i], persistValue)) {
						findIndex = i;
						break;
					}
				}
			}
			if (findIndex>=0) {
				listView.setItemChecked(findIndex, true);
			}

			int padding = context.getResources().getDimensionPixelSize(R.dimen.l_kit_dlg_padding);
			FrameLayout frameLayout = new FrameLayout(getContext());
			frameLayout.setPadding(padding, padding, padding, 0);
			frameLayout.addView(listView);
			return getCustomDialogView(getTitle(), frameLayout);
		}
		return super.onCreateDialogView();
	}

	@Override
	protected View onCreateView(ViewGroup parent) {
		update();
		return super.onCreateView(parent);
	}

	@Override
	protected void onDialogClosed(boolean positiveResult) {
		super.onDialogClosed(positiveResult);
		
		if (positiveResult)
			update();
	}

	@Override
	protected void onPrepareDialogBuilder(AlertDialog.Builder builder) {
		// In custom mode super is skipped so it doesn't add its own item list to the builder.
		if (!createCustomDialogView())
			super.onPrepareDialogBuilder(builder);
	}

	protected void update() {
		CharSequence[] values = getEntries();
		CharSequence[] entryValues = getEntryValues();
		// Example: entries Off, On with values 0, 1 and a stored 1 set the summary to On. A stored
		// value matching no entry leaves the summary unchanged.
		String myValue = getPersistedString(defValue);
		if (entryValues != null && myValue != null) {
			for (int i = 0; i < entryValues.length; i++) {
				if (TextUtils.equals(entryValues[i], myValue)) {
					setSummary(values[i]);
					return;
				}
			}
			return;
		}
		setSummary(summary);
	}
	
}
