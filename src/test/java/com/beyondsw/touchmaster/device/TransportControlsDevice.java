/*
 * Test stand-in, with MediaSessionDevice, for the device's media session service: a controller's
 * transport controls reach its session's callback. Installed for every test through
 * robolectric.properties.
 */
package com.beyondsw.touchmaster.device;

import android.media.session.MediaController;
import android.os.Bundle;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

/**
 * Replaces the shown TransportControls methods so that each one turns into a command run against
 * the session that backs the controller.
 */
@Implements(MediaController.TransportControls.class)
public class TransportControlsDevice {
    /**
     * The TransportControls instance this shadow stands behind, injected by Robolectric.
     */
    @RealObject
    MediaController.TransportControls real;

    /**
     * TransportControls is a non-static inner class, so its enclosing MediaController sits in the
     * synthetic field this$0. That controller's MediaControllerDevice shadow supplies the session.
     * With no session, the call is dropped.
     */
    void send(MediaSessionDevice.Command command) {
        MediaController controller = ReflectionHelpers.getField(real, "this$0");
        MediaControllerDevice device = Shadow.extract(controller);
        MediaSessionDevice session = device.session();
        if (session != null) {
            session.command(command);
        }
    }

    @Implementation
    protected void play() {
        // Each lambda is a MediaSessionDevice.Command that calls the callback with the captured
        // arguments unchanged, for example the id, pos, action and args of the methods below.
        send(cb -> cb.onPlay());
    }

    @Implementation
    protected void pause() {
        send(cb -> cb.onPause());
    }

    @Implementation
    protected void stop() {
        send(cb -> cb.onStop());
    }

    @Implementation
    protected void skipToNext() {
        send(cb -> cb.onSkipToNext());
    }

    @Implementation
    protected void skipToPrevious() {
        send(cb -> cb.onSkipToPrevious());
    }

    @Implementation
    protected void skipToQueueItem(long id) {
        send(cb -> cb.onSkipToQueueItem(id));
    }

    @Implementation
    protected void seekTo(long pos) {
        send(cb -> cb.onSeekTo(pos));
    }

    @Implementation
    protected void sendCustomAction(String action, Bundle args) {
        send(cb -> cb.onCustomAction(action, args));
    }
}
