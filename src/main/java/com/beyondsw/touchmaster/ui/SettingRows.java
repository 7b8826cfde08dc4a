/*
 * The rows the settings screens are built from: an entry with a title and a summary, a switch,
 * and a choice that shows its labels in a dialog and hands the pick back.
 */
package com.beyondsw.touchmaster.ui;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Switch;
import android.widget.TextView;

import com.beyondsw.touchmaster.R;

import app.prefs.Prefs;
import app.prefs.Settings2;

final class SettingRows {

    interface Choice {
        void onChoice(int which);
    }

    private SettingRows() {
    }

    static View row(ViewGroup parent, CharSequence title, CharSequence summary, View.OnClickListener listener) {
        View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_row, parent, false);
        ((TextView) row.findViewById(android.R.id.title)).setText(title);
        setSummary(row, summary);
        row.setOnClickListener(listener);
        parent.addView(row);
        return row;
    }

    static View row(ViewGroup parent, int titleRes, View.OnClickListener listener) {
        return row(parent, parent.getContext().getString(titleRes), null, listener);
    }

    static TextView summary(View row) {
        return row.findViewById(android.R.id.summary);
    }

    static void setSummary(View row, CharSequence summary) {
        TextView text = summary(row);
        text.setText(summary);
        text.setVisibility(TextUtils.isEmpty(summary) ? View.GONE : View.VISIBLE);
    }

    static Switch toggle(ViewGroup parent, int titleRes, boolean checked, CompoundButton.OnCheckedChangeListener listener) {
        Switch toggle = (Switch) LayoutInflater.from(parent.getContext()).inflate(R.layout.setting_switch, parent, false);
        toggle.setText(titleRes);
        toggle.setChecked(checked);
        toggle.setOnCheckedChangeListener(listener);
        parent.addView(toggle);
        return toggle;
    }

    /** A switch that writes the boolean setting key (default def) through Settings2. */
    static Switch toggle(ViewGroup parent, int titleRes, final String key, boolean def) {
        return toggle(parent, titleRes, Prefs.getBoolean(key, def), new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                Settings2.setBoolean(key, isChecked);
            }
        });
    }

    /** A row showing labels[checked]; a click lists the labels and a pick calls choice. */
    static View choice(ViewGroup parent, final int titleRes, final CharSequence[] labels, int checked, final Choice choice) {
        final Context context = parent.getContext();
        final int[] current = {checked};
        final View[] row = new View[1];
        row[0] = row(parent, context.getString(titleRes), checked >= 0 && checked < labels.length ? labels[checked] : null,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new AlertDialog.Builder(context)
                                .setTitle(titleRes)
                                .setSingleChoiceItems(labels, current[0], (dialog, which) -> {
                                    current[0] = which;
                                    setSummary(row[0], labels[which]);
                                    choice.onChoice(which);
                                    dialog.dismiss();
                                })
                                .show();
                    }
                });
        return row[0];
    }

    /** A "don't show again" box for a tip. */
    static CheckBox neverShowBox(Context context) {
        CheckBox box = new CheckBox(context);
        box.setText(R.string.never_remind);
        return box;
    }

    /** Shows a tip with its never-show box; the listener stores the box when the tip closes. */
    static void showTip(Context context, int messageRes, CheckBox box, DialogInterface.OnDismissListener listener) {
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setMessage(messageRes)
                .setView(box)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        dialog.setOnDismissListener(listener);
        dialog.show();
    }

    static int indexOf(int[] values, int value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i] == value) {
                return i;
            }
        }
        return -1;
    }

    static int indexOf(Object[] values, Object value) {
        for (int i = 0; i < values.length; i++) {
            if (values[i].equals(value)) {
                return i;
            }
        }
        return -1;
    }
}
