/*
 * Full-screen player for a saved recording, opened by the result window's play button. It plays
 * the file in a VideoView with the platform's media controls and follows the device's rotation
 * through RotationHost while it is in front.
 */
package com.beyondsw.touchmaster.screenrecord;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.MediaController;
import android.widget.VideoView;

import app.rotation.RotationHost;

public class SrPlayerWrapperActivity extends Activity {
    /**
     * 1 follows the sensor as it reads; 2 turns a quarter further, for devices whose natural
     * orientation is landscape.
     */
    public int orientationMode = 1;
    public RotationHost rotationHost;
    public VideoView videoView;

    public static void start(Context context, String path) {
        Intent intent = new Intent(context, SrPlayerWrapperActivity.class);
        intent.putExtra("path", path);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        videoView = new VideoView(this);
        setContentView(videoView);
        videoView.setMediaController(new MediaController(this));
        String path = getIntent().getStringExtra("path");
        if (path != null) {
            videoView.setVideoURI(Uri.parse("file://" + path));
            videoView.start();
        }
        rotationHost = new RotationHost(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        rotationHost.start();
    }

    @Override
    protected void onPause() {
        super.onPause();
        rotationHost.stop();
    }
}
