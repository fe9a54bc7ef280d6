/*
 * Resolves media-store audio ids to file paths and builds DIDL-Lite XML describing one track. Both
 * fetchMedia variants take a content Uri, pick the internal or external table from its first path
 * segment and read the data path of the row whose id is the last segment. fetchMetaData reads the
 * track row through trackMetaQuery, then adds album artist, genre and artwork from
 * albumArtistQuery, the genre caches or genreQuery, and albumArtQuery. The genre caches and
 * mGenreIndex live on the instance and grow across calls, so reusing one Exporter avoids walking
 * genres it has already read.
 */
package com.belrorel.localmediaplayback;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import com.belrorel.localmediaplayback.utils.FetchMediaCallback;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A class used to generate the metadata prior to a DLNA track playback request.
 */
public class Exporter {
    private final String LOG_TAG = Exporter.class.getSimpleName() + ": ";

    private final Context mContext;

    /**
     * With the arguments "0" and an id, this matches only the row with that id whose IS_MUSIC
     * value is not 0.
     */
    private final String TRACK_SELECTION = MediaStore.Audio.Media.IS_MUSIC + "!=? AND " + MediaStore.Audio.Media._ID + "=?";
    private final String ALBUM_ID_SELECTION = MediaStore.Audio.Albums._ID + "=?";
    /**
     * Bound to mGenreIndex, so each genreQuery call reads only genres with ids above the last one
     * it examined.
     */
    private final String GENRE_SELECTION = MediaStore.Audio.Genres._ID + ">?";

    private final String[] TRACK_QUERY = new String[]{
            MediaStore.Audio.Media.DATA,
            MediaStore.Audio.Media.ALBUM_ID,
            MediaStore.Audio.Media.TITLE,
            MediaStore.Audio.Media.ARTIST,
            MediaStore.Audio.Media.ALBUM,
            MediaStore.Audio.Media.DURATION,
            MediaStore.Audio.Media.SIZE,
            MediaStore.Audio.Media.MIME_TYPE
    };
    private final String[] ALBUM_QUERY = new String[]{
            MediaStore.Audio.Albums.ALBUM_ART,
            MediaStore.Audio.Albums.ARTIST
    };
    private final String[] GENRE_QUERY = new String[]{
            MediaStore.Audio.Genres._ID,
            MediaStore.Audio.Genres.NAME
    };
    /**
     * Lists each album id once for a genre's member list; genreQuery reads it as column 0.
     */
    private final String[] GENRE_MEMBERS_QUERY = new String[]{
            "DISTINCT (" + MediaStore.Audio.Media.ALBUM_ID + ")"
    };

    /**
     * These are positions in TRACK_QUERY; reordering that projection means renumbering them.
     */
    private final int COLUMN_TRACK_PATH = 0;
    private final int COLUMN_TRACK_ALBUM_ID = 1;
    private final int COLUMN_TRACK_TITLE = 2;
    private final int COLUMN_TRACK_ARTIST = 3;
    private final int COLUMN_TRACK_ALBUM_TITLE = 4;
    private final int COLUMN_TRACK_DURATION = 5;
    private final int COLUMN_TRACK_SIZE = 6;
    private final int COLUMN_TRACK_MIME = 7;

    /**
     * Positions in ALBUM_QUERY, shared by albumArtQuery and albumArtistQuery.
     */
    private final int COLUMN_ALBUM_ART_PATH = 0;
    private final int COLUMN_ALBUM_ARTIST = 1;

    /**
     * Genre id to genre name, filled only by genreQuery.
     */
    private Map<Integer, String> mGenreNames = new HashMap<Integer, String>();
    /**
     * Album id to genre id; an album listed under several genres keeps the last genre walked,
     * since put overwrites.
     */
    private Map<Integer, Integer> mAlbumGenre = new HashMap<Integer, Integer>();
    /**
     * Starts at 0, so the first genreQuery reads every genre with a positive id.
     */
    private int mGenreIndex = 0;

    /**
     * Constructor for the Exporter class
     *
     * @param context: Context used to query the DB for the requested track
     */
    public Exporter(Context context) {
        mContext = context;
    }

    /**
     * Fetches an updated file path from the media database for a given track and passes it to the callback
     *
     * @param targetFile: Uri pointing to the track in the DB
     * @param callback:   Callback handler used to pass the updated file path back to the server
     */
    public void fetchMedia(Uri targetFile, FetchMediaCallback callback) {
        Uri targetTable;
        String result = null;

        // For a Uri whose segments are external/audio/media/42, the segments give volume
        // "external" and id "42".
        List<String> uriComponents = targetFile.getPathSegments();
        String[] selectionArgs = new String[]{
                "0",
                uriComponents.get(uriComponents.size() - 1)};

        if (uriComponents.get(0).equalsIgnoreCase("internal")) {
            targetTable = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        } else {
            targetTable = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        // The resolver may return null, and an empty cursor fails moveToFirst; both lead to the
        // logged error and a null result.
        Cursor cursor = mContext.getContentResolver().query(targetTable, TRACK_QUERY, TRACK_SELECTION, selectionArgs, null);

        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getString(COLUMN_TRACK_PATH);
            cursor.close();
        } else {
            FsLogger.log(LOG_TAG + "Server unable to find requested file", LogLevel.Error);
            if (cursor != null) {
                cursor.close();
            }
        }

        // The callback runs on the caller's thread in every case, receiving null when no row was
        // found.
        callback.completion(result);
    }

    /**
     * Synchronous method that fetches an updated file path from the media database for a given track
     *
     * @param targetFile: Uri pointing to the track in the DB
     * @return: A string containing the requested file path
     */
    public String fetchMedia(Uri targetFile) {
        // Same lookup as the callback variant, but the path, or null, is returned directly.
        Uri targetTable;
        String result = null;

        List<String> uriComponents = targetFile.getPathSegments();
        String[] selectionArgs = new String[]{
                "0",
                uriComponents.get(uriComponents.size() - 1)};

        if (uriComponents.get(0).equalsIgnoreCase("internal")) {
            targetTable = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        } else {
            targetTable = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }

        Cursor cursor = mContext.getContentResolver().query(targetTable, TRACK_QUERY, TRACK_SELECTION, selectionArgs, null);
        if (cursor != null && cursor.moveToFirst()) {
            result = cursor.getString(COLUMN_TRACK_PATH);
            cursor.close();
        } else {
            FsLogger.log(LOG_TAG + "Server unable to find requested file", LogLevel.Error);
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    /**
     * Synchronous method that performs a query on the media database to fetch track information.
     *
     * @param contentUri:   Uri pointing to the mediaItem in the DB
     * @param baseUrl:      Base URL used to build the album artwork URI
     * @param transportUri: URI placed in the resource tag of the track
     * @return: A string formatted as XML containing the metadata
     */
    public String fetchMetaData(Uri contentUri, String baseUrl, String transportUri) {
        StringBuilder xmlData = new StringBuilder();

        int albumId = -1;
        int size = 0;
        String path = null;
        String title = null;
        String artist = null;
        String albumTitle = null;
        String albumArtist = null;
        String genre = null;
        String duration = null;
        String mime = "";
        Cursor cursor;

        // The DIDL-Lite root is always opened here and closed at the end, even when no track row
        // is found.
        xmlData.append("<DIDL-Lite ");
        xmlData.append("xmlns=\"urn:schemas-upnp-org:metadata-1-0/DIDL-Lite/\" ");
        xmlData.append("xmlns:dc=\"http://purl.org/dc/elements/1.1/\" ");
        xmlData.append("xmlns:upnp=\"urn:schemas-upnp-org:metadata-1-0/upnp/\" ");
        xmlData.append("xmlns:dlna=\"urn:schemas-dlna-org:metadata-1-0/\">");

        List<String> uriComponents = contentUri.getPathSegments();
        // A non-numeric last segment makes Integer.valueOf throw NumberFormatException before any
        // query runs.
        int id = Integer.valueOf(contentUri.getLastPathSegment());
        String storageVolume = uriComponents.get(0);

        cursor = trackMetaQuery(storageVolume, id);

        if (cursor != null && cursor.moveToFirst()) {
            albumId = cursor.getInt(COLUMN_TRACK_ALBUM_ID);
            path = cursor.getString(COLUMN_TRACK_PATH);
            // cleanMetaData turns a null column into "", so once a row is read these fields are
            // never null and the later null checks only skip output when no row was read.
            path = cleanMetaData(path);
            title = cursor.getString(COLUMN_TRACK_TITLE);
            title = cleanMetaData(title);
            artist = cursor.getString(COLUMN_TRACK_ARTIST);
            artist = cleanMetaData(artist);
            albumTitle = cursor.getString(COLUMN_TRACK_ALBUM_TITLE);
            albumTitle = cleanMetaData(albumTitle);
            mime = cursor.getString(COLUMN_TRACK_MIME);
            size = cursor.getInt(COLUMN_TRACK_SIZE);

            // Example: 225000 ms gives sec 225 % 60 = 45, min 3, hour 0, formatted as
            // "0:03:45.000".
            long millis = cursor.getLong(COLUMN_TRACK_DURATION);
            int sec = (int) (millis / 1000L) % 60;
            int min = (int) ((millis / (60 * 1000L)) % 60);
            int hour = (int) ((millis / (60 * 60 * 1000L)) % 24);

            // Locale.US, so the digits are ASCII whatever the device's locale.
            duration = String.format(Locale.US, "%d:%02d:%02d.000", hour, min, sec);

            cursor.close();
        } else if (cursor != null) {
            cursor.close();
        }

        // albumId stays -1 only when no track row was read, so the item element and album artist
        // depend on that row.
        if (albumId != -1) {
            xmlData.append(String.format(Locale.getDefault(), "<item id=\"%s\" parentID=\"%s\" restricted=\"true\">", id, albumId));
            // Because cleanMetaData maps a missing album artist to "", the AlbumArtist element is
            // written, possibly empty, whenever the item element is.
            albumArtist = cleanMetaData(albumArtistQuery(storageVolume, albumId));
        }

        if (title != null) {
            xmlData.append(String.format(Locale.getDefault(), "<dc:title>%s</dc:title>", title));
        }

        //check to see what kind of object is the one we're requesting (for example: mediaItem, audioBroadcast..). At the moment we only request music, so what we send is fine.
        xmlData.append("<upnp:class>object.item.audioItem.musicTrack</upnp:class>");
        if (artist != null) {
            xmlData.append(String.format(Locale.getDefault(), "<upnp:artist role=\"Performer\">%s</upnp:artist>", artist));
        }
        if (albumTitle != null) {
            xmlData.append(String.format(Locale.getDefault(), "<upnp:album>%s</upnp:album>", albumTitle));
        }
        if (albumArtist != null) {
            xmlData.append(String.format(Locale.getDefault(), "<upnp:artist role=\"AlbumArtist\">%s</upnp:artist>", albumArtist));
        }
        // A cache hit needs no query; a miss, including albumId -1, lets genreQuery walk genres
        // not yet read.
        if (mAlbumGenre.containsKey(albumId)) {
            int genreId = mAlbumGenre.get(albumId);
            genre = mGenreNames.get(genreId);
        } else {
            genre = genreQuery(storageVolume, albumId);
        }
        if (genre != null) {
            xmlData.append(String.format(Locale.getDefault(), "<upnp:genre>%s</upnp:genre>", cleanMetaData(genre)));
        }

        //Add the resource tag (It will contain all the resources of the track we're requesting, IE. Lossless/lossy etc)
            if (path != null) {
                // A mime of "audio/mpeg" gives "http-get:*:audio/mpeg:*".
                String protocolInfo = String.format("http-get:*:%s:*", mime);
                xmlData.append(String.format(Locale.getDefault(), "<res protocolInfo=\"%s\" size=\"%s\" duration=\"%s\">%s</res>",
                        protocolInfo, size, duration, transportUri));
                // Artwork is only advertised when the album row has an art path; the URL is
                // baseUrl + "/artwork/external/7" for album 7 on the external volume.
                if (albumId != -1) {
                    String albumArtPath = albumArtQuery(storageVolume, String.valueOf(albumId));
                    if (albumArtPath != null) {
                        String artworkResource = baseUrl + "/artwork/" + storageVolume + "/" + albumId;
                        xmlData.append(String.format(Locale.getDefault(),
                                "<upnp:albumArtURI dlna:profileID=\"PNG_TN\">%s</upnp:albumArtURI>", artworkResource));

                    }
                }
            }
        // Mirrors the opening condition so the item element is closed exactly when it was opened.
        if (albumId != -1) {
            xmlData.append("</item>");
        }
        xmlData.append("</DIDL-Lite>");

        // The whole XML document is logged on each call.
        FsLogger.log(LOG_TAG + " Xml:" + xmlData.toString());
        return xmlData.toString();
    }

    /**
     * Escapes text for XML element content. "&" must be replaced first, otherwise the entities
     * added by later replacements would be escaped again ("&lt;" would become "&amp;lt;"). Null
     * input returns "", never null.
     */
    private String cleanMetaData(String originalString) {
        String cleanString = "";
        if (originalString == null) {
            return cleanString;
        }
        // None of the replaced characters are regex metacharacters and the replacements hold no
        // "$" or "\", so replaceAll acts as a literal replace here.
        cleanString = originalString.replaceAll("&", "&amp;");
        cleanString = cleanString.replaceAll(">", "&gt;");
        cleanString = cleanString.replaceAll("<", "&lt;");
        cleanString = cleanString.replaceAll("\"", "&quot;");
        cleanString = cleanString.replaceAll("'", "&apos;");

        return cleanString;
    }

    /**
     * Any volume other than "internal" maps to the external table; the returned cursor is left
     * open and fetchMetaData closes it.
     */
    private Cursor trackMetaQuery(String storageVolume, int index) {
        Uri mediaTable;

        String[] selectionArgs = new String[]{
                "0",
                String.valueOf(index)};

        if (storageVolume.equalsIgnoreCase("internal")) {
            mediaTable = MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
        } else {
            mediaTable = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return mContext.getContentResolver().query(mediaTable, TRACK_QUERY, TRACK_SELECTION, selectionArgs, null);
    }

    /**
     * Returns the ALBUM_ART column for the album id, or null when the query returns null or no
     * row.
     */
    public String albumArtQuery(String storageVolume, String albumId) {
        Uri albumArtTable;
        String response = null;

        String[] selectionArgs = new String[]{
                albumId
        };

        if (storageVolume.equalsIgnoreCase("internal")) {
            albumArtTable = MediaStore.Audio.Albums.INTERNAL_CONTENT_URI;
        } else {
            albumArtTable = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        }
        Cursor albumCursor = mContext.getContentResolver().query(albumArtTable, ALBUM_QUERY, ALBUM_ID_SELECTION, selectionArgs, null);
        if (albumCursor != null && albumCursor.moveToFirst()) {
            response = albumCursor.getString(COLUMN_ALBUM_ART_PATH);
            albumCursor.close();
        } else if (albumCursor != null) {
            albumCursor.close();
        }
        return response;
    }

    /**
     * Same album query as albumArtQuery but reads the artist column instead.
     */
    private String albumArtistQuery(String storageVolume, int albumId) {
        Uri albumArtistTable;
        String response = null;

        String[] selectionArgs = new String[]{
                String.valueOf(albumId)
        };

        if (storageVolume.equalsIgnoreCase("internal")) {
            albumArtistTable = MediaStore.Audio.Albums.INTERNAL_CONTENT_URI;
        } else {
            albumArtistTable = MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI;
        }
        Cursor albumCursor = mContext.getContentResolver().query(albumArtistTable, ALBUM_QUERY, ALBUM_ID_SELECTION, selectionArgs, null);
        if (albumCursor != null && albumCursor.moveToFirst()) {
            response = albumCursor.getString(COLUMN_ALBUM_ARTIST);
            albumCursor.close();
        } else if (albumCursor != null) {
            albumCursor.close();
        }
        return response;
    }

    // Walks genres not yet seen, caching genre names and album-to-genre mappings until the album's genre is found
    private String genreQuery(String storageVolume, int albumId) {
        Uri genreTable;
        boolean needToFetchGenre = true;
        String response = null;

        // Genres are only looked up on the external volume; any other volume returns null without
        // touching the caches.
        if (!storageVolume.equalsIgnoreCase("external")) {
            return response;
        }

        String[] selectionArgs = new String[]{
                String.valueOf(mGenreIndex)
        };
        genreTable = MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI;
        Cursor genreCursor = null;
        try {
            // Ordering by id makes mGenreIndex end on the highest genre id read, which the next
            // call's selection starts after.
            genreCursor = mContext.getContentResolver().query(genreTable, GENRE_QUERY, GENRE_SELECTION, selectionArgs,
                    MediaStore.Audio.Genres._ID);
        } catch (Exception e) {
            // a failed query leaves the cursor null
        }
        if (genreCursor != null && genreCursor.moveToFirst()) {
            do {
                // mGenreIndex is advanced before the cache check, so a genre read once is never
                // selected again even if the loop stops right after it.
                mGenreIndex = genreCursor.getInt(0);
                if (!mGenreNames.containsKey(mGenreIndex)) {
                    mGenreNames.put(mGenreIndex, genreCursor.getString(1));
                    Uri currentUri = MediaStore.Audio.Genres.Members.getContentUri(storageVolume, mGenreIndex);
                    // Each genre's members are read only once, when its name is first cached.
                    Cursor memberCursor = mContext.getContentResolver().query(currentUri, GENRE_MEMBERS_QUERY, null, null, null);
                    if (memberCursor != null && memberCursor.moveToFirst()) {
                        do {
                            int currentId = memberCursor.getInt(0);
                            mAlbumGenre.put(currentId, mGenreIndex);
                            // A match does not end the inner loop, so every album of this genre is
                            // still cached for later calls.
                            if (currentId == albumId) {
                                needToFetchGenre = false;
                                response = mGenreNames.get(mGenreIndex);
                            }
                        }
                        while (memberCursor.moveToNext());
                        memberCursor.close();
                    } else if (memberCursor != null) {
                        memberCursor.close();
                    }
                }
            }
            while (genreCursor.moveToNext() && needToFetchGenre);
            genreCursor.close();
        } else if (genreCursor != null) {
            genreCursor.close();
        }
        return response;
    }

    /**
     * Examples: "song.MP3" gives "audio/mpeg", "track.flac" gives "audio/flac", and "noext" or
     * "song." split into one element and give "application/octet-stream"; a null path throws
     * NullPointerException.
     */
    public String getAudioMimeType(String path) {
        String type = null;
        String[] filename = path.split("\\.");
        String extension = filename[filename.length - 1];
        if (filename.length >= 2) {
            type = "audio/";
            if (extension.equalsIgnoreCase("mp3")) {
                type = type.concat("mpeg");
            } else if (extension.equalsIgnoreCase("wma")) {
                type = type.concat("x-ms-wma");
            } else if (extension.equalsIgnoreCase("ogg")) {
                type = type.concat("x-ogg");
            } else
                type = type.concat(extension);
        }
        if (type == null) type = "application/octet-stream";
        return type;
    }
}
