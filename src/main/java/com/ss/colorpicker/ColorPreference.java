/*
 * A dialog preference that stores one color as a persisted int and shows it as a swatch in its
 * widget row. The constructors take the XML default as the fallback for an empty store. onBindView
 * remembers the swatch, and the picker opened by showDialog persists each chosen color and
 * repaints the swatch through update.
 */
package com.ss.colorpicker;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.DialogPreference;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import java.lang.ref.WeakReference;

public class ColorPreference extends DialogPreference {
	private WeakReference<ImageView> refPreview;
	/**
	 * Fallback for getPersistedInt when nothing is stored; stays black unless a defaultValue
	 * attribute is found.
	 */
	private int defaultColor = Color.BLACK;

	public ColorPreference(Context context, AttributeSet attrs) {
		super(context, attrs);

		retrieveDefaultValue(attrs);
		setWidgetLayoutResource(R.layout.l_cp_pref_widget);
	}

	public ColorPreference(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		retrieveDefaultValue(attrs);
		setWidgetLayoutResource(R.layout.l_cp_pref_widget);
	}

	private void retrieveDefaultValue(AttributeSet attrs) {
		if (attrs != null) {
			for (int i = 0; i < attrs.getAttributeCount(); i++) {
				if (attrs.getAttributeName(i).equals("defaultValue")) {
					String v = attrs.getAttributeValue(i);

					// A value such as "@123" is read as a resource id: the digits after the at
					// sign are parsed and looked up as a color. Anything else goes to
					// Color.parseColor, such as "#RRGGBB".
					if (v.startsWith("@"))
						defaultColor = getContext().getResources().getColor(Integer.parseInt(v.substring(1)));
					else
						defaultColor = Color.parseColor(v);
					break;
				}
			}
		}
	}

	@Override
	protected void onBindView(View view) {
		super.onBindView(view);

		// Held weakly so the preference does not keep the bound row view alive; once it is
		// collected, update does nothing.
		refPreview = new WeakReference<ImageView>((ImageView) view.findViewById(R.id.preview));
		update();
	}

	@Override
	protected void showDialog(Bundle state) {
		ColorPickerDialog dlg = new ColorPickerDialog(getContext(), new ColorPickerDialog.OnColorChangedListener() {
			@Override
			public void colorChanged(int color) {
				// Persisted first because update reads the color back through getPersistedInt.
				persistInt(color);
				update();
			}
		}, getPersistedInt(defaultColor));
		dlg.show();
	}

	public void update() {
		if (refPreview != null && refPreview.get() != null)
			refPreview.get().setImageDrawable(new ColorDrawable(getPersistedInt(defaultColor)));
	}
}
