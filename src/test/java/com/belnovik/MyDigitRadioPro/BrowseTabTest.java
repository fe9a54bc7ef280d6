/*
 * Robolectric tests of the main screen's Browse tab. browse() starts a loopback radio whose data
 * lines may add to or change its defaults, connects to it from My Home and switches to the tab.
 * The row helpers then read the RecyclerView's laid-out rows by their text1 labels. The radio
 * answers asynchronously, so every check polls with Wait.until. assertRows turns a timeout into an
 * equality assertion, so a failure shows the expected and the actual rows. Views are looked up
 * again on each poll instead of being kept.
 */
package com.belnovik.MyDigitRadioPro;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.Browse.BrowseFragment;
import com.pritelor.NetRemoteLib.Node.NodePlayInfoName;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.Wait;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/**
 * The Browse tab of the main screen, connected to a stand-in radio on loopback (radio.data's menu).
 */
@RunWith(RobolectricTestRunner.class)
public class BrowseTabTest {

    /**
     * Its after() destroys the main screen, closes the current radio and stops the loopback
     * radios.
     */
    @Rule
    public final AppSteps app = new AppSteps();

    /** Starts the app, connects it from My Home to a new stand-in radio (dataLines change its data) and shows the Browse tab. */
    private MainActivityTabs browse(String... dataLines) throws Exception {
        // The data lines go to startRadio unchanged; with none, the radio keeps its default data.
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen", dataLines);
        MainActivityTabs activity = app.startApp();
        // connectTo returns only after the mode reads started by connecting have finished, so the
        // tab switch below is not undone by them.
        app.connectTo(kitchen);
        activity.switchFragment(BrowseFragment.FRAGMENT_TAG);
        return activity;
    }

    private static View browseView(MainActivityTabs activity) {
        // The fragment and its view are fetched anew on each call because the tab can be rebuilt
        // while a test waits; the result may be null before the view exists.
        return activity.mSectionsPagerAdapter.getFragment(activity.mSectionsPagerAdapter.getPosition(BrowseFragment.FRAGMENT_TAG)).getView();
    }

    /** The names (text1) of a list's rows. */
    private static List<String> rows(RecyclerView list) {
        List<String> names = new ArrayList<>();
        // The null check lets rows be polled before the list exists, giving an empty list; only
        // attached children are read, so rows scrolled off screen do not count.
        for (int i = 0; list != null && i < list.getChildCount(); i++) {
            names.add(((TextView) list.getChildAt(i).findViewById(R.id.text1)).getText().toString());
        }
        return names;
    }

    private static RecyclerView menu(MainActivityTabs activity) {
        View browse = browseView(activity);
        // Returns null instead of throwing, so the callable in assertRows can be polled while the
        // tab has no view yet.
        return browse == null ? null : (RecyclerView) browse.findViewById(R.id.browseItemsList);
    }

    /** Waits until the list shows those rows. */
    private static void assertRows(Callable<RecyclerView> list, String... names) throws Exception {
        try {
            // The list must match the names exactly, in order.
            Wait.until(() -> rows(list.call()).equals(Arrays.asList(names)));
        } catch (AssertionError timedOut) {
            // The rows are read once more after the timeout so the assertion shows what the list
            // actually held.
            assertEquals(Arrays.asList(names), rows(list.call()));
        }
    }

    private static View row(RecyclerView list, String name) {
        // For an absent name, indexOf gives -1 and getChildAt returns null, so the caller's click
        // fails with a NullPointerException instead of tapping a wrong row.
        return list.getChildAt(rows(list).indexOf(name));
    }

    @Test
    public void theTopLevelListsTheRadiosMenu() throws Exception {
        MainActivityTabs activity = browse();

        // These four rows are the top level of the radio's default menu.
        assertRows(() -> menu(activity), "Stations", "Search", "Loopback FM", "Sign in");
    }

    @Test
    public void aFolderOpensAndBackGoesUpAgain() throws Exception {
        MainActivityTabs activity = browse();
        assertRows(() -> menu(activity), "Stations", "Search", "Loopback FM", "Sign in");

        // Clicking the row's view goes through the adapter's click handler, as a tap would.
        row(menu(activity), "Stations").performClick();
        assertRows(() -> menu(activity), "Jazz Loop", "News Loop");

        // Back on the activity reaches the Browse tab, which goes up one level instead of leaving
        // the tab.
        activity.onBackPressed();
        assertRows(() -> menu(activity), "Stations", "Search", "Loopback FM", "Sign in");
    }

    @Test
    public void tappingAPlayableItemMakesTheRadioPlayIt() throws Exception {
        MainActivityTabs activity = browse();
        assertRows(() -> menu(activity), "Stations", "Search", "Loopback FM", "Sign in");

        row(menu(activity), "Loopback FM").performClick();

        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        // The radio's now-playing name changes only if the tap reached the radio and it started
        // the item.
        Wait.until(() -> "Loopback FM".equals(radio.getNodeSyncGetter(NodePlayInfoName.class).get().getValue()));
    }

    @Test
    public void aSearchWithoutMatchShowsNoResults() throws Exception {
        MainActivityTabs activity = browse();
        assertRows(() -> menu(activity), "Stations", "Search", "Loopback FM", "Sign in");

        row(menu(activity), "Search").performClick();
        // The search field appears only once the tap has been handled.
        Wait.until(() -> browseView(activity).findViewById(R.id.layoutSearch).getVisibility() == View.VISIBLE);
        ((TextView) browseView(activity).findViewById(R.id.editTextSearchRadio)).setText("Polka");
        browseView(activity).findViewById(R.id.buttonSearch).performClick();

        Wait.until(() -> browseView(activity).findViewById(R.id.textNoResults).getVisibility() == View.VISIBLE);
        // The two messages are separate views, so a search without matches must show only
        // textNoResults.
        assertEquals(View.GONE, browseView(activity).findViewById(R.id.textBrowseNotSupported).getVisibility());
    }

    @Test
    public void anItemsContextMenuListsItsEntries() throws Exception {
        MainActivityTabs activity = browse();
        assertRows(() -> menu(activity), "Stations", "Search", "Loopback FM", "Sign in");

        row(menu(activity), "Loopback FM").findViewById(R.id.buttonContextMenuButton).performClick();

        // The context menu is a dialog with its own browseItemsList; while no dialog exists the
        // callable returns null and rows gives an empty list, so polling continues.
        assertRows(() -> ShadowDialog.getLatestDialog() == null ? null
                        : (RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.browseItemsList),
                "Add to presets", "Station details");
    }

    @Test
    public void aFolderTheRadioCannotOpenShowsNoBrowseAndStaysOnTheLevel() throws Exception {
        // The data line adds a fifth entry, Gone, to the radio's list, after the four defaults.
        MainActivityTabs activity = browse("netRemote.nav.list[4] name:c8_array=Gone | type:u8=0 | subtype:u8=0");
        assertRows(() -> menu(activity), "Stations", "Search", "Loopback FM", "Sign in", "Gone");

        row(menu(activity), "Gone").performClick();

        Wait.until(() -> browseView(activity).findViewById(R.id.textBrowseNotSupported).getVisibility() == View.VISIBLE);
        IChildFragment browse = (IChildFragment) activity.mSectionsPagerAdapter.getFragment(
                activity.mSectionsPagerAdapter.getPosition(BrowseFragment.FRAGMENT_TAG));
        // A false answer means the tab would not take Back for itself, so it is still on the top
        // level rather than inside Gone.
        assertFalse(browse.isBackButtonHandledByFragment(false));
    }

    @Test
    public void inBluetoothModeThePageShowsTheConnectedDevice() throws Exception {
        // The data line sets the radio's mode before the app connects, so the tab opens in that
        // mode.
        MainActivityTabs activity = browse("netRemote.sys.mode u32 5");

        // Polls because the page fills in the device row only after reading the radio; the view is
        // null-checked since it may not exist yet.
        Wait.until(() -> browseView(activity) != null
                && "Phone - Connected".equals(((TextView) browseView(activity).findViewById(R.id.bluetoothConnectedDevice)).getText().toString()));
    }
}
