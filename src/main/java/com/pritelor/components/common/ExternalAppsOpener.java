/*
 * Launches other installed apps by package name from an Activity, falling back to their store page
 * when they are absent. Each openX method reads a package name from a string resource and hands it
 * to tryOpenApp. tryOpenApp checks installation with isAppInstalled, then either starts the app
 * with startApp or opens the store page with openAppInStore. The boolean results are true only
 * when an app was actually launched. A null activity makes the openX methods return false without
 * doing anything.
 */
package com.pritelor.components.common;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.pritelor.FsComponentsLib.R;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

public class ExternalAppsOpener {

    /**
     * Returns false in three cases: a null activity, an app that is not installed (its store page
     * is shown instead), or no launch intent being found.
     */
    public static boolean openSpotify(Activity activity) {
        boolean isOpen = false;

        if(activity != null) {
            String spotifyPackageName = activity.getString(R.string.spotify_app_package_name);
            isOpen = tryOpenApp(spotifyPackageName, activity);
        }

        return isOpen;
    }

    public static boolean openPandora(Activity activity) {
        boolean isOpen = false;

        if (activity != null) {
            String pandoraPackageName = activity.getString(R.string.pandora_app_package_name);
            isOpen = tryOpenApp(pandoraPackageName, activity);
        }

        return isOpen;
    }

    /**
     * Goes straight to the store page without checking installation. Unlike the other methods, it
     * has no null check on the activity.
     */
    public static void openSpotifyInStore(Activity activity) {
        String spotifyPackageName = activity.getString(R.string.spotify_app_package_name);
        openAppInStore(spotifyPackageName, activity);
    }

    public static boolean openDeezer(Activity activity) {
        boolean isOpen = false;

        if(activity != null) {
            String deezerPackageName = activity.getString(R.string.deezer_app_package_name);
            isOpen = tryOpenApp(deezerPackageName, activity);
        }

        return isOpen;
    }

    public static boolean openYoutube(Activity activity) {
        boolean isOpen = false;

        if(activity != null) {
            String youtubePackageName = activity.getString(R.string.youtube_app_package_name);
            isOpen = tryOpenApp(youtubePackageName, activity);
        }

        return isOpen;
    }

    public static boolean openTidal(Activity activity) {
        boolean isOpen = false;

        if(activity != null) {
            String tidalPackageName = activity.getString(R.string.tidal_app_package_name);
            isOpen = tryOpenApp(tidalPackageName, activity);
        }

        return isOpen;
    }

    public static boolean openGoogleCast(Activity activity) {
        boolean isOpen = false;

        if(activity != null) {
            String castPackageName = activity.getString(R.string.google_cast_package_name);
            isOpen = tryOpenApp(castPackageName, activity);
        }

        return isOpen;
    }

    /**
     * Follows the same path as the other openX methods, so if this package is not installed the
     * store is asked to show its own page.
     */
    public static boolean openGooglePlay(Activity activity) {
        boolean isOpen = false;

        if(activity != null) {
            String googlePlayPackageName = activity.getString(R.string.google_play_package_name);
            isOpen = tryOpenApp(googlePlayPackageName, activity);
        }

        return isOpen;
    }

    public static boolean openNprone(Activity activity) {
        boolean isOpen = false;

        if(activity != null) {
            String npronePackageName = activity.getString(R.string.nprone_package_name);
            isOpen = tryOpenApp(npronePackageName, activity);
        }

        return isOpen;
    }

    public static boolean openTunein(Activity activity) {
        boolean isOpen = false;

        if(activity != null) {
            String tuneinPackageName = activity.getString(R.string.tunein_app_package_name);
            isOpen = tryOpenApp(tuneinPackageName, activity);
        }

        return isOpen;
    }

    /**
     * The null check matters here because startApp and openAppInStore both dereference the
     * activity directly.
     */
    private static boolean tryOpenApp(String packageName, Activity activity) {
        boolean isOpen = false;

        if(activity != null) {
            boolean isInstalled = isAppInstalled(packageName, activity);
            if(isInstalled) {
                isOpen = startApp(packageName, activity);
            } else {
                openAppInStore(packageName, activity);
            }
        }

        return isOpen;
    }

    /**
     * The package name is appended straight after the base URL from resources, with nothing added
     * between them. That resource must therefore already end exactly where a package name belongs.
     */
    private static void openAppInStore(String packageName, Activity activity) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        String playStoreBaseURL = activity.getString(R.string.google_play_market_url);
        intent.setData(Uri.parse(playStoreBaseURL + packageName));
        activity.startActivity(intent);
    }

    /**
     * An installed package with no launcher activity yields a null intent. That case is treated
     * like a missing package: it is logged and reported as false.
     */
    public static boolean startApp(String packageName, Activity activity) {
        boolean isAppStarted = false;
        PackageManager pm = activity.getPackageManager();
        try {
            Intent i = pm.getLaunchIntentForPackage(packageName);
            if (i == null) {
                throw new PackageManager.NameNotFoundException();
            }
            i.addCategory(Intent.CATEGORY_LAUNCHER);
            activity.startActivity(i);
            isAppStarted = true;
        } catch (PackageManager.NameNotFoundException e) {
            FsLogger.log(packageName + " is not installed", LogLevel.Error);
        }

        return isAppStarted;
    }

    /**
     * Only whether the lookup of packageName throws matters; the returned
     * package info is discarded.
     */
    public static boolean isAppInstalled(String packageName, Activity activity) {
        PackageManager pm = activity.getPackageManager();
        boolean isAppInstalled;
        try {
            pm.getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            isAppInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isAppInstalled = false;
        }
        return isAppInstalled;
    }
}
