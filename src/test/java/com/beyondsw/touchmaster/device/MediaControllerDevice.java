/*
 * Test stand-in, with MediaSessionDevice, for the device's media session service: a controller
 * shows the state of its token's session and tells its callbacks when that changes; a media key
 * goes to the session's callback. Installed for every test through robolectric.properties.
 */
package com.beyondsw.touchmaster.device;

import android.content.Context;
import android.content.Intent;
import android.media.MediaMetadata;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaController;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Shadows MediaController so that each controller mirrors the MediaSessionDevice registered for
 * its token: it copies that session's state when built and receives later changes through the
 * deliver methods.
 */
@Implements(MediaController.class)
public class MediaControllerDevice extends ShadowMediaController {
    /**
     * Every constructed controller is added here. Weak references let unused controllers be
     * collected, and of() skips cleared entries without removing them.
     */
    static final List<WeakReference<MediaControllerDevice>> CONTROLLERS = new ArrayList<>();

    MediaSession.Token token;
    List<MediaSession.QueueItem> queue;
    /**
     * Callbacks are posted to the main looper, so a test must idle it before they run.
     */
    final Handler main = new Handler(Looper.getMainLooper());

    static List<MediaControllerDevice> of(MediaSession.Token token) {
        List<MediaControllerDevice> list = new ArrayList<>();
        for (WeakReference<MediaControllerDevice> ref : CONTROLLERS) {
            MediaControllerDevice c = ref.get();
            // Tokens are compared by identity, so only controllers built from the very same Token
            // object match.
            if (c != null && c.token == token) {
                list.add(c);
            }
        }
        return list;
    }

    @Implementation
    @Override
    protected void __constructor__(Context context, MediaSession.Token sessionToken) {
        super.__constructor__(context, sessionToken);
        token = sessionToken;
        CONTROLLERS.add(new WeakReference<>(this));
        // A controller built after the session's setters copies its current state, while one built
        // earlier receives changes through deliver*. The session is null until setCallback has
        // run, since only that registers it in SESSIONS.
        MediaSessionDevice session = MediaSessionDevice.of(sessionToken);
        if (session != null) {
            setPlaybackState(session.state);
            setMetadata(session.metadata);
            setExtras(session.extras);
            // The queue is the session's own copy, so later setQueue calls replace it through
            // deliverQueue.
            queue = session.queue;
        }
    }

    MediaSessionDevice session() {
        return MediaSessionDevice.of(token);
    }

    @Implementation
    protected List<MediaSession.QueueItem> getQueue() {
        return queue;
    }

    @Implementation
    protected boolean dispatchMediaButtonEvent(final KeyEvent event) {
        // With no registered session the key is refused. Otherwise true is returned at once, and
        // the callback runs later on the session's handler.
        MediaSessionDevice session = session();
        if (session == null) {
            return false;
        }
        session.command(new MediaSessionDevice.Command() {
            @Override
            public void run(MediaSession.Callback callback) {
                callback.onMediaButtonEvent(new Intent(Intent.ACTION_MEDIA_BUTTON).putExtra(Intent.EXTRA_KEY_EVENT, event));
            }
        });
        return true;
    }

    void deliverState(final PlaybackState state) {
        // The state is set before posting, so getPlaybackState already gives the new value when
        // the callbacks run.
        setPlaybackState(state);
        // A copy of the callback list is iterated, so the list can change without disturbing the
        // loop.
        for (final MediaController.Callback cb : new ArrayList<>(getCallbacks())) {
            main.post(() -> cb.onPlaybackStateChanged(state));
        }
    }

    void deliverMetadata(final MediaMetadata metadata) {
        setMetadata(metadata);
        for (final MediaController.Callback cb : new ArrayList<>(getCallbacks())) {
            main.post(() -> cb.onMetadataChanged(metadata));
        }
    }

    void deliverExtras(final Bundle extras) {
        setExtras(extras);
        for (final MediaController.Callback cb : new ArrayList<>(getCallbacks())) {
            main.post(() -> cb.onExtrasChanged(extras));
        }
    }

    void deliverQueue(final List<MediaSession.QueueItem> items) {
        queue = items;
        for (final MediaController.Callback cb : new ArrayList<>(getCallbacks())) {
            // Callbacks get a read-only view of the queue, and a null queue is passed on as null.
            main.post(() -> cb.onQueueChanged(items == null ? null : Collections.unmodifiableList(items)));
        }
    }
}
