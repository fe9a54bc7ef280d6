/*
 * Both public methods clear the jobs still waiting in AlbumThreadPool and submit one job that ends
 * in downloadBitmap. That job passes either a decoded image or null to the listener on the pool's
 * worker thread, not the main thread, so listeners must move any view work to the main thread
 * themselves.
 */
package com.belnovik.MyDigitRadioPro.NowPlaying;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.pritelor.NetRemoteLib.Node.NodePlayInfoGraphicUri;
import com.pritelor.NetRemoteLib.Radio.Radio;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches the artwork of what plays on AlbumThreadPool's worker and hands it to the listener there:
 * the image at the radio's graphic URI for the current item, or null (the placeholder) when the radio
 * names none or it cannot be loaded. A newer request drops the requests still waiting.
 */
public class AlbumCoverDownloader {

    /**
     * Used for both the connect and the read. A radio or server that stalls fails after about five
     * seconds in either phase; the resulting IOException is logged and the listener gets null.
     */
    private static final int TIMEOUT_MILLIS = 5000;

    public void getAlbumArtwork(final Radio radio, String searchQuery, final IAlbumCoverListener listener,
                                final boolean isSpotifyMode, final Context context) {
        // Clearing before submitting leaves this request as the only one still waiting in the
        // pool.
        AlbumThreadPool.getInstance().clear();
        AlbumThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                // A blocking read of the radio's graphic node, which is why it runs inside the
                // pool job; a node that cannot be read comes back null.
                NodePlayInfoGraphicUri graphicUri = radio.getNodeSyncGetter(NodePlayInfoGraphicUri.class).get();
                String url = graphicUri == null ? null : graphicUri.getValue();
                // A null or empty URL skips the network and reports null, so the placeholder
                // shows.
                listener.onAlbumCoverUpdate(TextUtils.isEmpty(url) ? null : downloadBitmap(url));
            }
        });
    }

    public void getArtworkBitmapFromUrl(final String url, Radio radio, final IAlbumCoverListener listener,
                                        boolean isSpotifyMode, Context context) {
        AlbumThreadPool.getInstance().clear();
        AlbumThreadPool.getInstance().submit(new Runnable() {
            @Override
            public void run() {
                listener.onAlbumCoverUpdate(downloadBitmap(url));
            }
        });
    }

    /**
     * A malformed URL is also an IOException, so it is logged and gives null.
     * BitmapFactory.decodeStream also returns null for data it cannot decode.
     */
    private static Bitmap downloadBitmap(String url) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            InputStream in = connection.getInputStream();
            try {
                return BitmapFactory.decodeStream(in);
            } finally {
                // The stream is closed before the outer finally disconnects the connection.
                in.close();
            }
        } catch (IOException e) {
            FsLogger.log("AlbumCoverDownloader: " + url + ": " + e, LogLevel.Error);
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
