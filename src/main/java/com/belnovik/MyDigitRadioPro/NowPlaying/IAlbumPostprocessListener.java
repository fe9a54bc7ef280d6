package com.belnovik.MyDigitRadioPro.NowPlaying;

import android.graphics.Bitmap;

/**
 * Delivers both the raw cover and its processed version together, so either can be used.
 */
public interface IAlbumPostprocessListener {

    /**
     * This callback will be called if the albumcover is processed.
     * @param cover Not Processed album cover
     * @param postProcessedBitmap Processed album cover
     */
    void onPostprocessedAlbum(Bitmap cover, Bitmap postProcessedBitmap);
}
