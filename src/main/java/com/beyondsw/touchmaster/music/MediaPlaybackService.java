/*
 * The app's own music player: a MediaBrowserService whose media session plays the device's music
 * files (MediaStore audio) as a queue. The music page connects to it through a MediaBrowser and
 * drives it through the session's transport controls: play, pause, previous, next, seek and skip
 * to a queue item. The session extras carry REPEAT_MODE (an ordinal of RepeatMode, set by the
 * page's custom action) and LOADING_QUEUE (true while the queue is read).
 */
package com.beyondsw.touchmaster.music;

import android.content.Intent;
import android.database.Cursor;
import android.media.MediaDescription;
import android.media.MediaMetadata;
import android.media.MediaPlayer;
import android.media.browse.MediaBrowser;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.service.media.MediaBrowserService;

import java.util.ArrayList;
import java.util.List;

/**
 * onCreate creates the session, publishes its token, reports STATE_NONE, activates it and starts
 * reading the queue. Session callbacks, the queue handoff and the position ticks all run on the
 * main looper through handler, so the fields are touched on one thread. queue and paths are
 * parallel lists, and current indexes both. play(index) resets the player, prepares it from the
 * file path, publishes metadata, and then resume starts playback. onCompletion picks the next step
 * from repeatMode, and onLoadChildren exposes the queue as playable items under "root".
 */
public class MediaPlaybackService extends MediaBrowserService implements MediaPlayer.OnCompletionListener {

    /** True while the service runs. */
    public static boolean m;

    public enum RepeatMode {NONE, ALL, ONE}

    /** The page sends its repeat mode, under REPEAT_MODE, with this custom action. */
    public static final String CMD_REPEAT = "CMD_PAUSE";

    /**
     * Every PlaybackState published carries this same set of actions, whatever its state.
     */
    public static final long ACTIONS = PlaybackState.ACTION_PLAY | PlaybackState.ACTION_PAUSE
            | PlaybackState.ACTION_PLAY_PAUSE | PlaybackState.ACTION_SKIP_TO_NEXT
            | PlaybackState.ACTION_SKIP_TO_PREVIOUS | PlaybackState.ACTION_SEEK_TO
            | PlaybackState.ACTION_SKIP_TO_QUEUE_ITEM | PlaybackState.ACTION_STOP;

    public MediaSession session;
    public MediaPlayer player;
    /**
     * Main-looper handler shared by the session callbacks, the queue handoff from the loader
     * thread and the position ticks.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Entry i here and in paths describe the same track; both are replaced together on the main
     * thread.
     */
    public final List<MediaSession.QueueItem> queue = new ArrayList<>();
    public final List<String> paths = new ArrayList<>();
    /**
     * -1 means nothing has played yet. onPlay and skipBy treat it as index 0.
     */
    public int current = -1;
    /**
     * False from the start of play until prepare succeeds, and again after stop. Every callback
     * that touches the player checks it first.
     */
    public boolean prepared;
    public RepeatMode repeatMode = RepeatMode.NONE;
    public boolean loadingQueue;

    /** Re-reads the position once a second while playing, so the page's bar moves. */
    public final Runnable positionUpdater = new Runnable() {
        @Override
        public void run() {
            // The ticker stops rescheduling itself as soon as the player is not playing, so a
            // pause or the end of a track ends it.
            if (player != null && player.isPlaying()) {
                updateState(PlaybackState.STATE_PLAYING);
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        m = true;
        session = new MediaSession(this, "MediaPlaybackService");
        session.setCallback(new SessionCallback(), handler);
        setSessionToken(session.getSessionToken());
        updateState(PlaybackState.STATE_NONE);
        session.setActive(true);
        loadQueue();
    }

    @Override
    public void onDestroy() {
        m = false;
        // Drops any pending position tick and any queue handoff already posted but not yet run.
        handler.removeCallbacksAndMessages(null);
        if (player != null) {
            player.release();
            player = null;
        }
        session.release();
        super.onDestroy();
    }

    @Override
    public BrowserRoot onGetRoot(String clientPackageName, int clientUid, Bundle rootHints) {
        // Every client gets the same root. Its id matches the notifyChildrenChanged("root") call
        // made after loading.
        return new BrowserRoot("root", null);
    }

    @Override
    public void onLoadChildren(String parentId, Result<List<MediaBrowser.MediaItem>> result) {
        List<MediaBrowser.MediaItem> items = new ArrayList<>();
        // parentId is not consulted. Before the queue is read the list is empty, and the later
        // notifyChildrenChanged makes clients ask again.
        for (MediaSession.QueueItem item : queue) {
            items.add(new MediaBrowser.MediaItem(item.getDescription(), MediaBrowser.MediaItem.FLAG_PLAYABLE));
        }
        result.sendResult(items);
    }

    /** Reads the music files on a worker thread; LOADING_QUEUE is set until they are in. */
    public void loadQueue() {
        loadingQueue = true;
        updateExtras();
        new Thread(new Runnable() {
            @Override
            public void run() {
                final List<MediaSession.QueueItem> items = new ArrayList<>();
                final List<String> files = new ArrayList<>();
                // The column order fixes the indices used below: 0 is the id, 1 the title, 2 the
                // artist, 3 the duration and 4 the file path.
                String[] projection = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE,
                        MediaStore.Audio.Media.ARTIST, MediaStore.Audio.Media.DURATION, MediaStore.Audio.Media.DATA};
                try (Cursor cursor = getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, projection,
                        MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
                    while (cursor != null && cursor.moveToNext()) {
                        Bundle extras = new Bundle();
                        extras.putLong(MediaMetadata.METADATA_KEY_DURATION, cursor.getLong(3));
                        MediaDescription description = new MediaDescription.Builder()
                                .setMediaId(String.valueOf(cursor.getLong(0)))
                                .setTitle(cursor.getString(1))
                                .setSubtitle(cursor.getString(2))
                                .setExtras(extras)
                                .build();
                        // The queue id is the media store _ID, which onSkipToQueueItem matches
                        // against.
                        items.add(new MediaSession.QueueItem(description, cursor.getLong(0)));
                        files.add(cursor.getString(4));
                    }
                } catch (RuntimeException e) {
                    // No storage permission or no media store: the queue stays empty.
                }
                // Both lists are built on the worker thread and swapped in on the main thread in
                // one step, so callbacks never see a partly filled queue.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        queue.clear();
                        queue.addAll(items);
                        paths.clear();
                        paths.addAll(files);
                        loadingQueue = false;
                        if (session != null) {
                            session.setQueue(new ArrayList<>(queue));
                            updateExtras();
                            notifyChildrenChanged("root");
                        }
                    }
                });
            }
        }).start();
    }

    public void updateExtras() {
        Bundle extras = new Bundle();
        // Ordinal values: NONE is 0, ALL is 1 and ONE is 2.
        extras.putInt("REPEAT_MODE", repeatMode.ordinal());
        extras.putBoolean("LOADING_QUEUE", loadingQueue);
        session.setExtras(extras);
    }

    public void updateState(int state) {
        // The position is reported as 0 until the player is prepared.
        updateState(state, player != null && prepared ? player.getCurrentPosition() : 0);
    }

    public void updateState(int state, long position) {
        PlaybackState.Builder builder = new PlaybackState.Builder()
                .setActions(ACTIONS)
                .setState(state, position, 1F);
        // An active queue item is set only for an index inside the queue, so nothing is marked
        // while current is -1.
        if (current >= 0 && current < queue.size()) {
            builder.setActiveQueueItemId(queue.get(current).getQueueId());
        }
        session.setPlaybackState(builder.build());
    }

    /** Starts queue item index from its beginning. */
    public void play(int index) {
        // With an empty queue nothing changes, not even current.
        if (queue.isEmpty()) {
            return;
        }
        current = index;
        // prepared is cleared first, so a failed prepare leaves it false and the other callbacks
        // skip the player.
        prepared = false;
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(this);
        }
        MediaDescription description = queue.get(index).getDescription();
        try {
            player.reset();
            player.setDataSource(paths.get(index));
            player.prepare();
            prepared = true;
        } catch (Exception e) {
            // On failure current already points at the new index, and the previous metadata stays
            // in place.
            updateState(PlaybackState.STATE_ERROR);
            return;
        }
        session.setMetadata(new MediaMetadata.Builder()
                .putString(MediaMetadata.METADATA_KEY_MEDIA_ID, description.getMediaId())
                .putString(MediaMetadata.METADATA_KEY_TITLE, String.valueOf(description.getTitle()))
                .putString(MediaMetadata.METADATA_KEY_ARTIST, String.valueOf(description.getSubtitle()))
                .putLong(MediaMetadata.METADATA_KEY_DURATION, player.getDuration())
                .build());
        resume();
    }

    public void resume() {
        // Started as well as bound, so playback goes on when the menu closes and unbinds.
        startService(new Intent(this, MediaPlaybackService.class));
        player.start();
        updateState(PlaybackState.STATE_PLAYING);
        // The pending tick is removed before the new one is posted, so only one ticker runs at a
        // time.
        handler.removeCallbacks(positionUpdater);
        handler.postDelayed(positionUpdater, 1000);
    }

    public void skipBy(int step) {
        if (!queue.isEmpty()) {
            // Adding queue.size() keeps the sum non-negative before the modulo, for a step greater
            // than -size. With 5 items, current 0 and step -1, (0-1+5)%5 = 4; with current 4 and
            // step 1, (4+1+5)%5 = 0. When current is -1, next plays item 1.
            play(((current < 0 ? 0 : current) + step + queue.size()) % queue.size());
        }
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // ONE replays the same track and ALL wraps to the start. NONE advances until the last
        // track and then reports STOPPED: with 3 items and current 2, 2+1<3 is false.
        if (repeatMode == RepeatMode.ONE) {
            play(current);
        } else if (repeatMode == RepeatMode.ALL || current + 1 < queue.size()) {
            skipBy(1);
        } else {
            updateState(PlaybackState.STATE_STOPPED);
        }
    }

    public class SessionCallback extends MediaSession.Callback {
        @Override
        public void onPlay() {
            // A prepared player resumes from where it paused. Otherwise the current item, or item
            // 0, starts from its beginning.
            if (player != null && prepared) {
                resume();
            } else {
                play(current < 0 ? 0 : current);
            }
        }

        @Override
        public void onPause() {
            // Nothing is paused or published unless the player is actually playing.
            if (player != null && prepared && player.isPlaying()) {
                player.pause();
                handler.removeCallbacks(positionUpdater);
                updateState(PlaybackState.STATE_PAUSED);
            }
        }

        @Override
        public void onStop() {
            if (player != null && prepared) {
                player.stop();
                prepared = false;
            }
            handler.removeCallbacks(positionUpdater);
            updateState(PlaybackState.STATE_STOPPED);
            // stopSelf ends only the started state; clients still bound keep the service alive.
            stopSelf();
        }

        @Override
        public void onSkipToNext() {
            skipBy(1);
        }

        @Override
        public void onSkipToPrevious() {
            skipBy(-1);
        }

        @Override
        public void onSkipToQueueItem(long id) {
            // The queue is searched for the id; an id that is not in the queue is ignored.
            for (int i = 0; i < queue.size(); i++) {
                if (queue.get(i).getQueueId() == id) {
                    play(i);
                    return;
                }
            }
        }

        @Override
        public void onSeekTo(long pos) {
            if (player != null && prepared) {
                player.seekTo((int) pos);
                // The player seeks in the background, so the new position is reported directly.
                updateState(player.isPlaying() ? PlaybackState.STATE_PLAYING : PlaybackState.STATE_PAUSED, pos);
            }
        }

        @Override
        public void onCustomAction(String action, Bundle extras) {
            if (CMD_REPEAT.equals(action) && extras != null) {
                // A bundle without the REPEAT_MODE key yields 0, which is NONE.
                repeatMode = RepeatMode.values()[extras.getInt("REPEAT_MODE")];
                updateExtras();
            }
        }
    }
}
