/*
 * Chooses the placeholder image shown over the now-playing album art, based on connection state,
 * standby state and the speaker's current source mode. updateAlbumArtworkOverlayImage checks the
 * connection first, then standby, and only then maps the current mode and the iPod dock flag
 * through getResourceImageForGivenMode onto the given ImageView. UpdateQobuzIconOverAlbum is a
 * separate mapping that returns a small mode badge ID for the caller to apply. Both mappings
 * return a default drawable when the mode is null or not listed.
 */
package com.belnovik.MyDigitRadioPro.NowPlaying;

import android.widget.ImageView;

import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes.Mode;
import com.pritelor.components.NetRemoteManager;
import com.pritelor.loggerlib.FsLogger;
import com.pritelor.loggerlib.LogLevel;
import com.belnovik.MyDigitRadioPro.R;
import com.belnovik.MyDigitRadioPro.speakerData.SpeakerDataManager;

public class AlbumCoverUtil {

    public static void updateAlbumArtworkOverlayImage(ImageView albumArtworkOverlayImage, PlaybackInfoViewModel playbackInfoViewModel) {

        // Setting a drawable can throw OutOfMemoryError while the image is decoded; it is caught
        // so a failed image load does not crash the screen.
        try {
            // check connection
            if (NetRemoteManager.getInstance().checkConnection()) {

                // return standby stage
                if (SpeakerDataManager.getInstance().isInStandby()) {
                    // Standby takes precedence over the source mode, so no mode icon is shown
                    // while the speaker is in standby.
                    albumArtworkOverlayImage.setImageResource(R.drawable.ic_standbydisplay);
                } else {
                    // get corresponding icon
                    Mode currentMode = SpeakerDataManager.getInstance().getCurrentMode();
                    // The dock flag only affects the result when the mode is iPod.
                    boolean isIPodDocked = playbackInfoViewModel.isIPodDocked();
                    int resourceID = getResourceImageForGivenMode(currentMode, isIPodDocked);
                    if (resourceID >= 0) {
                        albumArtworkOverlayImage.setImageResource(resourceID);
                    }
                }
            } else {
                // Without a connection, the no-connection icon replaces the overlay whatever the
                // last known mode or standby state was.
                albumArtworkOverlayImage.setImageResource(R.drawable.ic_noconnection);
            }
        } catch (OutOfMemoryError e) {
            // The error is only logged, so the view keeps whatever image it showed before this
            // call.
            FsLogger.log("Image Resource failed to load: " + e.getLocalizedMessage(), LogLevel.Error);
        }
    }

    /**
     * Maps a source mode to its full-size overlay drawable. Starting from the generic no-cover
     * image means a null mode, or any mode without a case here, returns that generic image.
     */
    private static int getResourceImageForGivenMode(Mode mode, boolean isIpodDocked) {
        int resourceID = R.drawable.ic_genericnocoverdisplay;
        if (mode != null) {
            switch (mode) {
                case AirPlay:
                    resourceID = R.drawable.ic_airplaydisplay;
                    break;
                case Bluetooth:
                    resourceID = R.drawable.ic_bluetoothdisplay;
                    break;
                case Cast:
                    resourceID = R.drawable.ic_castdisplay;
                    break;
                case AuxIn:
                    resourceID = R.drawable.ic_auxindisplay;
                    break;
                case FM:
                    resourceID = R.drawable.ic_fmradiodisplay;
                    break;
                case DAB:
                    resourceID = R.drawable.ic_dabdisplay;
                    break;
                case IR:
                    resourceID = R.drawable.ic_internetradiodisplay;
                    break;
                case Spotify:
                    resourceID = R.drawable.ic_spotifydisplay;
                    break;
                case MP:
                    resourceID = R.drawable.ic_musicplayerdisplay;
                    break;
                case DMR:
                    resourceID = R.drawable.ic_dmrdisplay;
                    break;
                // In iPod mode a docked device shows the iPod image; otherwise a prompt to insert
                // an iPod is shown.
                case iPod:
                    // special message resource
                    if (isIpodDocked)
                        resourceID = R.drawable.ic_ipoddisplay;
                    else
                        resourceID = R.drawable.ic_insertipoddisplay;
                    break;
                case AIRABLE_DEEZER:
                    resourceID = R.drawable.ic_deezerdisplay;
                    break;
                case AIRABLE_TIDAL:
                    resourceID = R.drawable.ic_tidaldisplay;
                    break;
                case AIRABLE_QOBUZ:
                    resourceID = R.drawable.ic_quobuzdisplay;
                    break;
                case AIRABLE_NAPSTER:
                    resourceID = R.drawable.ic_napsterdisplay;
                    break;
                case AIRABLE_HOFER:
                    resourceID = R.drawable.ic_hoferdisplay;
                    break;
                case AIRABLE_ALDI:
                    resourceID = R.drawable.ic_aldilifedisplay;
                    break;
            }
        }
        return resourceID;
    }

    /**
     * Returns a badge ID instead of setting a view, and covers only the streaming-service modes.
     * For example, AIRABLE_TIDAL gives ic_nowplaying_modes_tidal, while FM, any other unlisted
     * mode, or null gives ic_dynamicmode.
     */
    public static int UpdateQobuzIconOverAlbum(Mode currentMode) {
        int resourceID = R.drawable.ic_dynamicmode;
        if (currentMode != null) {
            switch (currentMode) {
                case AIRABLE_DEEZER:
                    resourceID = R.drawable.ic_nowplaying_modes_deezer;
                    break;
                case AIRABLE_TIDAL:
                    resourceID = R.drawable.ic_nowplaying_modes_tidal;
                    break;
                case AIRABLE_QOBUZ:
                    resourceID = R.drawable.ic_nowplaying_modes_quobuz;
                    break;
                case AIRABLE_NAPSTER:
                    resourceID = R.drawable.ic_nowplaying_modes_napster;
                    break;
                case AIRABLE_HOFER:
                    resourceID = R.drawable.ic_nowplaying_modes_hofer;
                    break;
                case AIRABLE_ALDI:
                    resourceID = R.drawable.ic_nowplaying_modes_aldi;
                    break;
            }
        }
        return resourceID;
    }
}
