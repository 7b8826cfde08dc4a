/*
 * Test stand-in for the device's media session service (system_server), which Robolectric lacks:
 * there a controller reads the session's state and its commands reach the session's callback. A
 * MediaSession here keeps what the app sets on it and hands it to the controllers of its token
 * (MediaControllerDevice); their commands come back to its callback on the callback's handler.
 * Installed for every test through robolectric.properties.
 */
package com.beyondsw.touchmaster.device;

import static org.robolectric.util.reflector.Reflector.reflector;

import android.media.MediaMetadata;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

@Implements(MediaSession.class)
public class MediaSessionDevice {
    static final Map<MediaSession.Token, MediaSessionDevice> SESSIONS = new WeakHashMap<>();

    @RealObject
    MediaSession real;
    MediaSession.Callback callback;
    Handler handler;
    PlaybackState state;
    MediaMetadata metadata;
    Bundle extras;
    List<MediaSession.QueueItem> queue;

    static MediaSessionDevice of(MediaSession.Token token) {
        return token == null ? null : SESSIONS.get(token);
    }

    @Implementation
    protected void setCallback(MediaSession.Callback cb, Handler h) {
        reflector(Direct_.class, real).setCallback(cb, h);
        callback = cb;
        handler = h != null ? h : new Handler(Looper.myLooper());
        SESSIONS.put(real.getSessionToken(), this);
    }

    @Implementation
    protected void setPlaybackState(PlaybackState s) {
        reflector(Direct_.class, real).setPlaybackState(s);
        state = s;
        for (MediaControllerDevice c : MediaControllerDevice.of(real.getSessionToken())) {
            c.deliverState(s);
        }
    }

    @Implementation
    protected void setMetadata(MediaMetadata m) {
        reflector(Direct_.class, real).setMetadata(m);
        metadata = m;
        for (MediaControllerDevice c : MediaControllerDevice.of(real.getSessionToken())) {
            c.deliverMetadata(m);
        }
    }

    @Implementation
    protected void setExtras(Bundle b) {
        reflector(Direct_.class, real).setExtras(b);
        extras = b;
        for (MediaControllerDevice c : MediaControllerDevice.of(real.getSessionToken())) {
            c.deliverExtras(b);
        }
    }

    @Implementation
    protected void setQueue(List<MediaSession.QueueItem> q) {
        reflector(Direct_.class, real).setQueue(q);
        queue = q == null ? null : new ArrayList<>(q);
        for (MediaControllerDevice c : MediaControllerDevice.of(real.getSessionToken())) {
            c.deliverQueue(queue);
        }
    }

    /** Runs a controller's command on the session's callback, as the system would. */
    void command(final Command command) {
        if (callback != null) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    command.run(callback);
                }
            });
        }
    }

    interface Command {
        void run(MediaSession.Callback callback);
    }

    @ForType(MediaSession.class)
    interface Direct_ {
        @Direct
        void setCallback(MediaSession.Callback cb, Handler h);

        @Direct
        void setPlaybackState(PlaybackState s);

        @Direct
        void setMetadata(MediaMetadata m);

        @Direct
        void setExtras(Bundle b);

        @Direct
        void setQueue(List<MediaSession.QueueItem> q);
    }
}
