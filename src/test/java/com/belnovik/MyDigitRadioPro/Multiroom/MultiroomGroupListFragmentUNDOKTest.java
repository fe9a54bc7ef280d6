package com.belnovik.MyDigitRadioPro.Multiroom;

import android.app.Dialog;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.AppSteps;
import com.belnovik.MyDigitRadioPro.MainActivityTabs;
import com.belnovik.MyDigitRadioPro.R;
import com.pritelor.NetRemoteLib.Node.NodeSysMode;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.Wait;
import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;
import com.pritelor.components.multiroom.MultiroomItemModel;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import radio.StandInRadios;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * My Home's groups, made and changed through the cards' group editor, against three stand-in radios.
 */
@RunWith(RobolectricTestRunner.class)
public class MultiroomGroupListFragmentUNDOKTest {

    /**
     * Supplies app start-up, My Home card lookups and row taps shared by the tests below.
     */
    @Rule
    public final AppSteps app = new AppSteps();

    /**
     * A space plus a random UUID, appended to every radio and group name this test makes; cards()
     * keeps only rows whose text ends with it.
     */
    private final String mSuffix = " " + UUID.randomUUID();
    private MainActivityTabs mActivity;
    private String mKitchen;
    private String mHall;
    private String mAttic;
    /**
     * Kept so aStoppedRadioLeavesMyHome can stop this one radio while the app runs.
     */
    private StandInRadios.StandIn mAtticRadio;

    @Before
    public void startApp() {
        mActivity = app.startApp();
    }

    /** Starts the three radios, the kitchen with extra data lines, and waits until My Home shows their cards. */
    private void startRadios(String kitchenCard, String... kitchenData) throws Exception {
        mKitchen = "Kitchen" + mSuffix;
        mHall = "Hall" + mSuffix;
        mAttic = "Attic" + mSuffix;
        StandInRadios.start(mKitchen, UUID.randomUUID().toString(), StandInRadios.PIN, kitchenData);
        StandInRadios.start(mHall);
        mAtticRadio = StandInRadios.start(mAttic);
        // kitchenCard is the card the kitchen is expected under when its data already puts it in a
        // group, such as "Full" plus the suffix; null waits for the kitchen's own name.
        Wait.until(() -> app.myHomePosition(mHall) >= 0 && app.myHomePosition(mAttic) >= 0
                && app.myHomePosition(kitchenCard == null ? mKitchen : kitchenCard) >= 0);
    }

    /** The names of the rows of this test's radios: group cards as "group: server, client ...", then speakers. */
    private List<String> cards() {
        List<String> cards = new ArrayList<>();
        ListAdapter adapter = app.myHomeCards().getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            MultiroomItemModel row = (MultiroomItemModel) adapter.getItem(i);
            // Rows of radios outside this test lack the suffix and are skipped.
            if (!row.toString().endsWith(mSuffix)) {
                continue;
            }
            String card = row.toString();
            // A group header gets its speakers appended, the first after ": " and the rest after
            // ", ", so Downstairs with Kitchen and Hall reads "Downstairs X: Kitchen X, Hall X".
            if (row.getIsGroupHeader()) {
                // The speakers are read from a view freshly bound by the adapter, so the result
                // does not depend on which rows are laid out on screen.
                ViewGroup members = adapter.getView(i, null, app.myHomeCards()).findViewById(R.id.layoutSpeakers);
                for (int m = 0; m < members.getChildCount(); m++) {
                    card += (m == 0 ? ": " : ", ") + ((TextView) members.getChildAt(m).findViewById(R.id.text1)).getText();
                }
            }
            cards.add(card);
        }
        return cards;
    }

    /** Taps the card's group button and returns the group editor. */
    private AlertDialog openEditor(String cardName) throws Exception {
        // Recorded before the tap so the wait can tell the newly opened editor from a dialog an
        // earlier step left as the latest.
        Dialog before = ShadowDialog.getLatestDialog();
        app.myHomeCard(cardName).findViewById(R.id.buttonEditGroupImg).performClick();
        Wait.until(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Ticks or unticks the speaker's row in the editor. */
    private static void toggle(AlertDialog editor, String name) {
        ListView rows = editor.getListView();
        for (int i = 0; i < rows.getAdapter().getCount(); i++) {
            // Rows match on the item's text; the first equal row is tapped and the search stops.
            if (name.equals(rows.getAdapter().getItem(i).toString())) {
                AppSteps.tapItem(rows, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * The group name field is the first EditText found in the editor's window, and the test fails
     * at once if there is none.
     */
    private static EditText groupName(AlertDialog editor) {
        EditText name = AppSteps.findEditText(editor.getWindow().getDecorView());
        assertNotNull(name);
        return name;
    }

    /** Waits until the latest dialog shows that text in its view of that id (its message, say). */
    private static AlertDialog waitForDialog(int textViewId, String text) throws Exception {
        // The checks are chained so that the lookup and the TextView cast only run on a dialog
        // that exists and shows a view of that id.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(textViewId) != null
                && text.equals(((TextView) ShadowDialog.getLatestDialog().findViewById(textViewId)).getText().toString()));
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    private void waitForCards(String... cards) throws Exception {
        try {
            // List equality is order-sensitive, so a missing, extra or reordered row of this test
            // keeps the wait going until it times out.
            Wait.until(() -> cards().equals(Arrays.asList(cards)));
        } catch (AssertionError e) {
            throw new AssertionError("My Home shows " + cards() + ", not " + Arrays.asList(cards));
        }
    }

    @Test
    public void aGroupIsMadeGrownShrunkAndDeletedFromMyHome() throws Exception {
        startRadios(null);
        String downstairs = "Downstairs" + mSuffix;
        String house = "House" + mSuffix;

        // Opening the editor from the kitchen's card and ticking Hall makes the kitchen the
        // server, listed first on the group card.
        AlertDialog editor = openEditor(mKitchen);
        groupName(editor).setText(downstairs);
        toggle(editor, mHall);
        editor.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The attic stays a separate speaker card after the group card.
        waitForCards(downstairs + ": " + mKitchen + ", " + mHall, mAttic);

        editor = openEditor(downstairs);
        groupName(editor).setText(house);
        // Renaming the group and ticking Attic grows it; the card then lists Kitchen, Attic, Hall
        // in that order.
        toggle(editor, mAttic);
        editor.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitForCards(house + ": " + mKitchen + ", " + mAttic + ", " + mHall);

        editor = openEditor(house);
        // Toggling Kitchen and Hall leaves the kitchen as server with only the attic, and the hall
        // returns as its own card.
        toggle(editor, mKitchen);
        toggle(editor, mHall);
        editor.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitForCards(house + ": " + mKitchen + ", " + mAttic, mHall);

        // The editor's neutral button deletes the group, and all three radios return as single
        // cards in the order Attic, Hall, Kitchen.
        openEditor(house).getButton(Dialog.BUTTON_NEUTRAL).performClick();
        waitForCards(mAttic, mHall, mKitchen);
    }

    @Test
    public void aStoppedRadioLeavesMyHome() throws Exception {
        startRadios(null);

        // Stopped on the radio side only; the app has to notice by itself.
        mAtticRadio.stop();

        waitForCards(mHall, mKitchen);
    }

    @Test
    public void aServerInAModeNoGroupSharesIsAskedForOneAndRadiosOfOtherVersionsDoNotGroup() throws Exception {
        // key 6 of the data file's valid modes: Aux in, which a group cannot share
        startRadios(null, "netRemote.sys.mode u32 6", "netRemote.multiroom.caps.protocolVersion u32 2");
        String group = "Group" + mSuffix;
        AlertDialog editor = openEditor(mKitchen);
        groupName(editor).setText(group);
        toggle(editor, mHall);
        editor.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // Instead of grouping, the app first asks for a mode the group can share, identified here
        // by the dialog's title.
        AlertDialog modes = waitForDialog(android.support.v7.appcompat.R.id.alertTitle,
                mActivity.getString(R.string.multiroom_select_streamable_mode));
        // No group card appears while the mode picker is open.
        waitForCards(mAttic, mHall, mKitchen);
        // Picking the first listed mode is expected to set the kitchen's mode node to 0, read
        // through the app's own Radio object.
        AppSteps.tapItem(modes.getListView(), 0);
        Radio kitchen = ((MultiroomItemModel) app.myHomeCards().getAdapter().getItem(app.myHomePosition(mKitchen))).getRadio();
        Wait.until(() -> kitchen.getNodeSyncGetter(NodeSysMode.class).get().getValue() == 0);

        editor = openEditor(mKitchen);
        groupName(editor).setText(group);
        toggle(editor, mHall);
        editor.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The second attempt fails with the different-versions message, yet a group card holding
        // only the kitchen is left behind.
        waitForDialog(android.R.id.message, mActivity.getString(R.string.multiroom_different_versions_error));
        waitForCards(group + ": " + mKitchen, mAttic, mHall);
    }

    @Test
    public void tappingAGroupConnectsToItsServer() throws Exception {
        startRadios(null);
        String group = "Group" + mSuffix;
        // The hall is the server here, so tapping the group card should connect to the hall, not
        // the kitchen.
        AlertDialog editor = openEditor(mHall);
        groupName(editor).setText(group);
        toggle(editor, mKitchen);
        editor.getButton(Dialog.BUTTON_POSITIVE).performClick();
        waitForCards(group + ": " + mHall + ", " + mKitchen, mAttic);

        app.tapCard(group);

        // Connection is read from the app's shared connection state and current radio, not from
        // the card.
        Wait.until(() -> ConnectionStateUtil.getInstance().getConnectionState() == ConnectionState.CONNECTED_TO_RADIO);
        assertEquals(mHall, NetRemoteManager.getInstance().getCurrentRadio().getFriendlyName());
    }

    @Test
    public void aCardShowsItsSpeakersSourceAndStandby() throws Exception {
        // With these power and mode values the kitchen card is expected to show FM and the standby
        // icon, while the hall keeps its defaults.
        startRadios(null, "netRemote.sys.power e8 0", "netRemote.sys.mode u32 4");

        View kitchen = app.myHomeCard(mKitchen);
        View hall = app.myHomeCard(mHall);

        TextView kitchenSource = kitchen.findViewById(R.id.info_text_line2);
        ImageView kitchenIcon = kitchen.findViewById(R.id.imageIcon);
        // The icon is identified by the drawable resource it was created from, which Robolectric's
        // shadow records.
        Wait.until(() -> "FM".contentEquals(kitchenSource.getText()) && kitchenIcon.getDrawable() != null
                && shadowOf(kitchenIcon.getDrawable()).getCreatedFromResId() == R.drawable.ic_standby_card);
        TextView hallSource = hall.findViewById(R.id.info_text_line2);
        Wait.until(() -> "Internet radio".contentEquals(hallSource.getText()));
        // A reachable radio's card keeps its not-available image hidden.
        assertEquals(View.GONE, hall.findViewById(R.id.imageNotAvailable).getVisibility());
    }

    @Test
    public void aFullGroupTakesNoMoreSpeakers() throws Exception {
        // The kitchen starts as server of a group named "Full" with four attached clients, so
        // startRadios waits for that group card instead of the kitchen's name.
        startRadios("Full" + mSuffix, "netRemote.multiroom.group.state e8 2", "netRemote.multiroom.group.id c8_array " + UUID.randomUUID(),
                "netRemote.multiroom.group.name c8_array Full" + mSuffix,
                "netRemote.multiroom.group.attachedClients[0] udn:c8_array=a", "netRemote.multiroom.group.attachedClients[1] udn:c8_array=b",
                "netRemote.multiroom.group.attachedClients[2] udn:c8_array=c", "netRemote.multiroom.group.attachedClients[3] udn:c8_array=d");

        AlertDialog editor = openEditor("Full" + mSuffix);
        toggle(editor, mHall);
        editor.getButton(Dialog.BUTTON_POSITIVE).performClick();

        // Ticking one more speaker and confirming is refused with the max-clients message.
        waitForDialog(android.R.id.message, mActivity.getString(R.string.multiroom_max_clients_error));
        // The card still lists only the kitchen as member and the hall stays a single card.
        waitForCards("Full" + mSuffix + ": " + mKitchen, mAttic, mHall);
    }
}
