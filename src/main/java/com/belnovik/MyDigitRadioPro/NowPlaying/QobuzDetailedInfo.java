package com.belnovik.MyDigitRadioPro.NowPlaying;

/**
 * Singleton holding the descriptions of what plays (track, album, artist), as the radio reports
 * them; "" when there is none. The info button of Now Playing shows them.
 */
public class QobuzDetailedInfo {

    private static QobuzDetailedInfo mInstance;

    private String mTrackDescription = "";
    private String mAlbumDescription = "";
    private String mArtistDescription = "";

    public static synchronized QobuzDetailedInfo getInstance() {
        if (mInstance == null) {
            mInstance = new QobuzDetailedInfo();
        }
        return mInstance;
    }

    public String getTrackDescription() {
        return mTrackDescription;
    }

    public void setTrackDescription(String trackDescription) {
        mTrackDescription = trackDescription;
    }

    public String getAlbumDescription() {
        return mAlbumDescription;
    }

    public void setAlbumDescription(String albumDescription) {
        mAlbumDescription = albumDescription;
    }

    public String getArtistDescription() {
        return mArtistDescription;
    }

    public void setArtistDescription(String artistDescription) {
        mArtistDescription = artistDescription;
    }
}
