/*
 * Shows the settings screen for one radio. It combines the settings list from SettingsFragment
 * with an external audio delay editor and a list of device details. The radio comes from
 * setUseRadioUDN, or otherwise from the manager's current radio at onResume. onResume then asks
 * for the delay and the device info. Results come back through the IExternalAudioDelayListener and
 * IAboutDevicesListener callbacks, which switch to the UI thread before touching views created in
 * setupControls. The delay is exchanged with the radio in microseconds but shown and typed in
 * milliseconds.
 */
package com.belnovik.MyDigitRadioPro.Settings;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ShareCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelor.NetRemoteLib.Node.BaseCastTos;
import com.pritelor.NetRemoteLib.Node.NodeCastTos;
import com.pritelor.NetRemoteLib.Node.NodeInfo;
import com.pritelor.NetRemoteLib.Radio.IGetNodeCallback;
import com.pritelor.NetRemoteLib.Radio.ISetNodeCallback;
import com.pritelor.NetRemoteLib.Radio.NodeErrorResponse;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.IButtonsResponseWithTextListener;
import com.pritelor.components.multiroom.MultiroomGroupManager;
import com.pritelor.components.multiroom.MultiroomRescanUtil;
import com.pritelor.loggerlib.FsLogger;
import com.belnovik.MyDigitRadioPro.About.AboutDevicesArrayAdapter;
import com.belnovik.MyDigitRadioPro.About.AboutDevicesUtil;
import com.belnovik.MyDigitRadioPro.About.AboutItemModel;
import com.belnovik.MyDigitRadioPro.About.IAboutDevicesListener;
import com.belnovik.MyDigitRadioPro.DialogsOpener;
import com.belnovik.MyDigitRadioPro.Equalizer.EqualizerFragment;
import com.belnovik.MyDigitRadioPro.Equalizer.ExternalAudioDelaySanitizer;
import com.belnovik.MyDigitRadioPro.Equalizer.ExternalAudioDelayUtil;
import com.belnovik.MyDigitRadioPro.Equalizer.IExternalAudioDelayListener;
import com.belnovik.MyDigitRadioPro.R;

import java.io.File;
import java.util.ArrayList;

public class DeviceSettingsFragment extends SettingsFragment implements IExternalAudioDelayListener, IAboutDevicesListener {

    public static final String FRAGMENT_TAG = "TAG_DEVICE_SETTINGS_FRAGMENT";

    private View mExtAudioDelayLayout;
    private EditText mExtAudioDelayEditText;
    /**
     * Stays null until the first supported delay update attaches it to the current edit text.
     */
    private ExternalAudioDelaySanitizer mEditExtAudioDelayTextSanitizer;
    private ImageButton mExtAudioDelayMinusBtn;
    private ImageButton mExtAudioDelayPlusBtn;
    private ExternalAudioDelayUtil mExternalAudioDelayUtil;

    /**
     * The adapter is given this same list object, so changes made here show up after
     * notifyDataSetChanged.
     */
    private ArrayList<AboutItemModel> mAboutDevicesItemsList;
    private AboutDevicesArrayAdapter mDeviceInfoAdapter;
    private ListView mDeviceInfoListView;
    private AboutDevicesUtil mAboutUtil;

    /**
     * The radio and its UDN are kept together; either can be null when no radio is known.
     */
    private Radio mClientRadio;
    private String mClientRadioUDN;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.device_settings_fragment, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        if(mExternalAudioDelayUtil == null) {
            mExternalAudioDelayUtil = new ExternalAudioDelayUtil();
        }
        if(mAboutUtil == null) {
            mAboutUtil = new AboutDevicesUtil();
        }
        // A UDN set through setUseRadioUDN takes precedence, and the current radio is used only
        // without one. With no current radio both fields stay null, and the two requests below are
        // made with a null radio.
        if(mClientRadioUDN == null) {
            mClientRadio = NetRemoteManager.getInstance().getCurrentRadio();
            if(mClientRadio != null) {
                mClientRadioUDN = mClientRadio.getUDN();
            }
        }
        updateValues();
        updateDeviceInfo();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public String getStaticTag() {
        return FRAGMENT_TAG;
    }

    @Override
    protected void setupControls() {
        super.setupControls();
        mExtAudioDelayLayout = getView().findViewById(R.id.layoutExternalAudioDelay);
        mExtAudioDelayEditText = (EditText) getView().findViewById(R.id.editAudioDelay);
        // setupControls finds a new edit text, so clearing the sanitizer lets the next supported
        // update attach the sanitizer and editor listener to that new view.
        mEditExtAudioDelayTextSanitizer = null;
        mExtAudioDelayMinusBtn = (ImageButton) getView().findViewById(R.id.buttonDelayMinus);
        // The buttons step the delay by one millisecond, clamped in changeAudioDelay.
        mExtAudioDelayMinusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeAudioDelay(-1);
            }
        });
        mExtAudioDelayPlusBtn = (ImageButton) getView().findViewById(R.id.buttonDelayPlus);
        mExtAudioDelayPlusBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                changeAudioDelay(1);
            }
        });
        // The list starts empty and is filled by onUpdateAboutDevicesList.
        mAboutDevicesItemsList = new ArrayList<>();
        mDeviceInfoAdapter = new AboutDevicesArrayAdapter(getActivity(),
                R.layout.about_device_list_item, R.id.textEditName, mAboutDevicesItemsList, this);
        mDeviceInfoListView = (ListView)getView().findViewById(R.id.listDeviceInfo);
        mDeviceInfoListView.setAdapter(mDeviceInfoAdapter);
    }
    private void updateValues() {
        mExternalAudioDelayUtil.getExternalAudioDelay(mClientRadio, this);
    }

    @Override
    protected boolean onSelectSetting(SettingsItemModel settingsItem) {
        // Items the base class handles are not looked at again here.
        boolean handled = super.onSelectSetting(settingsItem);
        if(!handled) {
            handled = true;
            // The navigating cases pass this radio's UDN along so the next screen works on the
            // same device.
            switch (settingsItem.mType) {
                case EQUALIZER:
                    switchToFragment(EqualizerFragment.FRAGMENT_TAG, mClientRadioUDN);
                    break;
                case CLOCK:
                    switchToFragment(ClockSettingsFragment.FRAGMENT_TAG, mClientRadioUDN);
                    break;
                case FACTORY_RESET:
                    // The reset only runs after the user confirms in a dialog.
                    factoryReset(mClientRadio);
                    break;
                case SEND_LOG:
                    emailLogToSupport();
                    break;
                case AIRABLE_SOUND_QUALITY:
                    switchToFragment(AirableSoundQualityFragment.FRAGMENT_TAG, mClientRadioUDN);
                    break;
                case LANGUAGE:
                    switchToFragment(LanguageFragment.FRAGMENT_TAG, mClientRadioUDN);
                    // falls through: reported as not handled
                default:
                    handled = false;
            }
        }
        return handled;
    }

    @Override
    protected void updateSettingsAsync() {
        // Without a settings util, nothing is requested.
        if(mSettingsUtil != null) {
            // Without a radio the cast state cannot be read, so false is passed.
            if (mClientRadio == null) {
                mSettingsUtil.getDeviceSettings(this, getActivity(), mClientRadio, isSingleDevice(), false);
            } else {
                // The cast terms node is read first so that its state can be passed to
                // getDeviceSettings.
                mClientRadio.getNode(NodeCastTos.class, false, new IGetNodeCallback() {
                    @Override
                    public void getNodeResult(NodeInfo node) {
                        // True only when the node's value is ACTIVE, and false for any other
                        // value.
                        Boolean isCastEnabled = ((NodeCastTos)node).getValueEnum() == BaseCastTos.Ord.ACTIVE;
                        mSettingsUtil.getDeviceSettings(DeviceSettingsFragment.this, getActivity(), mClientRadio, isSingleDevice(), isCastEnabled);
                    }

                    @Override
                    public void getNodeError(Class nodeType, NodeErrorResponse error) {
                        // On a read error, null is passed instead of true or false.
                        mSettingsUtil.getDeviceSettings(DeviceSettingsFragment.this, getActivity(), mClientRadio, isSingleDevice(), null);
                    }
                });
            }

        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the UDN under the key "radioUDN".
        outState.putString("radioUDN", mClientRadioUDN);
    }

    private boolean isSingleDevice() {
        // A device counts as single when it is not in any multiroom group.
        return !MultiroomGroupManager.getInstance().isCurrentDeviceInAnyMultiroomGroup();
    }

    @Override
    public void setUseRadioUDN(String radioUDN) {
        mClientRadioUDN = radioUDN;
        // Both fields are replaced, so later requests go to this radio.
        mClientRadio = NetRemoteManager.getInstance().getRadio(radioUDN);
    }

    @Override
    public void onExternalAudioDelayUpdate(final boolean isSupported, final long audioDelayValue, final long maxAudioDelayValue) {
        // The view update is posted to the UI thread. When the fragment has no activity, the
        // update is dropped.
        final Activity parentActivity = getActivity();
        if (parentActivity != null) {
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    updateExternalAudioDelayViews(isSupported, audioDelayValue, maxAudioDelayValue);
                }
            });
        }
    }

    private void updateExternalAudioDelayViews(boolean isSupported, long audioDelayValue, long maxAudioDelayValue) {
        if(isSupported) {
            mExtAudioDelayLayout.setVisibility(View.VISIBLE);
            // Microseconds become milliseconds by integer division, so 1500 is shown as "1".
            mExtAudioDelayEditText.setText( ""+(audioDelayValue/1000));
            // The sanitizer and the editor listener are attached once to each new edit text, on the
            // first supported update. The maximum from that update stays in force afterwards. For
            // example, 500000 µs gives a 500 ms limit.
            if(mEditExtAudioDelayTextSanitizer == null) {
                mEditExtAudioDelayTextSanitizer = new ExternalAudioDelaySanitizer(maxAudioDelayValue / 1000);
                mEditExtAudioDelayTextSanitizer.appendSanitizerToEditText(mExtAudioDelayEditText, getActivity(), new ExternalAudioDelaySanitizer.IExternalAudioDelaySanitizerListener() {
                    @Override
                    public void onExternalAudioDelayValue(long audioDelayMSec) {
                    }
                });
                mExtAudioDelayEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                        // An empty field sends nothing.
                        if (actionId == EditorInfo.IME_ACTION_DONE && v.length() > 0) {
                            String value = v.getText().toString();
                            // Typed milliseconds become microseconds: "42" is sent as 42000.
                            long audioDelayValueMS = Long.valueOf("" + value);
                            setAudioDelay(audioDelayValueMS * 1000);
                        }
                        // Returning false leaves the action unconsumed, so the editor's default
                        // handling still runs.
                        return false;
                    }
                });
            }
        } else {
            // When the radio does not support an external delay, the whole block is hidden.
            mExtAudioDelayLayout.setVisibility(View.GONE);
        }
    }

    private void changeAudioDelay(int audioDelayIncrementMS) {
        // The current and maximum values come from the util; no radio is passed for this read.
        long audioDelayUSec = mExternalAudioDelayUtil.getExternalAudioDelay();
        long maxAudioDelayUSec = mExternalAudioDelayUtil.getMaxExternalAudioDelay();
        long minAudioDelayUSec = 0;
        // The step is in milliseconds. For example, 250000 plus 1 ms gives 251000, which drops
        // back to 250000 if that is the maximum; 0 minus 1 ms gives -1000, which is raised to 0.
        audioDelayUSec += audioDelayIncrementMS * 1000;
        if(audioDelayUSec > maxAudioDelayUSec) {
            audioDelayUSec = maxAudioDelayUSec;
        } else if(audioDelayUSec < minAudioDelayUSec) {
            audioDelayUSec = minAudioDelayUSec;
        }
        setAudioDelay(audioDelayUSec);
    }

    private void setAudioDelay(long audioDelayUSec) {
        // This fragment is passed as the listener for the set request.
        mExternalAudioDelayUtil.setExternalAudioDelay(mClientRadio, audioDelayUSec, this);
    }

    private void updateDeviceInfo() {
        mAboutUtil.getDeviceInfo(mClientRadio, this);
    }


    @Override
    public void onUpdateAboutDevicesList(ArrayList<AboutItemModel> devicesInfoList) {
        // A null list is ignored, and so is any update when the util was never created.
        if(mAboutUtil != null && devicesInfoList != null) {
            // The contents are replaced in place because the adapter holds this list object.
            mAboutDevicesItemsList.clear();
            mAboutDevicesItemsList.addAll(devicesInfoList);
            mDeviceInfoAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onEditNameBtnClick(AboutItemModel item) {
        // The name change is handled by the util, with this fragment as its listener.
        mAboutUtil.changeFriendlyName(item, getActivity(), this);
    }

    @Override
    public void onDeviceInfoUpdated() {
        // The refresh is posted to the UI thread, and skipped when the fragment is detached.
        final Activity parentActivity = getActivity();
        if (parentActivity != null) {
            parentActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (mDeviceInfoAdapter != null) {
                        mDeviceInfoAdapter.notifyDataSetChanged();
                    }
                }
            });
        }
    }

    private void factoryReset(final Radio radio) {
        // Nothing happens without a radio or while the fragment is detached.
        if(radio != null) {
            Activity parentActivity = getActivity();
            if(parentActivity != null) {
                DialogsOpener.showMessageDialog(parentActivity, R.string.factory_reset, R.string.factory_reset_dlg_message,
                        new IButtonsResponseWithTextListener() {
                            @Override
                            public void onOkClicked(String response) {
                                radio.factoryReset(new ISetNodeCallback() {
                                    @Override
                                    public void setNodeSuccess(NodeInfo node) {
                                        // After a successful reset, the radio is closed and no
                                        // longer current, and a multiroom rescan is started.
                                        radio.close();
                                        NetRemoteManager.getInstance().setCurrentRadio(null);
                                        MultiroomRescanUtil.getInstance().rescanMultiroomDevicesAndGroups(true);
                                    }

                                    @Override
                                    public void setNodeError(NodeInfo node, NodeErrorResponse error) {
                                        // A failed reset is only logged; the radio stays current.
                                        FsLogger.log("factoryReset error "+error+" for "+radio);
                                    }
                                });
                            }

                            @Override
                            public void onCancelClicked() {
                            }
                        });
            }
        }
    }

    private void emailLogToSupport() {
        // The log files are merged into one file. An empty or null path means nothing is shared.
        String logFilePath = FsLogger.mergeFilesAndReturnPath();
        if(!TextUtils.isEmpty(logFilePath)) {
            ShareCompat.IntentBuilder builder = ShareCompat.IntentBuilder.from(getActivity());
            // The message/rfc822 type asks the chooser for apps that handle email messages.
            builder.setType("message/rfc822");
            builder.addEmailTo("logs@support.example");
            builder.setSubject("android test app logs");
            // The merged log is attached by its file URI.
            builder.addStream(Uri.fromFile(new File(logFilePath)));
            builder.setChooserTitle("email logs");
            builder.startChooser();
        }
    }


}
