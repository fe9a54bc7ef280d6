package com.belnovik.MyDigitRadioPro.Browse;

import android.Manifest;
import android.content.ComponentName;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.belnovik.MyDigitRadioPro.IChildFragment;
import com.belnovik.MyDigitRadioPro.IPageSwitchListener;
import com.belnovik.MyDigitRadioPro.R;
import com.belrorel.localmediaplayback.ControlPoint;
import com.belrorel.localmediaplayback.Manager;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.components.common.BaseFragment;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

import org.fourthline.cling.android.AndroidUpnpService;
import org.fourthline.cling.android.AndroidUpnpServiceImpl;
import org.jupnp.model.meta.RemoteDevice;
import org.jupnp.model.types.UDN;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The browse tab in local music mode: the phone's music, read from the media store once the
 * storage/audio permission is granted. A tap plays the list from that track on the current radio's
 * UPnP device, through the local media service (Manager), which this page starts and binds, and shows
 * the playback notification while it plays.
 */
public class BrowseDMRFragment extends BaseFragment implements IChildFragment, IPageSwitchListener, Manager.ManagerListener {

    private static final int PERMISSION_REQUEST_CODE = 100;

    /**
     * The permission prompt was shown on this visit; the host clears it when the page or the speaker
     * changes, so that the prompt comes again.
     */
    public static boolean mPermissionRequestShown = false;

    private static Manager sLocalMediaService;

    private Context mContext;
    private AndroidUpnpService mUpnpService;
    private ArrayAdapter<String> mAdapter;
    private TextView mEmptyView;
    /** The tracks listed; replaced, not changed, so that the list handed to the service stays as it was. */
    private List<Uri> mTracks = new ArrayList<>();
    private Map<Uri, String> mTitles = new HashMap<>();

    /** One connection for both services; each one's binder tells which it is. */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (service instanceof Manager.ManagerBinder) {
                sLocalMediaService = ((Manager.ManagerBinder) service).getService();
                sLocalMediaService.init();
                sLocalMediaService.setListener(BrowseDMRFragment.this);
            } else {
                mUpnpService = (AndroidUpnpService) service;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (new ComponentName(mContext, Manager.class).equals(name)) {
                sLocalMediaService = null;
            } else {
                mUpnpService = null;
            }
        }
    };

    /**
     * @return the bound local media service, or null when no page has it bound
     */
    public static Manager getLocalMediaService() {
        return sLocalMediaService;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getActivity().getApplicationContext();
        Intent managerIntent = new Intent(mContext, Manager.class);
        // Started as well as bound, so that the playing outlives this page; the app stops it on exit.
        mContext.startService(managerIntent);
        mContext.bindService(managerIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
        mContext.bindService(new Intent(mContext, AndroidUpnpServiceImpl.class), mServiceConnection, Context.BIND_AUTO_CREATE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.browse_dmr_fragment, container, false);
        ListView listView = rootView.findViewById(R.id.localMusicList);
        mEmptyView = rootView.findViewById(R.id.localMusicEmpty);
        listView.setEmptyView(mEmptyView);
        mAdapter = new ArrayAdapter<>(inflater.getContext(), android.R.layout.simple_list_item_1);
        listView.setAdapter(mAdapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                play(position);
            }
        });
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (mIsRestoreInstance) {
            mIsRestoreInstance = false;
            onFragmentActivated();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (sLocalMediaService != null) {
            sLocalMediaService.setListener(null);
            sLocalMediaService = null;
        }
        mContext.unbindService(mServiceConnection);
    }

    /**
     * The answer to the permission prompt, handed on by the host activity; an empty answer (a
     * cancelled prompt) throws ArrayIndexOutOfBoundsException, which the host ignores. A refusal shows
     * the hint again: the page's view may have been made anew since it asked.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == PERMISSION_REQUEST_CODE && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            loadTracks();
        } else if (requestCode == PERMISSION_REQUEST_CODE) {
            mEmptyView.setText(R.string.local_music_permission_needed);
        }
    }

    @Override
    public String getTitle() {
        return getString(R.string.local_music_title);
    }

    @Override
    public void onBackButton() {
    }

    @Override
    public boolean isBackButtonHandledByFragment(boolean isUpButton) {
        return false;
    }

    @Override
    public String getStaticTag() {
        return BrowseFragment.FRAGMENT_TAG;
    }

    /**
     * The page plays on the current radio, whichever it is.
     */
    @Override
    public void setUseRadioUDN(String radioUDN) {
    }

    /**
     * Lists the music when the permission is granted, else asks for it once a visit. The prompt is the
     * activity's, which hands the answer to this page.
     */
    @Override
    public synchronized void onFragmentActivated() {
        if (!super.onFragmentActivatedBase()) {
            return;
        }
        String[] permissions = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? new String[]{Manifest.permission.READ_MEDIA_AUDIO, Manifest.permission.POST_NOTIFICATIONS}
                : new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (ContextCompat.checkSelfPermission(mContext, permissions[0]) == PackageManager.PERMISSION_GRANTED) {
            loadTracks();
        } else {
            mEmptyView.setText(R.string.local_music_permission_needed);
            if (!mPermissionRequestShown) {
                mPermissionRequestShown = true;
                ActivityCompat.requestPermissions(getActivity(), permissions, PERMISSION_REQUEST_CODE);
            }
        }
    }

    @Override
    public synchronized void onFragmentDeactivated() {
        super.onFragmentDeactivatedBase();
    }

    /**
     * Lists the media store's music tracks by title.
     */
    private void loadTracks() {
        List<Uri> tracks = new ArrayList<>();
        Map<Uri, String> titles = new HashMap<>();
        mAdapter.clear();
        Cursor cursor = mContext.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE},
                MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE);
        if (cursor != null) {
            while (cursor.moveToNext()) {
                // The form the service serves: content://media/external/audio/media/<id>
                Uri track = ContentUris.withAppendedId(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cursor.getLong(0));
                tracks.add(track);
                titles.put(track, cursor.getString(1));
                mAdapter.add(cursor.getString(1));
            }
            cursor.close();
        }
        mTracks = tracks;
        mTitles = titles;
        mEmptyView.setText(R.string.local_music_empty);
    }

    /**
     * Plays the list from that track on the current radio's UPnP device, which the UPnP registry knows
     * by the radio's UDN once it has been discovered.
     */
    private void play(int position) {
        Radio radio = NetRemoteManager.getInstance().getCurrentRadio();
        RemoteDevice device = null;
        if (radio != null && mUpnpService != null) {
            device = mUpnpService.getRegistry().getRemoteDevice(new UDN(radio.getUDN()), true);
        }
        if (device == null || sLocalMediaService == null) {
            FsLogger.log("local music: no UPnP device or service for the current radio yet", LogLevel.Warning);
            return;
        }
        sLocalMediaService.playMedia(device, mTracks, position, null, false);
    }

    @Override
    public void willStartPlaybackOfItem(RemoteDevice device, Uri item) {
        BrowseLocalMediaHelper.showNotification(sLocalMediaService, device.getIdentity().getUdn().getIdentifierString(),
                mTitles.get(item), device.getDetails().getFriendlyName());
    }

    @Override
    public void didStartPlaybackOfItem(RemoteDevice device, Uri item) {
    }

    @Override
    public void didFinishPlaybackOfItem(RemoteDevice device, Uri item, boolean didPlayAllItems) {
        if (didPlayAllItems) {
            BrowseLocalMediaHelper.removeNotification(sLocalMediaService);
        }
    }

    /**
     * A stop leaves the device's list empty; a STOPPED between two tracks keeps the notification.
     */
    @Override
    public void eventStateMonitor(RemoteDevice device, ControlPoint.EventState event) {
        if (event == ControlPoint.EventState.STOPPED && !sLocalMediaService.hasNext(device)) {
            BrowseLocalMediaHelper.removeNotification(sLocalMediaService);
        }
    }
}
