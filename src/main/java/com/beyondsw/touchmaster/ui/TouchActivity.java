/*
 * The launcher screen. With the extra "target" (a Class) and the extra "token" that only the app's
 * own parts hold (TOKEN) it forwards to that screen, passing on "index", and closes: other parts
 * open their screens through it from the overlay. Otherwise it shows the main settings screen,
 * with a shimmer over it that stops after a moment and stays as a highlight while the dot is off.
 */
package com.beyondsw.touchmaster.ui;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

import com.beyondsw.touchmaster.R;
import com.facebook.shimmer.ShimmerFrameLayout;

import java.io.Serializable;
import java.util.UUID;

import app.prefs.Settings2;
import app.settings.listeners.ShimmerAnimEndListener;
import app.startup.LaunchAdHelper;

public class TouchActivity extends FragmentActivity {
    public ShimmerFrameLayout mShimmerLayout;
    public static final String TOKEN = UUID.randomUUID().toString();

    public static void start(Context context, Class<?> target) {
        Intent intent = new Intent(context, TouchActivity.class);
        intent.putExtra("target", target);
        intent.putExtra("token", TOKEN);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (forward(getIntent())) {
            finish();
            return;
        }
        setContentView(R.layout.activity_touch);
        mShimmerLayout = findViewById(R.id.shimmer_layout);
        ValueAnimator shimmer = ValueAnimator.ofFloat(0f, 1f).setDuration(1500);
        shimmer.addListener(new ShimmerAnimEndListener(this, !Settings2.isAppSwitch()));
        shimmer.start();
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.settings_container, new SettingsFragment())
                    .commit();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        LaunchAdHelper.onResume();
    }

    public void onShimmerEnd(boolean show) {
        if (show) {
            mShimmerLayout.showShimmer(false);
        } else {
            mShimmerLayout.hideShimmer();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        forward(intent);
    }

    private boolean forward(Intent intent) {
        Serializable target = intent == null ? null : intent.getSerializableExtra("target");
        if (!(target instanceof Class) || !TOKEN.equals(intent.getStringExtra("token"))) {
            return false;
        }
        Intent next = new Intent(this, (Class<?>) target);
        next.putExtra("index", intent.getIntExtra("index", 0));
        startActivity(next);
        return true;
    }
}
