/*
 * The main settings screen that TouchActivity shows; the settings part fills its cards.
 */
package com.beyondsw.touchmaster.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.beyondsw.touchmaster.R;

import app.settings.listeners.BaseFragment;

public class SettingsFragment extends BaseFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_settings, container, false);
    }
}
