package com.belnovik.MyDigitRadioPro.NowPlaying;

import android.graphics.Bitmap;

/**
 * Receives the new album cover bitmap whenever it changes.
 */
public interface IAlbumCoverListener {
    /**
     * Handle updates of the album cover.
     * @param albumCover The updated album cover
     */
    void onAlbumCoverUpdate(Bitmap albumCover);
}
