/*
 * Exercises the music page, page 1 of the floating menu, against the app's built-in player and
 * against other installed players. Helpers prepare the device first: songs in a media store whose
 * paths have registered MediaPlayer info, players registered with the package manager, or another
 * app's active media session. openMusicPage then starts the UI, opens the menu and pages to index
 * 1. The tests check what the built-in MediaPlaybackService plays, which guide or request activity
 * starts when an access is missing, and which session callbacks another player receives.
 * waitForPlayer polls the page's controller extras until loading ends before controls are pressed.
 */
package com.beyondsw.touchmaster.dot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Context;
import android.media.session.MediaController;
import android.media.session.MediaSession;
import android.media.session.MediaSessionManager;
import android.media.session.PlaybackState;
import android.provider.Settings;
import android.provider.MediaStore;
import android.support.v4.R;

import com.beyondsw.touchmaster.device.MediaBrowserDevice;
import com.beyondsw.touchmaster.device.MediaStoreDevice;
import com.beyondsw.touchmaster.music.MediaPlaybackService;
import com.beyondsw.touchmaster.music.PlayListActivity;
import com.beyondsw.touchmaster.service.BeyondNotificationListener;
import com.beyondsw.touchmaster.service.NotificationListenerGuide;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.beyondsw.touchmaster.music.MediaAppsActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.util.ArrayList;
import java.util.List;

import android.view.KeyEvent;

import app.media.MediaPage;
import app.prefs.Settings2;
import app.media.MusicAppSettings;
import app.quickpanel.FloatMenu;

@RunWith(RobolectricTestRunner.class)
public class MusicPageTest {

    @Before
    public void setUp() {
        // The same reset as the other dot tests: no dot, menu or service survives from an earlier
        // test.
        DotStart.freshProcess();
    }

    /** The device's music: two songs the built-in player can play. */
    static void addSongs() {
        MediaStoreDevice store = MediaStoreDevice.install();
        // Beta is inserted before Alpha, with ids 10 and 11. The tests expect Alpha first and Beta
        // next, so the player's order follows the titles, not insertion.
        String[] titles = {"Beta", "Alpha"};
        for (int i = 0; i < titles.length; i++) {
            String path = "/sdcard/Music/" + titles[i] + ".mp3";
            store.add("audio", MediaStore.Audio.Media._ID, 10L + i, MediaStore.Audio.Media.TITLE, titles[i],
                    MediaStore.Audio.Media.ARTIST, "Band", MediaStore.Audio.Media.DURATION, 180000L,
                    MediaStore.Audio.Media.DATA, path);
            // Robolectric's media player prepares only a data source that has MediaInfo
            // registered. Each song gets 180000 ms of duration and no preparation delay.
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(path), new ShadowMediaPlayer.MediaInfo(180000, 0));
        }
        // Storage access is granted here. The test that skips addSongs therefore runs without it
        // and sees the permission request.
        shadowOf(DotStart.app()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    static MediaPage openMusicPage() {
        DotStart.start();
        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);
        FloatMenu menu = DotStart.menu();
        // The cast on return fails unless page index 1 is a MediaPage.
        menu.pager.setCurrentItem(1);
        DotStart.idle(500);
        return (MediaPage) menu.pages.get(1);
    }

    static void waitForPlayer(MediaPage page) throws InterruptedException {
        // The loop runs at most 100 rounds of a 20 ms sleep and a 100 ms idle. It ends once the
        // controller exists, its extras exist and LOADING_QUEUE is false. Null extras count as
        // still loading.
        for (int i = 0; i < 100 && (page.mediaController == null
                || page.mediaController.getExtras() == null
                || page.mediaController.getExtras().getBoolean("LOADING_QUEUE")); i++) {
            Thread.sleep(20);
            DotStart.idle(100);
        }
    }

    @Test
    public void playAndNextOnTheMusicPageDriveTheBuiltInPlayer() throws Exception {
        addSongs();
        MediaPage page = openMusicPage();
        waitForPlayer(page);
        assertNotNull(page.mediaController);

        // Play starts the first queued song. Given the title order, that is Alpha.
        page.playButton.performClick();
        DotStart.idle(500);
        MediaPlaybackService service = MediaBrowserDevice.running(MediaPlaybackService.class);
        assertTrue(service.player.isPlaying());
        assertEquals("Alpha", page.titleView.getText().toString());
        assertEquals(PlaybackState.STATE_PLAYING, page.mediaController.getPlaybackState().getState());

        page.getView().findViewById(R.id.btn_next).performClick();
        DotStart.idle(500);
        assertEquals("Beta", page.titleView.getText().toString());
        assertEquals(DataSource.toDataSource("/sdcard/Music/Beta.mp3"), shadowOf(service.player).getDataSource());
        // 180000 ms is 3 minutes 0 seconds, shown as 03:00.
        assertEquals("03:00", page.durationView.getText().toString());
    }

    /** An installed app with a media-button receiver, and a launcher screen if launchable. */
    static void installPlayer(String pkg, String label, boolean launchable) {
        ShadowPackageManager pm = shadowOf(DotStart.app().getPackageManager());
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        pm.installPackage(info);
        // A receiver filtered for ACTION_MEDIA_BUTTON is what each installed player gets. A
        // launcher activity is added only when launchable is true.
        ComponentName receiver = new ComponentName(pkg, pkg + ".MediaButtonReceiver");
        pm.addReceiverIfNotPresent(receiver);
        pm.addIntentFilterForReceiver(receiver, new IntentFilter(Intent.ACTION_MEDIA_BUTTON));
        if (launchable) {
            ComponentName main = new ComponentName(pkg, pkg + ".Main");
            pm.addActivityIfNotPresent(main);
            IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
            filter.addCategory(Intent.CATEGORY_LAUNCHER);
            pm.addIntentFilterForActivity(main, filter);
        }
    }

    @Test
    public void playerChooserListsMediaAppsByLabelAndThePickDrivesThePage() throws Exception {
        installPlayer("com.zed.player", "Zed Player", true);
        installPlayer("com.amp.music", "Amp Music", true);
        // The expected chooser list leaves out this non-launchable player. It shows Music first,
        // then Amp Music before Zed Player even though Zed was installed first, so the other apps
        // are ordered by label.
        installPlayer("com.radio.service", "Radio Service", false);
        MediaPage page = openMusicPage();

        // The list view on the page starts the chooser activity instead of opening a page inside
        // the menu.
        page.getView().findViewById(android.R.id.list).performClick();
        DotStart.idle(1000);
        Intent started = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(MediaAppsActivity.class.getName(), started.getComponent().getClassName());
        // The started intent is built into an activity by hand. It then waits until the chooser
        // shows its list.
        MediaAppsActivity chooser = Robolectric.buildActivity(MediaAppsActivity.class, started).setup().get();
        for (int i = 0; i < 100 && chooser.mRecyclerView.getVisibility() != android.view.View.VISIBLE; i++) {
            Thread.sleep(20);
            DotStart.idle(100);
        }
        RecyclerView list = chooser.mRecyclerView;
        // The list is measured and laid out at 480x800 so its rows exist as children.
        // getChildCount sees only laid-out rows.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            labels.add(((TextView) list.getChildAt(i).findViewById(android.R.id.title)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("Music", "Amp Music", "Zed Player"), labels);

        // Child 2 is Zed Player, going by the asserted label order.
        list.getChildAt(2).performClick();
        DotStart.idle(500);
        // The pick must be saved in MusicAppSettings, retarget the open page and finish the
        // chooser.
        assertEquals("com.zed.player", MusicAppSettings.getMusicApp());
        assertEquals("com.zed.player", page.targetPackage);
        assertEquals("Zed Player", page.titleView.getText().toString());
        assertTrue(chooser.isFinishing());
    }

    @Test
    public void musicPageOpensThePlaylistAndATappedSongPlays() throws Exception {
        addSongs();
        MediaPage page = openMusicPage();
        // The app icon opens PlayListActivity, which is then built from the recorded intent.
        page.appIconView.performClick();
        DotStart.idle(1000);
        Intent started = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(PlayListActivity.class.getName(), started.getComponent().getClassName());
        PlayListActivity playlist = Robolectric.buildActivity(PlayListActivity.class, started).setup().get();
        // The queue fills after setup. The loop waits until both songs are in it.
        for (int i = 0; i < 100 && playlist.queue.size() < 2; i++) {
            Thread.sleep(20);
            DotStart.idle(100);
        }
        RecyclerView list = playlist.mList;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        // Row 1 must be Beta, matching Alpha-first ordering.
        View beta = list.getChildAt(1);
        assertEquals("Beta", ((TextView) beta.findViewById(android.R.id.title)).getText().toString());

        beta.performClick();
        DotStart.idle(500);
        MediaPlaybackService service = MediaBrowserDevice.running(MediaPlaybackService.class);
        assertTrue(service.player.isPlaying());
        assertEquals(DataSource.toDataSource("/sdcard/Music/Beta.mp3"), shadowOf(service.player).getDataSource());
        // After the tap the playlist's bottom pager must be at item 1.
        assertEquals(1, playlist.mBottomPager.getCurrentItem());
    }

    /** Another player's active session, as the system lists it to a notification listener. */
    static List<String> otherPlayerSession(String pkg) {
        // calls records the transport callbacks the fake session receives, in the order they
        // arrive.
        final List<String> calls = new ArrayList<>();
        MediaSession session = new MediaSession(DotStart.app(), pkg);
        session.setCallback(new MediaSession.Callback() {
            @Override
            public void onPlay() {
                calls.add("play");
            }

            @Override
            public void onSkipToNext() {
                calls.add("next");
            }
        }, null);
        // The session is paused and offers play and skip-to-next, so both controls can act on it.
        session.setPlaybackState(new PlaybackState.Builder().setState(PlaybackState.STATE_PAUSED, 0, 1F)
                .setActions(PlaybackState.ACTION_PLAY | PlaybackState.ACTION_SKIP_TO_NEXT).build());
        session.setActive(true);
        MediaController controller = new MediaController(DotStart.app(), session.getSessionToken());
        // The controller's package name is set to pkg, so the session is listed as belonging to
        // that player.
        shadowOf(controller).setPackageName(pkg);
        MediaSessionManager manager = (MediaSessionManager) DotStart.app().getSystemService(Context.MEDIA_SESSION_SERVICE);
        // Adding the controller to the session manager's shadow makes it part of the active
        // sessions the manager returns.
        shadowOf(manager).addController(controller);
        return calls;
    }

    @Test
    public void withNotificationAccessThePageDrivesAnotherPlayersSession() throws Exception {
        installPlayer("com.zed.player", "Zed Player", true);
        MusicAppSettings.setMusicApp("com.zed.player");
        // Listing the app's BeyondNotificationListener component here stands for granted
        // notification access. The guide test leaves it unset.
        Settings.Secure.putString(DotStart.app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(DotStart.app(), BeyondNotificationListener.class).flattenToString());
        List<String> calls = otherPlayerSession("com.zed.player");
        MediaPage page = openMusicPage();

        page.playButton.performClick();
        page.getView().findViewById(R.id.btn_next).performClick();
        DotStart.idle(500);

        // Play and then next must both reach the other app's session, in that order.
        assertEquals(java.util.Arrays.asList("play", "next"), calls);
    }

    @Test
    public void anUninstalledSavedPlayerGivesWayToTheBuiltInOne() throws Exception {
        // The saved player was never installed. The page must fall back to
        // MusicAppSettings.appPackage, title itself Music and show the mode button.
        MusicAppSettings.setMusicApp("com.zed.player");
        MediaPage page = openMusicPage();

        assertEquals(MusicAppSettings.appPackage, page.targetPackage);
        assertEquals("Music", page.titleView.getText().toString());
        assertEquals(View.VISIBLE, page.modeButton.getVisibility());
    }

    @Test
    public void withoutASessionPlayOnTheOnePlayerThatTakesNoKeysShowsAMessage() throws Exception {
        // Notification access is granted, but no session exists for this player. The test name
        // says this package takes no media keys, so the expected result of play is a toast.
        installPlayer("com.musicplayer.playermusic", "Player", true);
        MusicAppSettings.setMusicApp("com.musicplayer.playermusic");
        Settings.Secure.putString(DotStart.app().getContentResolver(), "enabled_notification_listeners",
                new ComponentName(DotStart.app(), BeyondNotificationListener.class).flattenToString());
        MediaPage page = openMusicPage();

        page.playButton.performClick();
        DotStart.idle(500);

        assertNotNull(org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void withoutNotificationAccessPlayOpensTheGuide() throws Exception {
        installPlayer("com.zed.player", "Zed Player", true);
        MusicAppSettings.setMusicApp("com.zed.player");
        List<String> calls = otherPlayerSession("com.zed.player");
        MediaPage page = openMusicPage();

        page.playButton.performClick();
        DotStart.idle(1000);

        // Without notification access the session gets no callback at all. The
        // notification-listener guide is started instead.
        assertTrue(calls.isEmpty());
        assertEquals(NotificationListenerGuide.class.getName(),
                shadowOf(DotStart.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void nextMusicActionSkipsThePagesPlayer() throws Exception {
        addSongs();
        MediaPage page = openMusicPage();
        waitForPlayer(page);
        page.playButton.performClick();
        DotStart.idle(500);
        // The back press closes the menu so the dot can take a tap. The tap action is then
        // switched to NEXT_MUSIC.
        DotStart.menu().rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        DotStart.menu().rootLayout.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        DotStart.idle(500);
        Settings2.setString("dot_tap_action", "NEXT_MUSIC");
        Thread.sleep(600); // the dot drops taps that come less than 500 ms (wall clock) apart

        DotStart.tap(DotStart.dot().dotView);
        DotStart.idle(500);

        MediaPlaybackService service = MediaBrowserDevice.running(MediaPlaybackService.class);
        // NEXT_MUSIC moves the built-in player from Alpha to Beta.
        assertEquals(DataSource.toDataSource("/sdcard/Music/Beta.mp3"), shadowOf(service.player).getDataSource());
    }

    @Test
    public void withoutStorageAccessTheBuiltInPlayerAsksForIt() throws Exception {
        MediaPage page = openMusicPage();
        // With no storage permission the hint button shows. Play starts the permission request and
        // leaves the service with no player.
        assertEquals(android.view.View.VISIBLE, page.hintButton.getVisibility());

        page.playButton.performClick();
        DotStart.idle(1000);

        Intent started = shadowOf(DotStart.app()).getNextStartedActivity();
        assertEquals(com.beyondsw.lib.cap.screenshot.PermissionReqActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(null, MediaBrowserDevice.running(MediaPlaybackService.class).player);
    }

    @Test
    public void volumeButtonOpensTheVolumePageAndItsBackClosesIt() throws Exception {
        android.app.NotificationManager nm = (android.app.NotificationManager)
                DotStart.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Do-not-disturb access is granted, so the volume button opens the volume view inside the
        // page.
        shadowOf(nm).setNotificationPolicyAccessGranted(true);
        MediaPage page = openMusicPage();

        page.getView().findViewById(R.id.btn_volume).performClick();
        DotStart.idle(500);
        assertNotNull(page.volumeView);
        assertEquals(page.volumeView, page.animator.getCurrentView());

        // This button on the volume view closes it. The view field becomes null and the animator
        // is left with a single child.
        page.volumeView.findViewById(com.ss.squarehome2.R.id.checkShowPassword).performClick();
        DotStart.idle(500);
        assertEquals(null, page.volumeView);
        assertEquals(1, page.animator.getChildCount());
    }

    @Test
    public void withoutDoNotDisturbAccessTheVolumeButtonOpensItsGuide() throws Exception {
        MediaPage page = openMusicPage();

        page.getView().findViewById(R.id.btn_volume).performClick();
        DotStart.idle(1000);

        assertEquals(null, page.volumeView);
        // Without do-not-disturb access no volume view is made, and the silent-mode guide activity
        // starts.
        assertEquals(com.beyondsw.touchmaster.guide.SilentPerGuideActivity.class.getName(),
                shadowOf(DotStart.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void repeatButtonCyclesThePlayersRepeatMode() throws Exception {
        addSongs();
        MediaPage page = openMusicPage();
        waitForPlayer(page);
        MediaPlaybackService service = MediaBrowserDevice.running(MediaPlaybackService.class);

        // Each click moves the repeat mode one step: ALL after the first click, ONE after the
        // second. The controller extras carry ONE's ordinal under REPEAT_MODE.
        page.modeButton.performClick();
        DotStart.idle(500);
        assertEquals(MediaPlaybackService.RepeatMode.ALL, service.repeatMode);
        page.modeButton.performClick();
        DotStart.idle(500);
        assertEquals(MediaPlaybackService.RepeatMode.ONE, service.repeatMode);
        assertEquals(MediaPlaybackService.RepeatMode.ONE.ordinal(), page.mediaController.getExtras().getInt("REPEAT_MODE"));
    }

    @Test
    public void movingTheBarSeeksTheBuiltInPlayer() throws Exception {
        addSongs();
        MediaPage page = openMusicPage();
        waitForPlayer(page);
        page.playButton.performClick();
        DotStart.idle(500);
        page.playButton.performClick(); // pause, so the position stays where the bar puts it
        DotStart.idle(500);
        MediaPlaybackService service = MediaBrowserDevice.running(MediaPlaybackService.class);

        page.progressBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        DotStart.idle(100);

        // The expected position takes the bar's progress as thousandths of the 180000 ms song. For
        // example, progress 10 would mean 1800 ms. A progress of 0 would pass trivially, so it is
        // also checked to be above 0.
        assertEquals(180000 * page.progressBar.getProgress() / 1000, service.player.getCurrentPosition());
        assertTrue(page.progressBar.getProgress() > 0);
    }
}
