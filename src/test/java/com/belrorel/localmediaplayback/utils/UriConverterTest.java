/*
 * Checks that a media-store audio URI becomes a stream URL on a local HTTP base and that the path
 * after that base converts back to the same URI, and that URIs with no trailing numeric id produce
 * no URL; Robolectric supplies android.net.Uri in a JVM test.
 */
package com.belrorel.localmediaplayback.utils;

import android.net.Uri;
import android.provider.MediaStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class UriConverterTest {

    private final UriConverter converter = new UriConverter();

    @Test
    public void mediaUriBecomesStreamUrlAndBack() {
        Uri track = Uri.withAppendedPath(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, "42");
        String url = converter.getUrlFromUri("http://127.0.0.1:8089", track);
        assertEquals("http://127.0.0.1:8089/external/42", url);
        // Only the path after the base, "/external/42", is passed back, so getUriFromURL works on
        // a request path rather than a full URL.
        assertEquals(track, converter.getUriFromURL(url.substring("http://127.0.0.1:8089".length())));
    }

    @Test
    public void uriWithoutNumericIdGivesNoUrl() {
        assertNull(converter.getUrlFromUri("http://h", Uri.parse("content://media/external/audio/media/abc")));
        // A last segment that is not numeric, or a URI that lacks the media id segment entirely,
        // both yield null.
        assertNull(converter.getUrlFromUri("http://h", Uri.parse("content://media/external/audio")));
    }
}
