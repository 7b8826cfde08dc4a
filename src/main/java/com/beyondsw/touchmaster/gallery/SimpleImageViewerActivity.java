/*
 * Shows one image file full screen, fitted to the screen on black; a tap closes it. The preview
 * popup opens it when its thumbnail is tapped.
 */
package com.beyondsw.touchmaster.gallery;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.io.File;

public class SimpleImageViewerActivity extends Activity implements View.OnClickListener {
    public ImageView imageView;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, SimpleImageViewerActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageView = new ImageView(this);
        imageView.setBackgroundColor(Color.BLACK);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        Glide.with(this).load(new File(getIntent().getStringExtra("path"))).into(imageView);
        imageView.setOnClickListener(this);
        setContentView(imageView);
    }

    @Override
    public void onClick(View v) {
        finish();
    }
}
