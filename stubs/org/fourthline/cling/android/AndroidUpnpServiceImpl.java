/*
 * Replacement for Cling's Android glue, which jupnp (the maintained fork of Cling) does not ship: an android
 * Service that starts a jupnp UpnpServiceImpl and whose binder is the AndroidUpnpService over it.
 */
package org.fourthline.cling.android;

import android.app.Service;
import android.content.Intent;
import android.net.wifi.WifiManager;
import android.os.IBinder;

import com.pritelor.components.common.FsComponentsConfig;

import org.jupnp.UpnpService;
import org.jupnp.UpnpServiceImpl;
import org.jupnp.controlpoint.ControlPoint;
import org.jupnp.registry.Registry;

public class AndroidUpnpServiceImpl extends Service {

    protected UpnpService upnpService;
    protected final Binder binder = new Binder();
    private WifiManager.MulticastLock multicastLock;

    @Override
    public void onCreate() {
        super.onCreate();
        // SSDP announcements reach the phone only while it holds a multicast lock.
        WifiManager wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
        multicastLock = wifiManager.createMulticastLock(getClass().getSimpleName());
        multicastLock.acquire();
        // Started here, before onBind, so the binder's control point and registry exist when a client gets it.
        upnpService = new UpnpServiceImpl(new AndroidUpnpServiceConfiguration(FsComponentsConfig.getNetworkInterfaces()));
        upnpService.startup();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        upnpService.shutdown();
        multicastLock.release();
        super.onDestroy();
    }

    protected class Binder extends android.os.Binder implements AndroidUpnpService {

        @Override
        public ControlPoint getControlPoint() {
            return upnpService.getControlPoint();
        }

        @Override
        public Registry getRegistry() {
            return upnpService.getRegistry();
        }
    }
}
