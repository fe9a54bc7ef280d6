package com.belnovik.MyDigitRadioPro.Browse;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.belnovik.MyDigitRadioPro.MainActivityTabs;
import com.belnovik.MyDigitRadioPro.R;
import com.belrorel.localmediaplayback.LocalMediaDMR;
import com.belrorel.localmediaplayback.Manager;

/**
 * The local music playback notification: the track playing and the radio playing it, with previous,
 * next and stop, which send the local media service (Manager) its command broadcast for that radio.
 * The service runs in the foreground while the notification is shown.
 */
public class BrowseLocalMediaHelper {

    private static final int NOTIFICATION_ID = 1;
    private static final String CHANNEL_ID = "local_music";

    /** Kept from the last notification shown, so that it can be removed without the service. */
    private static Context sContext;

    /**
     * Shows the notification, or updates the one shown.
     * @param service the local media service playing the track
     * @param udn the UPnP UDN of the radio playing it
     * @param trackTitle the track's title
     * @param radioName the radio's name
     */
    public static void showNotification(Manager service, String udn, String trackTitle, String radioName) {
        sContext = service.getApplicationContext();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    service.getString(R.string.local_music_title), NotificationManager.IMPORTANCE_LOW));
        }
        Notification notification = new NotificationCompat.Builder(service, CHANNEL_ID)
                .setSmallIcon(android.R.drawable.ic_media_play)
                .setContentTitle(trackTitle)
                .setContentText(radioName)
                .setOngoing(true)
                .setContentIntent(MainActivityTabs.getOpenAppIntent(service))
                .addAction(android.R.drawable.ic_media_previous, service.getString(R.string.local_music_previous),
                        commandIntent(service, 0, LocalMediaDMR.CMD_PREV_PLAY, udn))
                .addAction(android.R.drawable.ic_media_next, service.getString(R.string.local_music_next),
                        commandIntent(service, 1, LocalMediaDMR.CMD_NEXT_PLAY, udn))
                .addAction(android.R.drawable.ic_menu_close_clear_cancel, service.getString(R.string.local_music_stop),
                        commandIntent(service, 2, LocalMediaDMR.CMD_STOP_PLAY, udn))
                .build();
        service.startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * Removes the notification.
     * @param service the local media service, which leaves the foreground; null when there is none
     */
    public static void removeNotification(Manager service) {
        if (service != null) {
            service.stopForeground(true);
        }
        if (sContext != null) {
            ((NotificationManager) sContext.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFICATION_ID);
        }
    }

    /**
     * The command broadcast, to this app only. Each command has its own request code, so that the three
     * intents, which differ only in their extras, stay apart.
     */
    private static PendingIntent commandIntent(Context context, int requestCode, String cmd, String udn) {
        Intent intent = new Intent(LocalMediaDMR.LOCAL_MUSIC_CMD_RECEIVER);
        intent.setPackage(context.getPackageName());
        intent.putExtra("cmd", cmd);
        intent.putExtra("udn", udn);
        return PendingIntent.getBroadcast(context, requestCode, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
