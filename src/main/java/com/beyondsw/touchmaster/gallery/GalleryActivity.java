/*
 * Hosts the gallery of the app's own screenshots and recordings.
 */
package com.beyondsw.touchmaster.gallery;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.beyondsw.touchmaster.R;

/**
 * Sets the gallery title and layout and adds a GalleryFragment to gallery_container only on a
 * fresh start; after recreation the fragment manager restores the existing fragment, so no second
 * one is added.
 */
public class GalleryActivity extends FragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(R.string.gallery_title);
        setContentView(R.layout.activity_gallery);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.gallery_container, new GalleryFragment())
                    .commitNow();
        }
    }
}
