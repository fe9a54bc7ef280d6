package com.belnovik.MyDigitRadioPro;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.Mode.ModeItemModel;
import com.belnovik.MyDigitRadioPro.NowPlaying.PlaybackInfoViewModel;
import com.belnovik.MyDigitRadioPro.Presets.PresetItemModel;
import com.belnovik.MyDigitRadioPro.Presets.PresetsFragment;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;
import com.pritelor.components.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * Now Playing, its controls, the volume bar, presets and sources, through the main activity's screens,
 * against a stand-in radio on loopback that the test connects to.
 */
@RunWith(RobolectricTestRunner.class)
public class NowPlayingScreensTest {

    @Rule
    public final AppSteps app = new AppSteps();

    private StandInRadios.StandIn mStandIn;

    /** Starts a stand-in radio (dataLines override its data) and the app, and connects the app to it. */
    private MainActivityTabs connect(String... dataLines) throws Exception {
        // The radio is started before the app, and connectTo runs only once the activity exists.
        mStandIn = app.startRadio("Kitchen", dataLines);
        MainActivityTabs activity = app.startApp();
        app.connectTo(mStandIn);
        return activity;
    }

    private static View page(MainActivityTabs activity, String tag) {
        // Maps the fragment tag to its pager position, then returns that fragment's root view.
        return activity.mSectionsPagerAdapter.getFragment(activity.mSectionsPagerAdapter.getPosition(tag)).getView();
    }

    private static String text(View screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** The radio's answer to an FSAPI request (made without a session, as another controller would). */
    private String fsapi(String request) throws IOException {
        // Adds the PIN with "&" when the request already has a query and "?" otherwise, so
        // "SET/netRemote.play.info.name?value=News%20Loop" gets "&pin=" appended.
        try (InputStream in = new URL(mStandIn.fsapiUrl() + "/" + request + (request.contains("?") ? "&" : "?") + "pin=" + mStandIn.pin).openStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private String value(String node) throws IOException {
        // Takes the text inside the typed tag within <value>, so "<value><u32>16</u32></value>"
        // yields "16"; a reply without a value gives null.
        Matcher value = Pattern.compile("<value><\\w+>(.*)</\\w+></value>").matcher(fsapi("GET/" + node));
        return value.find() ? value.group(1) : null;
    }

    private String presetName(int key) throws IOException {
        // Lists up to ten presets from the start of the list (key -1) and takes the name field of
        // the item with the given key, non-greedily so it stops at that item's own closing tag;
        // null if there is no such item.
        Matcher name = Pattern.compile("<item key=\"" + key + "\"><field name=\"name\"><c8_array>(.*?)</c8_array>")
                .matcher(fsapi("LIST_GET_NEXT/netRemote.nav.presets/-1?maxItems=10"));
        return name.find() ? name.group(1) : null;
    }

    @Test
    public void nowPlayingShowsWhatTheRadioPlaysAndFollowsAChange() throws Exception {
        MainActivityTabs activity = connect();
        View nowPlaying = page(activity, "TAG_NOW_PLAYING_FRAGMENT");

        Wait.until(() -> "Jazz Loop".equals(text(nowPlaying, R.id.textInfoName))
                && "The Stand-ins (Loopback Sessions)".equals(text(nowPlaying, R.id.textInfoText)));

        // The name is changed on the radio directly, so the app must pick up the change without
        // any tap.
        fsapi("SET/netRemote.play.info.name?value=News%20Loop");
        Wait.until(() -> "News Loop".equals(text(nowPlaying, R.id.textInfoName)));
    }

    @Test
    public void pausePlayRewindAndFastForwardChangeTheRadiosStatusAndRate() throws Exception {
        MainActivityTabs activity = connect();
        View playPause = page(activity, "TAG_NOW_PLAYING_FRAGMENT").findViewById(R.id.togglePlayPause);
        PlaybackInfoViewModel playback = PlaybackInfoViewModel.getInstance();
        // The button is tapped only once the app both thinks the radio plays and shows the toggle,
        // or the click could land before it is wired.
        Wait.until(() -> playback.isPlaying() && playPause.getVisibility() == View.VISIBLE);

        playPause.performClick();
        // A pause is expected to set the radio's play status to "3", and the next tap back to "2".
        Wait.until(() -> "3".equals(value("netRemote.play.status")) && playback.isPaused());

        playPause.performClick();
        Wait.until(() -> "2".equals(value("netRemote.play.status")) && playback.isPlaying());

        // Fast forward while rewinding plays forward at twice the normal rate.
        page(activity, "TAG_NOW_PLAYING_FRAGMENT").findViewById(R.id.buttonRewind).performClick();
        Wait.until(() -> "-1".equals(value("netRemote.play.rate")));
        page(activity, "TAG_NOW_PLAYING_FRAGMENT").findViewById(R.id.buttonFastForward).performClick();
        Wait.until(() -> "2".equals(value("netRemote.play.rate")));
    }

    @Test
    public void anIPodSourceWithNoIPodDockedAsksForOne() throws Exception {
        // Adds an iPod mode at key 7 that is selectable but not streamable, and makes it the
        // current mode.
        MainActivityTabs activity = connect("netRemote.sys.caps.validModes[7] id:c8_array=IPOD | selectable:e8=1 | label:c8_array=iPod | streamable:e8=0 | modeType:e8=0",
                "netRemote.sys.mode u32 7");
        ImageView overlay = page(activity, "TAG_NOW_PLAYING_FRAGMENT").findViewById(R.id.imageAlbumArtOverlay);

        // The overlay is identified by the resource id the drawable was created from.
        Wait.until(() -> overlay.getDrawable() != null
                && shadowOf(overlay.getDrawable()).getCreatedFromResId() == R.drawable.ic_insertipoddisplay);
    }

    @Test
    public void theVolumeSliderAndAVolumeKeyChangeTheVolumeAndMuteMutes() throws Exception {
        MainActivityTabs activity = connect();
        View volumeBar = activity.getSupportFragmentManager().findFragmentById(R.id.fragmentVolumeCtrl).getView();
        SeekBar slider = volumeBar.findViewById(R.id.seekBarVolume);
        View mute = volumeBar.findViewById(R.id.buttonMute);

        // Calls the listener directly with fromUser true, as a user's drag would.
        shadowOf(slider).getOnSeekBarChangeListener().onProgressChanged(slider, 50, true);
        // 50 % of the radio's 32 steps
        Wait.until(() -> "16".equals(value("netRemote.sys.audio.volume")));

        // The key press goes through the activity's own key handling rather than the slider.
        activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP));
        // the slider shows the radio's new volume: 17 of 32 steps
        Wait.until(() -> "17".equals(value("netRemote.sys.audio.volume")) && slider.getProgress() == 53);

        // The mute button gets its listener some time after the bar appears, so the click waits
        // for it.
        Wait.until(mute::hasOnClickListeners);
        mute.performClick();
        Wait.until(() -> "1".equals(value("netRemote.sys.audio.mute")));
    }

    @Test
    public void aPresetIsStoredDeletedAndPlayed() throws Exception {
        MainActivityTabs activity = connect();
        View addToPresets = page(activity, "TAG_NOW_PLAYING_FRAGMENT").findViewById(R.id.buttonAddToPresets);
        // The add button is tapped only once visible, and the tap is expected to open the presets
        // fragment.
        Wait.until(() -> addToPresets.getVisibility() == View.VISIBLE);
        addToPresets.performClick();
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag(PresetsFragment.FRAGMENT_TAG) != null);
        Fragment presets = activity.getSupportFragmentManager().findFragmentByTag(PresetsFragment.FRAGMENT_TAG);
        ListView list = presets.getView().findViewById(R.id.presetsList);
        Wait.until(() -> list.getCount() == 3 && list.getVisibility() == View.VISIBLE);

        // Row 3 is empty: its edit icon stores what plays there.
        list.getAdapter().getView(2, null, list).findViewById(R.id.imageViewEdit).performClick();
        Wait.until(() -> "Jazz Loop".equals(presetName(2)) && "Jazz Loop".equals(((PresetItemModel) list.getItemAtPosition(2)).mName));

        // Clearing the first slot must empty its name both on the radio and in the list model.
        list.getAdapter().getView(0, null, list).findViewById(R.id.buttonClearPreset).performClick();
        Wait.until(() -> "".equals(presetName(0)) && "".equals(((PresetItemModel) list.getItemAtPosition(0)).mName));

        // Tapping the second slot plays its station and closes the presets overlay.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, list.getItemIdAtPosition(1));
        Wait.until(() -> "News Loop".equals(value("netRemote.play.info.name")) && !activity.isOverlayFragmentVisible());
    }

    @Test
    public void aSourceWithoutPresetsSaysSo() throws Exception {
        // nav.caps 0 is expected to make the presets screen show its not-supported text instead of
        // a list.
        MainActivityTabs activity = connect("netRemote.nav.caps u32 0");
        activity.switchFragment(PresetsFragment.FRAGMENT_TAG);
        Wait.until(() -> activity.getSupportFragmentManager().findFragmentByTag(PresetsFragment.FRAGMENT_TAG) != null);
        View presets = activity.getSupportFragmentManager().findFragmentByTag(PresetsFragment.FRAGMENT_TAG).getView();

        Wait.until(() -> presets.findViewById(R.id.textPresetsNotSupported).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, presets.findViewById(R.id.presetsList).getVisibility());

        // Standby, switched on the radio itself, changes nothing here.
        fsapi("SET/netRemote.sys.power?value=0");
        Wait.until(() -> SpeakerDataManager.getInstance().isInStandby());
        // Sleeps and drains the main looper so that any late reaction to the standby change has
        // run before the asserts, which would otherwise pass too early.
        Thread.sleep(300);
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, presets.findViewById(R.id.textPresetsNotSupported).getVisibility());
        assertEquals(View.GONE, presets.findViewById(R.id.presetsList).getVisibility());
    }

    @Test
    public void switchingTheSourceChangesTheRadiosModeAndNowPlaying() throws Exception {
        MainActivityTabs activity = connect();
        activity.switchFragment("TAG_MODE_FRAGMENT");
        ExpandableListView sources = page(activity, "TAG_MODE_FRAGMENT").findViewById(R.id.modesList);
        Wait.until(() -> sources.getExpandableListAdapter() != null && sources.getExpandableListAdapter().getGroupCount() > 1);
        // Searches the source groups by name for the music player's index.
        int musicPlayer = 0;
        while (!"Music player".equals(((ModeItemModel) sources.getExpandableListAdapter().getGroup(musicPlayer)).mName)) {
            musicPlayer++;
        }

        // Clicks the group by position with no view, using the position as the id too.
        sources.performItemClick(null, musicPlayer, musicPlayer);
        // Taken right after the click, so the wait below expects it to be the Please wait progress
        // dialog.
        Dialog pleaseWait = ShadowDialog.getLatestDialog();

        // Key 1 is the music player in the radio's list of modes. The radio reports its new mode, which
        // closes "Please wait" well before its 5 s time-out.
        Wait.until(3000, () -> "1".equals(value("netRemote.sys.mode")) && pleaseWait instanceof ProgressDialog && !pleaseWait.isShowing());
        View nowPlaying = page(activity, "TAG_NOW_PLAYING_FRAGMENT");
        // After the switch the app is expected to show Now Playing again with the new source's
        // name.
        Wait.until(() -> "Music player".equals(text(nowPlaying, R.id.textInfoName))
                && activity.mViewPager.getCurrentItem() == activity.mSectionsPagerAdapter.getPosition("TAG_NOW_PLAYING_FRAGMENT"));
    }
}
