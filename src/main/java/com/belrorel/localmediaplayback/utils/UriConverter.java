package com.belrorel.localmediaplayback.utils;

import android.net.Uri;
import android.provider.MediaStore;

import java.text.NumberFormat;
import java.text.ParsePosition;
import java.util.List;

public class UriConverter {

    /*
    Builds "baseURL/<first path segment>/<id>" from a media store URI whose fourth path
    segment is a numeric id. Returns null if the URI does not have that form.
     */
    public String getUrlFromUri(String baseURL, Uri uri)
    {
        // With a null base the result starts with "/", e.g. "/external/42".
        if(baseURL == null)
        {
            // To prevent crash
            baseURL = "";
        }

        List<String> pathSegments = uri.getPathSegments();
        // For example, the path "/external/audio/media/42" splits into [external, audio, media,
        // 42], which gives baseURL + "/external/42".
        if (pathSegments.size() >= 4) {
            String maybeId = pathSegments.get(3);
            if (isNumeric(maybeId)) {
                StringBuilder stringUri = new StringBuilder(baseURL);
                stringUri.append("/");
                stringUri.append(pathSegments.get(0));
                stringUri.append("/");
                stringUri.append(maybeId);
                return stringUri.toString();
            }
        }

        return null;
    }


    /*
    Passed URL is expected to have the structure:
        "/(internal|external)/(num)"
     */
    public Uri getUriFromURL(String url)
    {
        // split string by / for creating constituent components
        String phrase[] = url.split("/");

        // The leading "/" leaves phrase[0] empty, so the type is at index 1 and the id at index 2.
        // Fewer segments throw ArrayIndexOutOfBoundsException.
        String mediaType = phrase[1];
        String mediaStorageId = phrase[2];

        StringBuilder uriString = new StringBuilder();
        // A type other than external or internal appends no base, which leaves only "/" plus the
        // id.
        if(mediaType.equalsIgnoreCase("external"))
        {
            uriString.append(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.toString());
        }
        else if(mediaType.equalsIgnoreCase("internal"))
        {
            uriString.append(MediaStore.Audio.Media.INTERNAL_CONTENT_URI.toString());
        }

        uriString.append("/");
        uriString.append(mediaStorageId);

        return Uri.parse(uriString.toString());
    }


    /*
    Helper function to identify numeric string value
    Param: Any String
    Return: Boolean value indicating whether the input String is numeric
     */
    private boolean isNumeric(String string)
    {
        // The parse is locale dependent and stops at the first character it cannot read. The
        // string counts as numeric only if the parse consumes all of it, so an empty string also
        // passes.
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(string, pos);
        return string.length() == pos.getIndex();
    }

    public Uri getExternalContentUri() {
        return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
    }

    public Uri getInternalContentUri() {
        return MediaStore.Audio.Media.INTERNAL_CONTENT_URI;
    }
}
