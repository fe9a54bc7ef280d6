/*
 * startScan creates one IsuBackgroundScanner thread, queues every radio already known, then
 * registers for discovery so radios found later are queued too; stopScan undoes both steps. After
 * every radio it checks, the scanner replaces the whole result map through onIsuResults. The query
 * methods read that map under the instance lock. Listeners are told only that new results exist,
 * and must call back in for the details.
 */
package com.belnovik.MyDigitRadioPro.Isu;

import android.content.Context;

import com.pritelor.NetRemoteLib.Discovery.IRadioDiscoveryListener;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.components.NetRemoteManager;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * While the main screen is visible, checks the known radios, and each radio found meanwhile, for
 * software updates in the background, and keeps the radios that offer one. Listeners hear of each new
 * result, on any thread.
 */
public class IsuBackgroundManager implements IsuInternalBackgroundListener, IRadioDiscoveryListener {

    private static IsuBackgroundManager mInstance;

    /**
     * Copy-on-write lets onIsuResults iterate on the scanner thread while listeners are added or
     * removed elsewhere.
     */
    private final List<IsuBackgroundListener> mListeners = new CopyOnWriteArrayList<>();
    private HashMap<Radio, IsuBackgroundItemModel> mRadiosWithUpdates = new HashMap<>();
    private IsuBackgroundScanner mScanner;

    public static synchronized IsuBackgroundManager getInstance() {
        if (mInstance == null) {
            mInstance = new IsuBackgroundManager();
        }
        return mInstance;
    }

    public synchronized void startScan(Context context) {
        // A second start while a scanner exists does nothing.
        if (mScanner != null) {
            return;
        }
        mScanner = new IsuBackgroundScanner(this);
        List<Radio> radios = NetRemoteManager.getInstance().getRadios();
        if (radios != null) {
            for (Radio radio : radios) {
                mScanner.checkRadio(radio);
            }
        }
        // Registered after the initial queueing; a radio reported both ways is queued once, since
        // the scanner skips one that is already waiting.
        NetRemoteManager.getInstance().addRadioDiscoveryListener(this);
        mScanner.start();
    }

    public synchronized void stopScan() {
        if (mScanner != null) {
            NetRemoteManager.getInstance().removeRadioDiscoveryListener(this);
            // Interrupting wakes the scanner from its queue wait or poll sleep; results already
            // held stay readable.
            mScanner.interrupt();
            mScanner = null;
        }
    }

    public void addListener(IsuBackgroundListener listener) {
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void removeListener(IsuBackgroundListener listener) {
        mListeners.remove(listener);
    }

    public synchronized int getNumberOfRadiosWithUpdateAvailable() {
        return mRadiosWithUpdates.size();
    }

    public synchronized boolean atLeastOneRadioHasImportantUpdate() {
        for (IsuBackgroundItemModel update : mRadiosWithUpdates.values()) {
            if (update.mIsMandatory) {
                return true;
            }
        }
        return false;
    }

    public synchronized boolean atLeastOneRadioHasRecommendedUpdate() {
        for (IsuBackgroundItemModel update : mRadiosWithUpdates.values()) {
            if (!update.mIsMandatory) {
                return true;
            }
        }
        return false;
    }

    public synchronized HashMap<Radio, IsuBackgroundItemModel> getRadiosWithUpdates() {
        // A copy, so callers can iterate it without holding the lock.
        return new HashMap<>(mRadiosWithUpdates);
    }

    @Override
    public void onIsuResults(HashMap<Radio, IsuBackgroundItemModel> unitsWithUpdatesAvalable) {
        synchronized (this) {
            mRadiosWithUpdates = unitsWithUpdatesAvalable;
        }
        for (IsuBackgroundListener listener : mListeners) {
            listener.onNewIsuResults();
        }
    }

    @Override
    public synchronized void onRadioFound(Radio radio) {
        // Radios found while no scan runs are ignored.
        if (mScanner != null) {
            mScanner.checkRadio(radio);
        }
    }

    @Override
    public void onRadioLost(Radio radio) {
    }

    @Override
    public void onRadioUpdated(Radio radio) {
    }
}
