package com.belnovik.MyDigitRadioPro.Settings;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.Equalizer.EqualizerFragment;
import com.belnovik.MyDigitRadioPro.Isu.AllDevicesIsuFragment;
import com.belnovik.MyDigitRadioPro.Isu.IsuViewModel;
import com.belnovik.MyDigitRadioPro.MainActivityTabs;
import com.belnovik.MyDigitRadioPro.Multiroom.MultiroomGroupListFragmentUNDOK;
import com.belnovik.MyDigitRadioPro.R;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.Wait;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings screens and the software update screen of the main activity, against stand-in radios.
 */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final List<StandInRadios.StandIn> mStandIns = new ArrayList<>();
    private ActivityController<MainActivityTabs> mController;
    private MainActivityTabs mActivity;

    @After
    public void tearDown() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (radio != null) {
            radio.close();
            NetRemoteManager.getInstance().setCurrentRadio(null);
        }
        for (StandInRadios.StandIn standIn : mStandIns) {
            standIn.stop();
        }
    }

    private StandInRadios.StandIn startRadio(String name, String... dataLines) throws Exception {
        StandInRadios.StandIn standIn = StandInRadios.start(name + " " + UUID.randomUUID(), UUID.randomUUID().toString(),
                StandInRadios.PIN, dataLines);
        mStandIns.add(standIn);
        return standIn;
    }

    private void startApp() {
        mController = Robolectric.buildActivity(MainActivityTabs.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivityTabs.class)).setup();
        mActivity = mController.get();
    }

    /** The node's value on the stand-in radio, as the radio answers it. */
    private static String node(StandInRadios.StandIn radio, String path) throws Exception {
        try (Scanner reply = new Scanner(new URL(radio.fsapiUrl() + "/GET/" + path + "?pin=" + radio.pin).openStream(), "UTF-8")) {
            Matcher value = Pattern.compile("<value><\\w+>(.*)</\\w+></value>").matcher(reply.useDelimiter("\\A").next());
            return value.find() ? value.group(1) : null;
        }
    }

    private Fragment overlay() {
        return mActivity.getSupportFragmentManager().findFragmentById(MainActivityTabs.GLOBAL_FRAGMENT_CONTAINER_ID);
    }

    /** The overlay's list of that id once it shows a row that the condition takes, or null. */
    private ListView listWith(int listId, RowCondition condition) {
        View view = overlay() == null ? null : overlay().getView();
        ListView list = view == null ? null : (ListView) view.findViewById(listId);
        return list != null && position(list, condition) >= 0 ? list : null;
    }

    private interface RowCondition {
        boolean holds(Object item);
    }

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
        Wait.until(() -> listWith(listId, condition) != null);
        ListView list = listWith(listId, condition);
        return list.getAdapter().getView(position(list, condition), null, list);
    }

    /** Taps the row once the overlay's list shows it. */
    private void tapRow(int listId, RowCondition condition) throws Exception {
        Wait.until(() -> listWith(listId, condition) != null);
        ListView list = listWith(listId, condition);
        int position = position(list, condition);
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }

    /** Connects to the radio from My Home and opens its settings. */
    private void openSettingsOf(StandInRadios.StandIn radio) throws Exception {
        startApp();
        Wait.until(() -> overlay() instanceof MultiroomGroupListFragmentUNDOK && listWith(R.id.groupList,
                item -> radio.name.equals(item.toString())) != null);
        row(R.id.groupList, item -> radio.name.equals(item.toString())).findViewById(R.id.card_view).performClick();
        Wait.until(() -> NetRemoteManager.getInstance().checkConnection() && !mActivity.isOverlayFragmentVisible());
        shadowOf(mActivity).clickMenuItem(R.id.action_settings);
        Wait.until(() -> overlay() instanceof DeviceSettingsFragment);
    }

    private static RowCondition setting(SettingsUtil.SettingsEnum type) {
        return item -> ((SettingsItemModel) item).mType == type;
    }

    private static RowCondition anyRow() {
        return item -> true;
    }

    private static AlertDialog shownDialog() throws Exception {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private static EditText findEditText(View view) {
        if (view instanceof EditText) {
            return (EditText) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText editText = findEditText(((ViewGroup) view).getChildAt(i));
            if (editText != null) {
                return editText;
            }
        }
        return null;
    }

    private static void until(Callable<Boolean> condition) throws Exception {
        Wait.until(condition);
    }

    private String title() {
        return ((TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.actionBarTitle)).getText().toString();
    }

    @Test
    public void renamingChangesTheRadiosNameAndTheTitle() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen");
        openSettingsOf(kitchen);

        row(R.id.listDeviceInfo, anyRow()).findViewById(R.id.buttonEditName).performClick();
        AlertDialog dialog = shownDialog();
        findEditText(dialog.getWindow().getDecorView()).setText("Study");
        dialog.getButton(Dialog.BUTTON_POSITIVE).performClick();

        until(() -> "Study".equals(node(kitchen, "netRemote.sys.info.friendlyName")));
        mActivity.onBackPressed();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        until(() -> "Study".equals(title()));
    }

    @Test
    public void theRadiosVersionAndNetworkAreShown() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen");
        openSettingsOf(kitchen);

        until(() -> ((TextView) row(R.id.listDeviceInfo, anyRow()).findViewById(R.id.textVersion)).getText().toString()
                .contains("1.0.0 stand-in"));
        View about = row(R.id.listDeviceInfo, anyRow());
        assertTrue(((TextView) about.findViewById(R.id.textWifiNetworkName)).getText().toString().contains("Home-WiFi"));
    }

    @Test
    public void aFactoryResetReachesTheRadio() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen");
        new URL(kitchen.fsapiUrl() + "/SET/netRemote.sys.audio.eqPreset?pin=" + kitchen.pin + "&value=2").openStream().close();
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.FACTORY_RESET));
        shownDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();

        until(() -> NetRemoteManager.getInstance().getCurrentRadio() == null);
        assertEquals("0", node(kitchen, "netRemote.sys.audio.eqPreset"));
    }

    @Test
    public void aLanguageIsSet() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen");
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.LANGUAGE));
        until(() -> overlay() instanceof LanguageFragment);
        RowCondition german = item -> "Deutsch".equals(((LanguageItemModel) item).mName);
        row(R.id.languagesAvailableListView, german).performClick();

        until(() -> "1".equals(node(kitchen, "netRemote.sys.lang")));
        until(() -> listWith(R.id.languagesAvailableListView, item -> german.holds(item) && ((LanguageItemModel) item).mIsSet) != null);
    }

    @Test
    public void bluetoothIsMadeDiscoverable() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen");
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.BLUETOOTH));
        until(() -> overlay() instanceof BluetoothSettingsFragment);
        row(R.id.bluetoothDeviceList, anyRow());
        overlay().getView().findViewById(R.id.bluetoothPairDeviceTextView).performClick();

        until(() -> "1".equals(node(kitchen, "netRemote.bluetooth.discoverableState")));
        TextView status = (TextView) overlay().getView().findViewById(R.id.bluetoothStatusTextView);
        until(() -> mActivity.getString(R.string.bluetooth_discoverable).equals(status.getText().toString()));
    }

    @Test
    public void acceptedCastTermsReachTheRadio() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen", "netRemote.cast.tos e8 2");
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.GOOGLE_CAST));
        until(() -> overlay() instanceof GoogleCastAcceptanceFragment);
        overlay().getView().findViewById(R.id.btnAccept).performClick();

        until(() -> "1".equals(node(kitchen, "netRemote.cast.tos")));
        until(() -> overlay() instanceof GoogleCastSettingsFragment);
        View usage = row(R.id.googleCastSettingsList, setting(SettingsUtil.SettingsEnum.GOOGLE_CAST_USAGE));
        assertTrue(((android.widget.CompoundButton) usage.findViewById(R.id.settingSwitch)).isChecked());
    }

    @Test
    public void anEqualiserPresetIsSet() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen");
        openSettingsOf(kitchen);

        tapRow(R.id.settingsList, setting(SettingsUtil.SettingsEnum.EQUALIZER));
        until(() -> overlay() instanceof EqualizerFragment);
        tapRow(R.id.settingsChoiceList, "Rock"::equals);

        until(() -> "2".equals(node(kitchen, "netRemote.sys.audio.eqPreset")));
        ListView presets = (ListView) overlay().getView().findViewById(R.id.settingsChoiceList);
        until(() -> presets.getCheckedItemPosition() == 2);
    }

    @Test
    public void aRadioWithAnUpdateIsListedAndUpdated() throws Exception {
        StandInRadios.StandIn kitchen = startRadio("Kitchen", "netRemote.sys.isu.version c8_array 2.0.0",
                "netRemote.sys.isu.summary c8_array Starts faster");
        StandInRadios.StandIn hall = startRadio("Hall");
        startApp();
        until(() -> overlay() instanceof MultiroomGroupListFragmentUNDOK && listWith(R.id.groupList,
                item -> hall.name.equals(item.toString())) != null && listWith(R.id.groupList, item -> kitchen.name.equals(item.toString())) != null);

        mActivity.findViewById(R.id.buttonUpdateAvailable).performClick();
        until(() -> overlay() instanceof AllDevicesIsuFragment);
        RowCondition kitchenRow = item -> kitchen.name.equals(((IsuViewModel) item).getRadioFriendlyName());
        RowCondition hallRow = item -> hall.name.equals(((IsuViewModel) item).getRadioFriendlyName());
        until(() -> listWith(R.id.isuList, item -> kitchenRow.holds(item) && ((IsuViewModel) item).getIsUpdateAvailable()) != null
                && listWith(R.id.isuList, item -> hallRow.holds(item)
                && !((IsuViewModel) item).getUpdateInfoText().isEmpty() && !((IsuViewModel) item).getIsProgressBarVisible()) != null);
        assertEquals(View.GONE, row(R.id.isuList, hallRow).findViewById(R.id.updateRadioButton).getVisibility());

        row(R.id.isuList, kitchenRow).findViewById(R.id.updateRadioButton).performClick();

        until(() -> "2.0.0".equals(node(kitchen, "netRemote.sys.info.version")));
        until(() -> listWith(R.id.isuList, item -> kitchenRow.holds(item)
                && mActivity.getString(R.string.isu_updated).equals(((IsuViewModel) item).getUpdateInfoText())) != null);
    }
}
