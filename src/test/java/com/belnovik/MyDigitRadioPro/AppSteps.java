package com.belnovik.MyDigitRadioPro;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.Multiroom.MultiroomGroupListFragmentUNDOK;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;
import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.Wait;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicBoolean;

import radio.StandInRadios;

/**
 * Test helper, a JUnit rule: the app-level steps that the tests share (stand-in radios, the main screen,
 * My Home's cards, connecting to a radio). After each test it destroys the main screen, closes the
 * current radio and stops the stand-in radios.
 */
public class AppSteps extends ExternalResource {

    private ActivityController<MainActivityTabs> mController;
    private MainActivityTabs mActivity;

    @Override
    protected void after() {
        if (mController != null) {
            mController.pause().stop().destroy();
        }
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        if (radio != null) {
            radio.close();
        }
        NetRemoteManager.getInstance().setCurrentRadio(null);
        StandInRadios.stopAll();
    }

    /** A stand-in radio with a new UDN, named name and a random suffix (its own on loopback); dataLines change its data. */
    public StandInRadios.StandIn startRadio(String name, String... dataLines) throws IOException {
        return StandInRadios.start(name + " " + UUID.randomUUID(), UUID.randomUUID().toString(), StandInRadios.PIN, dataLines);
    }

    public MainActivityTabs startApp(Intent intent) {
        mController = Robolectric.buildActivity(MainActivityTabs.class, intent).setup();
        mActivity = mController.get();
        return mActivity;
    }

    public MainActivityTabs startApp() {
        return startApp(new Intent(RuntimeEnvironment.getApplication(), MainActivityTabs.class));
    }

    /** Pauses and resumes the main screen, as the screen going off and on does. */
    public void pauseAndResume() {
        mController.pause().resume();
    }

    /** The fragment the main screen shows over its tabs, or null. */
    public Fragment overlay() {
        return mActivity.getSupportFragmentManager().findFragmentById(MainActivityTabs.GLOBAL_FRAGMENT_CONTAINER_ID);
    }

    /** My Home's list of cards, or null while My Home is not shown. */
    public ListView myHomeCards() {
        Fragment myHome = overlay();
        return myHome instanceof MultiroomGroupListFragmentUNDOK && myHome.getView() != null
                ? (ListView) myHome.getView().findViewById(R.id.groupList) : null;
    }

    /** My Home's position of the card of that name (a speaker's or a group's), or -1. */
    public int myHomePosition(String name) {
        ListView cards = myHomeCards();
        ListAdapter adapter = cards == null ? null : cards.getAdapter();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            if (name.equals(adapter.getItem(i).toString())) {
                return i;
            }
        }
        return -1;
    }

    /** The view of the card of that name, as My Home's adapter draws it, once My Home lists it. */
    public View myHomeCard(String name) throws Exception {
        Wait.until(() -> myHomePosition(name) >= 0);
        ListView cards = myHomeCards();
        return cards.getAdapter().getView(myHomePosition(name), null, cards);
    }

    /** Taps the card of that name on My Home, once it lists it. */
    public void tapCard(String name) throws Exception {
        myHomeCard(name).findViewById(R.id.card_view).performClick();
    }

    /**
     * Connects to the radio from My Home and waits until the app has done so: connected, the overlay gone
     * and the radio's mode known. As it connects the app reads the mode to show Now Playing, and once the
     * mode is known it reads it again to make the Browse tab anew (onModeChange); a mode read queued behind
     * both ends after them, so a test that goes on to another tab is not sent back.
     */
    public void connectTo(StandInRadios.StandIn radio) throws Exception {
        tapCard(radio.name);
        Wait.until(() -> NetRemoteManager.getInstance().checkConnection() && !mActivity.isOverlayFragmentVisible()
                && SpeakerDataManager.getInstance().getCurrentMode() != NodeSysCapsValidModes.Mode.UnknownMode);
        AtomicBoolean modeRead = new AtomicBoolean();
        NetRemoteManager.getInstance().getCurrentRadio().getMode(mode -> modeRead.set(true));
        Wait.until(modeRead::get);
    }

    /** The main screen's title. */
    public String title() {
        return ((TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.actionBarTitle)).getText().toString();
    }

    /** The latest dialog, once it shows. */
    public static AlertDialog shownDialog() throws Exception {
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The first text field in the view, or null. */
    public static EditText findEditText(View view) {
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

    /** Taps the list's row at that position, as a user would. */
    public static void tapItem(ListView list, int position) {
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
    }
}
