package com.belnovik.MyDigitRadioPro.Settings;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.AppSteps;
import com.belnovik.MyDigitRadioPro.Equalizer.EqualizerFragment;
import com.belnovik.MyDigitRadioPro.Isu.AllDevicesIsuFragment;
import com.belnovik.MyDigitRadioPro.Isu.IsuBackgroundManager;
import com.belnovik.MyDigitRadioPro.Isu.IsuViewModel;
import com.belnovik.MyDigitRadioPro.MainActivityTabs;
import com.belnovik.MyDigitRadioPro.R;
import com.pritelor.components.NetRemoteManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.Scanner;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import radio.StandInRadios;

import static com.pritelor.components.Wait.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens and the software update screen of the main activity, against stand-in radios.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Rule
    public final AppSteps app = new AppSteps();

    /**
     * Set by openSettingsOf, or directly by the update test, for back presses, resources and menu
     * clicks.
     */
    private MainActivityTabs mActivity;

    /** The node's value on the stand-in radio, as the radio answers it. */
    private static String node(StandInRadios.StandIn radio, String path) throws Exception {
        // A Scanner with the "\A" delimiter reads the whole reply as one token; the pattern takes
        // the typed value's text, or null when the reply has no value.
        try (Scanner reply = new Scanner(new URL(radio.fsapiUrl() + "/GET/" + path + "?pin=" + radio.pin).openStream(), "UTF-8")) {
            Matcher value = Pattern.compile("<value><\\w+>(.*)</\\w+></value>").matcher(reply.useDelimiter("\\A").next());
            return value.find() ? value.group(1) : null;
        }
    }

    /** The overlay's list of that id once it shows a row that the condition takes, or null. */
    private ListView listWith(int listId, RowCondition condition) {
        // Overlay, view and list are null-checked in turn so polling during a screen change yields
        // null instead of throwing.
        View view = app.overlay() == null ? null : app.overlay().getView();
        ListView list = view == null ? null : (ListView) view.findViewById(listId);
        return list != null && position(list, condition) >= 0 ? list : null;
    }

    /**
     * A single-method interface, so lambdas and method references such as "Rock"::equals can serve
     * as conditions.
     */
    private interface RowCondition {
        boolean holds(Object item);
    }

    /**
     * Returns the first matching adapter index, or -1 when the adapter is missing or no item
     * matches.
     */
    private static int position(ListView list, RowCondition condition) {
        ListAdapter adapter = list.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (condition.holds(adapter.getItem(i))) {
                return i;
            }
        }
        return -1;
    }

    /** The row's view once the overlay's list shows it. */
    private View row(int listId, RowCondition condition) throws Exception {
        // Looks the list up again after the wait and returns a view freshly bound by the adapter,
        // not the row on screen.
        until(() -> listWith(listId, condition) != null);
        ListView list = listWith(listId, condition);
        return list.getAdapter().getView(position(list, condition), null, list);
    }

    /** Taps the row once the overlay's list shows it. */
    private void tapRow(int listId, RowCondition condition) throws Exception {
        until(() -> listWith(listId, condition) != null);
        ListView list = listWith(listId, condition);
        // Unlike row(), this goes through the list's own item tap.
        AppSteps.tapItem(list, position(list, condition));
    }

    /** Connects to the radio from My Home and opens its settings. */
    private void openSettingsOf(StandInRadios.StandIn radio) throws Exception {
        mActivity = app.startApp();
        app.connectTo(radio);
        // The settings entry is clicked on the options menu through Robolectric's activity shadow.
        shadowOf(mActivity).clickMenuItem(R.id.action_settings);
        until(() -> app.overlay() instanceof DeviceSettingsFragment);
    }

    private static RowCondition setting(SettingsUtil.SettingsEnum type) {
        // Casts each item to SettingsItemModel, so it only suits lists of settings rows.
        return item -> ((SettingsItemModel) item).mType == type;
    }

    private static RowCondition anyRow() {
        return item -> true;
    }

    @Test
    public void renamingChangesTheRadiosNameAndTheTitle() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        openSettingsOf(kitchen);

        row(R.id.listDeviceInfo, anyRow()).findViewById(R.id.buttonEditName).performClick();
        AlertDialog dialog = AppSteps.shownDialog();
        EditText name = AppSteps.findEditText(dialog.getWindow().getDecorView());
        // An empty name must show an error on the field, and a non-empty one must clear it.
        name.setText("");
        assertNotNull(name.getError());
        name.setText("Study");
        assertNull(name.getError());
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();

        until(() -> "Study".equals(node(kitchen, "netRemote.sys.info.friendlyName")));
        // Leaving settings then running a second of main looper work lets the title refresh to the
        // new name.
        mActivity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        until(() -> "Study".equals(app.title()));
    }

    @Test
    public void theRadiosVersionAndNetworkAreShown() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        openSettingsOf(kitchen);

        until(() -> ((TextView) row(R.id.listDeviceInfo, anyRow()).findViewById(R.id.textVersion)).getText().toString()
                .contains("1.0.0 stand-in"));
        View about = row(R.id.listDeviceInfo, anyRow());
        assertTrue(((TextView) about.findViewById(R.id.textWifiNetworkName)).getText().toString().contains("Home-WiFi"));
    }

    @Test
    public void aFactoryResetReachesTheRadio() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        // The equaliser preset is first moved off 0 over FSAPI, so the reset becomes visible as it
        // returning to "0".
        new URL(kitchen.fsapiUrl() + "/SET/netRemote.sys.audio.eqPreset?pin=" + kitchen.pin + "&value=2").openStream().close();
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.FACTORY_RESET));
        AppSteps.shownDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();

        // After the reset the app drops its current radio.
        until(() -> NetRemoteManager.getInstance().getCurrentRadio() == null);
        assertEquals("0", node(kitchen, "netRemote.sys.audio.eqPreset"));
    }

    @Test
    public void aLanguageIsSet() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.LANGUAGE));
        until(() -> app.overlay() instanceof LanguageFragment);
        RowCondition german = item -> "Deutsch".equals(((LanguageItemModel) item).mName);
        // The row's own view is clicked here; German is expected to set the language node to "1".
        row(R.id.languagesAvailableListView, german).performClick();

        until(() -> "1".equals(node(kitchen, "netRemote.sys.lang")));
        // The list model must then mark German as the set language.
        until(() -> listWith(R.id.languagesAvailableListView, item -> german.holds(item) && ((LanguageItemModel) item).mIsSet) != null);

        // The list's own item tap sets English, and German is no longer marked.
        RowCondition english = item -> "English".equals(((LanguageItemModel) item).mName);
        tapRow(R.id.languagesAvailableListView, english);
        until(() -> "0".equals(node(kitchen, "netRemote.sys.lang")));
        until(() -> listWith(R.id.languagesAvailableListView, item -> english.holds(item) && ((LanguageItemModel) item).mIsSet) != null);
        // Checked once, right after English was seen set, that German is no longer marked.
        assertNull(listWith(R.id.languagesAvailableListView, item -> german.holds(item) && ((LanguageItemModel) item).mIsSet));
    }

    @Test
    public void bluetoothIsMadeDiscoverable() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.BLUETOOTH));
        until(() -> app.overlay() instanceof BluetoothSettingsFragment);
        // Waits for the device list to show a row before tapping pair.
        row(R.id.bluetoothDeviceList, anyRow());
        app.overlay().getView().findViewById(R.id.bluetoothPairDeviceTextView).performClick();

        until(() -> "1".equals(node(kitchen, "netRemote.bluetooth.discoverableState")));
        TextView status = (TextView) app.overlay().getView().findViewById(R.id.bluetoothStatusTextView);
        // Compares against the app's discoverable string once the radio's node reads "1".
        until(() -> mActivity.getString(R.string.bluetooth_discoverable).equals(status.getText().toString()));
    }

    @Test
    public void castTermsDeclinedJustBeforeLeavingTheScreen() throws Exception {
        // The cast terms node starts at 2, which is expected to open the acceptance screen.
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen", "netRemote.cast.tos e8 2");
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.GOOGLE_CAST));
        until(() -> app.overlay() instanceof GoogleCastAcceptanceFragment);
        app.overlay().getView().findViewById(R.id.btnDecline).performClick();
        // Back is pressed straight after declining, before the decline's request has answered.
        mActivity.onBackPressed();

        until(() -> "0".equals(node(kitchen, "netRemote.cast.tos")));
        // A read queued behind the decline answers after it.
        AtomicBoolean modeRead = new AtomicBoolean();
        NetRemoteManager.getInstance().getCurrentRadio().getMode(mode -> modeRead.set(true));
        until(modeRead::get);
        // The overlay returns to the device settings screen.
        assertTrue(app.overlay() instanceof DeviceSettingsFragment);
    }

    @Test
    public void acceptedCastTermsReachTheRadio() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen", "netRemote.cast.tos e8 2");
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.GOOGLE_CAST));
        until(() -> app.overlay() instanceof GoogleCastAcceptanceFragment);
        app.overlay().getView().findViewById(R.id.btnAccept).performClick();

        until(() -> "1".equals(node(kitchen, "netRemote.cast.tos")));
        // Accepting moves on to the cast settings screen once the radio's terms node reads "1".
        until(() -> app.overlay() instanceof GoogleCastSettingsFragment);
        // The screen goes off and on before the list has loaded.
        app.pauseAndResume();
        View usage = row(R.id.googleCastSettingsList, setting(SettingsUtil.SettingsEnum.GOOGLE_CAST_USAGE));
        // The usage switch must still show checked after the pause and resume.
        assertTrue(((android.widget.CompoundButton) usage.findViewById(R.id.settingSwitch)).isChecked());
    }

    @Test
    public void anEqualiserPresetIsSetThenATypedAudioDelay() throws Exception {
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen");
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.EQUALIZER));
        until(() -> app.overlay() instanceof EqualizerFragment);
        // The choice list's items are plain strings, so a method reference to "Rock".equals picks
        // the row.
        tapRow(R.id.settingsChoiceList, "Rock"::equals);

        until(() -> "2".equals(node(kitchen, "netRemote.sys.audio.eqPreset")));
        ListView presets = (ListView) app.overlay().getView().findViewById(R.id.settingsChoiceList);
        // Rock is expected at position 2, matching the preset value "2" written to the radio.
        until(() -> presets.getCheckedItemPosition() == 2);

        mActivity.onBackPressed();
        // The delay field is used only once the device settings view is back and its external
        // audio delay section shows.
        until(() -> app.overlay() instanceof DeviceSettingsFragment && app.overlay().getView() != null
                && app.overlay().getView().findViewById(R.id.layoutExternalAudioDelay).getVisibility() == View.VISIBLE);
        EditText delay = (EditText) app.overlay().getView().findViewById(R.id.editAudioDelay);
        delay.setText("120");
        // Pressing Done on the field sends the value; typed 120 is stored on the radio as 120000,
        // a factor of 1000.
        delay.onEditorAction(EditorInfo.IME_ACTION_DONE);
        until(() -> "120000".equals(node(kitchen, "netRemote.sys.audio.extStaticDelay")));

        // An empty entry is expected to send nothing, so the radio's value is checked at once and
        // must still be 120000.
        delay.setText("");
        delay.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("120000", node(kitchen, "netRemote.sys.audio.extStaticDelay"));
    }

    @Test
    public void aRadioWithAnUpdateIsListedAndUpdated() throws Exception {
        // Only the kitchen offers an update, with a version and summary; the hall has none.
        StandInRadios.StandIn kitchen = app.startRadio("Kitchen", "netRemote.sys.isu.version c8_array 2.0.0",
                "netRemote.sys.isu.summary c8_array Starts faster");
        StandInRadios.StandIn hall = app.startRadio("Hall");
        mActivity = app.startApp();
        until(() -> app.myHomePosition(hall.name) >= 0 && app.myHomePosition(kitchen.name) >= 0);
        IsuBackgroundManager updates = IsuBackgroundManager.getInstance();
        // Waits until the update manager lists the kitchen and the badge agrees with its count,
        // then keeps that count to compare after the update.
        until(() -> updates.getRadiosWithUpdates().containsKey(NetRemoteManager.getInstance().getRadio(kitchen.udn))
                && badge() == updates.getNumberOfRadiosWithUpdateAvailable());
        int badge = badge();

        mActivity.findViewById(R.id.buttonUpdateAvailable).performClick();
        until(() -> app.overlay() instanceof AllDevicesIsuFragment);
        RowCondition kitchenRow = item -> kitchen.name.equals(((IsuViewModel) item).getRadioFriendlyName());
        RowCondition hallRow = item -> hall.name.equals(((IsuViewModel) item).getRadioFriendlyName());
        // The kitchen row must offer an update, and the hall row must show info text with its
        // progress bar gone.
        until(() -> listWith(R.id.isuList, item -> kitchenRow.holds(item) && ((IsuViewModel) item).getIsUpdateAvailable()) != null
                && listWith(R.id.isuList, item -> hallRow.holds(item)
                && !((IsuViewModel) item).getUpdateInfoText().isEmpty() && !((IsuViewModel) item).getIsProgressBarVisible()) != null);
        assertEquals(View.GONE, row(R.id.isuList, hallRow).findViewById(R.id.updateRadioButton).getVisibility());

        row(R.id.isuList, kitchenRow).findViewById(R.id.updateRadioButton).performClick();

        // The update is done once the radio reports the new version, after which its row shows the
        // updated text and version.
        until(() -> "2.0.0".equals(node(kitchen, "netRemote.sys.info.version")));
        until(() -> listWith(R.id.isuList, item -> kitchenRow.holds(item)
                && mActivity.getString(R.string.isu_updated).equals(((IsuViewModel) item).getUpdateInfoText())
                && ((IsuViewModel) item).getCurrentFirmwareVersion().contains("2.0.0")) != null);
        mActivity.onBackPressed();
        // Leaving the update screen, the badge must show one radio fewer.
        until(() -> badge() == badge - 1);
    }

    /** The number on My Home's update badge: 0 while it is hidden, -1 while My Home is not shown. */
    private int badge() {
        // Whether My Home's card list exists decides between -1 and reading the overlay's view.
        View myHome = app.myHomeCards() == null ? null : app.overlay().getView();
        // A hidden badge layout counts as 0; otherwise its text is parsed as the number.
        return myHome == null ? -1 : myHome.findViewById(R.id.updateAvailableLayout).getVisibility() != View.VISIBLE ? 0
                : Integer.parseInt(((TextView) myHome.findViewById(R.id.numberOfRadiosWithUpdatesTextView)).getText().toString());
    }
}
