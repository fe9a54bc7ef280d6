/*
 * Lists the speakers of the current multiroom group and routes taps on rows. The adapter and list
 * view are built once the activity exists. Each resume asks SettingsUtil for the rows, which
 * arrive through onSettingsUpdated and refill the list the adapter holds. A tap goes to
 * onSelectSetting, which asks the parent activity to switch to the page for that row's type,
 * passing the row's radio UDN. Protected hooks let a subclass change the rows and handle more
 * types.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IParentActivity;
import com.belnovik.MyDigitRadioPro.R;

import java.util.ArrayList;

/**
 * The settings of the current multiroom group: a row for each speaker, which opens its own settings.
 * DeviceSettingsFragment builds one radio's settings on it; the rows of the types handled here open
 * the same screens in both.
 */
public class SettingsFragment extends Fragment implements IChildFragment, ISettingsControlListener {

    public static final String FRAGMENT_TAG = "TAG_SETTINGS_FRAGMENT";

    /**
     * Created in onActivityCreated, and protected so that a subclass can request other lists with
     * it.
     */
    protected SettingsUtil mSettingsUtil;
    // The adapter holds this list; updates refill it in place.
    private final ArrayList<SettingsItemModel> mSettingsItemsList = new ArrayList<>();
    private SettingsArrayAdapter mAdapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.settings_fragment, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setHasOptionsMenu(true);
        // The helper and the adapter are created here, before onResume first calls
        // updateSettingsAsync, which needs both.
        mSettingsUtil = new SettingsUtil();
        setupControls();
    }

    @Override
    public void onResume() {
        super.onResume();
        updateSettingsAsync();
    }

    protected void setupControls() {
        // getView is non-null at this point because onActivityCreated runs after onCreateView has
        // returned the layout.
        mAdapter = new SettingsArrayAdapter(getContext(), R.layout.settings_list_item, R.id.text1, mSettingsItemsList);
        ListView settingsListView = (ListView) getView().findViewById(R.id.settingsList);
        settingsListView.setAdapter(mAdapter);
        settingsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row is taken from the adapter by position, so it is the one from the latest
                // refill.
                onSelectSetting(mAdapter.getItem(position));
            }
        });
    }

    protected void updateSettingsAsync() {
        // For the group, the result comes back synchronously: getGroupSettings calls
        // onSettingsUpdated before returning.
        mSettingsUtil.getGroupSettings(this, getActivity());
    }

    /**
     * @return true when the row was handled here
     */
    protected boolean onSelectSetting(SettingsItemModel settingsItem) {
        // A type without a case here leaves handled false, so an overriding method can check the
        // result and handle that row itself.
        boolean handled = true;
        switch (settingsItem.mType) {
            case DEVICE:
                switchToFragment(DeviceSettingsFragment.FRAGMENT_TAG, settingsItem.mRadioUdn);
                break;
            case GOOGLE_CAST:
                // Cast settings once the radio's Cast terms are accepted, the terms before.
                switchToFragment(settingsItem.mIsChecked ? GoogleCastSettingsFragment.FRAGMENT_TAG
                        : GoogleCastAcceptanceFragment.FRAGMENT_TAG, settingsItem.mRadioUdn);
                break;
            case BLUETOOTH:
                switchToFragment(BluetoothSettingsFragment.FRAGMENT_TAG, settingsItem.mRadioUdn);
                break;
            default:
                handled = false;
        }
        return handled;
    }

    protected void switchToFragment(String fragmentTag, String radioUDN) {
        // If the activity is not an IParentActivity, or the fragment is detached and there is no
        // activity, the tap does nothing.
        if (getActivity() instanceof IParentActivity) {
            ((IParentActivity) getActivity()).switchFragment(fragmentTag, radioUDN);
        }
    }

    @Override
    public void onSettingsUpdated(SettingsItemModel settingItem) {
        // A callback that arrives after the fragment has left its activity is ignored. This
        // single-item form only redraws, because the item was already changed in place.
        if (getActivity() != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSettingsUpdated(ArrayList<SettingsItemModel> settingsList) {
        if (getActivity() != null) {
            // Copying into the list the adapter holds, and then notifying it, updates the ListView
            // without creating a new adapter.
            mSettingsItemsList.clear();
            mSettingsItemsList.addAll(settingsList);
            mAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.action_settings);
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean upButton) {
        // Returning false lets the activity handle both back and up.
        return false;
    }

    @Override
    public void onBackButton() {
    }

    @Override
    public String getStaticTag() {
        return FRAGMENT_TAG;
    }

    /**
     * The group's settings take the current group.
     */
    @Override
    public void setUseRadioUDN(String radioUDN) {
    }
}
