package com.belrorel.localmediaplayback;

import android.content.Context;
import android.net.Uri;
import android.net.wifi.WifiManager;

import com.belrorel.localmediaplayback.utils.UriConverter;
import com.belrorel.localmediaplayback.utils.WifiHelper;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

import fi.iki.elonen.NanoHTTPD;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class AudioStreamServer extends NanoHTTPD {
    private final String LOG_TAG = getClass().getSimpleName() + ": ";

    private int mServerPort;
    private int mNumericIp;
    private Exporter mExporter;
    private UriConverter mUriConverter;
    private String mBaseUrl;
    private WifiManager mWifiManager;

    /**
     * The WifiManager is taken from the application context, whose lifetime matches the process,
     * so storing it does not tie this server to the passed context.
     */
    public AudioStreamServer(int port, Context context, Exporter exporter, UriConverter uriConverter) {
        super(port);

        mExporter = exporter;
        mUriConverter = uriConverter;

        mWifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public void reload() {
    }

    @Override
    public Response serve(IHTTPSession session) {
        final String request = session.getUri();
        // The URI starts with "/", so split yields an empty first element: "/internal/a/b" becomes
        // ["", "internal", "a", "b"], and the storage keyword sits at index 1. A bare "/" splits
        // to an empty array, because trailing empty strings are dropped, and the length check
        // rejects it.
        String[] requestComponents = request.split("/");
        Response result;
        FsLogger.log(LOG_TAG + String.format("Local media server processing %s request: %s", session.getRemoteIpAddress(), request));

        if (requestComponents.length < 2) {
            result = newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "Request was not valid");
        } else if (requestComponents[1].equalsIgnoreCase("internal")
                || requestComponents[1].equalsIgnoreCase("external")) {
            // The whole request path is handed to UriConverter, not just the split components.
            Uri targetContent = mUriConverter.getUriFromURL(request);
            String path = mExporter.fetchMedia(targetContent);
            String audioType;
            InputStream targetFile = null;
            long fileSize = 0;

            // A null path from fetchMedia means the media could not be resolved, and the client
            // gets 404.
            if (path != null) {
                audioType = mExporter.getAudioMimeType(path);

                try {
                    targetFile = new FileInputStream(path);
                    // The file length is used both to size the fixed-length response and to set
                    // the explicit Content-Length header.
                    fileSize = new File(path).length();

                } catch (FileNotFoundException e) {
                    FsLogger.log(LOG_TAG + "Server was unable to open file for retrieval", LogLevel.Error);
                } catch (IOException e){
                    FsLogger.log(LOG_TAG + "Server was unable to open file for retrieval " + e.getLocalizedMessage(), LogLevel.Error);
                }

                if (targetFile != null) {
                    result = newFixedLengthResponse(Response.Status.OK, audioType, targetFile, fileSize);
                    result.addHeader("Content-Length", String.valueOf(fileSize));
                    result.setGzipEncoding(true);
                } else {
                    result = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Unable to find the requested file");
                }
            } else {
                result = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Unable to find the requested file");
            }

        } else if (requestComponents[1].equalsIgnoreCase("artwork")) {
            // Artwork requests need both a volume segment and an album-id segment: "/artwork/v/7"
            // splits into 4 elements. With fewer segments, serve returns 400 at once and skips the
            // null check at the end.
            if (requestComponents.length < 4) {
                return newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "Request was not valid");
            }
            String storageVolume = requestComponents[2];
            String albumId = requestComponents[3];
            String path = mExporter.albumArtQuery(storageVolume, albumId);
            result = returnFileAtPath(path, "image/png");
        } else {
            result = newFixedLengthResponse(Response.Status.BAD_REQUEST, "text/plain", "File requested from invalid storage medium");
        }
        if (result == null) {
            FsLogger.log("response is null");
            result = newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "server error or path not found");
        }

        return result;
    }

    /**
     * Wraps the file in a buffered stream and sends it with chunked transfer, so no file length is
     * needed. A null path and a file that cannot be opened both produce the same 404 response.
     */
    private Response returnFileAtPath(String path, String mimeType) {
        InputStream targetFile = null;

        if (path != null) {
            try {
                targetFile = new BufferedInputStream(new FileInputStream(path));
            } catch (FileNotFoundException e) {
                FsLogger.log(LOG_TAG + "Server was unable to open file for retrieval", LogLevel.Error);
            }

            if (targetFile != null) {
                return newChunkedResponse(Response.Status.OK, mimeType, targetFile);
            }
        }

        return newFixedLengthResponse(Response.Status.NOT_FOUND, "text/plain", "Unable to find the requested file");
    }

    /**
     * On every call, this reads the current Wi-Fi IPv4 address as an int, plus the port the server
     * is actually listening on. Both branches rebuild mBaseUrl from these values, and only the
     * else branch stores the new ip and port. If WifiHelper cannot format the address, the
     * previous mBaseUrl is returned unchanged, and that value is null until one formatting has
     * succeeded.
     */
    public String getBaseUrl() {
        int ipAsInt = mWifiManager.getConnectionInfo().getIpAddress();
        final int serverPort = getListeningPort();

        if ((mNumericIp == ipAsInt) && (mServerPort == serverPort)) {
            final String stringIp = WifiHelper.formatIpAddress(ipAsInt);
            if (stringIp != null) {
                mBaseUrl = "http://" + stringIp + ":" + serverPort;
            }
            FsLogger.log("network changed: new ip: " + mBaseUrl);
        } else {
            mServerPort = serverPort;
            mNumericIp = ipAsInt;

            final String stringIp = WifiHelper.formatIpAddress(ipAsInt);
            if (stringIp != null) {
                mBaseUrl = "http://" + stringIp + ":" + serverPort;
            }
        }

        return mBaseUrl;
    }
}
