/*
 * Maps cast apps and device play modes to drawable resource IDs for the source list icons, through
 * one lazily created shared instance. The mode enum and integer mode lookups both start from a
 * generic dynamic-mode icon, so they always return a usable resource. The cast app lookup starts
 * from -1 instead, which ModeExpandableArrayAdapter treats as a reason to hide the icon view. Each
 * lookup is a run of independent equality checks rather than an else-if chain, so an input that
 * matches no check keeps the default.
 */
package com.belnovik.MyDigitRadioPro.Mode;

import com.pritelor.NetRemoteLib.Node.NodeSysCapsValidModes;
import com.belnovik.MyDigitRadioPro.R;

public class ModeIconsResourceIdFactory implements IModesExtraInfoFactory
{
    /**
     * Stays null until the first getInstance call creates it.
     */
    private static ModeIconsResourceIdFactory mModeIconsResourceIdFactory = null;

    /**
     * The first call creates the instance, and every later call returns that same object.
     */
    public static ModeIconsResourceIdFactory getInstance()
    {
        if (mModeIconsResourceIdFactory == null)
        {
            mModeIconsResourceIdFactory = new ModeIconsResourceIdFactory();
        }

        return mModeIconsResourceIdFactory;
    }

    /**
     * No check matches NONE or null, so those return -1 and the adapter hides the icon view.
     * Example: TuneIn matches only the third check and yields ic_tunein_app.
     */
    public int getModeIconResId(ModeItemModel.CastApp castAppEnum)
    {
        // -1 is the no-icon value; callers accept only results that are >= 0.
        int iconResId = -1;
        if (castAppEnum == ModeItemModel.CastApp.PlayMusic)
        {
            iconResId = R.drawable.ic_google_music_app;
        }
        if (castAppEnum == ModeItemModel.CastApp.Spotify)
        {
            iconResId = R.drawable.ic_spotify_app;
        }
        if (castAppEnum == ModeItemModel.CastApp.TuneIn)
        {
            iconResId = R.drawable.ic_tunein_app;
        }
        if (castAppEnum == ModeItemModel.CastApp.NPROne)
        {
            iconResId = R.drawable.ic_nprone_app;
        }
        // MoreApps gets a generic dots icon, which the adapter shows in its own header row with
        // the other row elements hidden.
        if (castAppEnum == ModeItemModel.CastApp.MoreApps)
        {
            iconResId = R.drawable.ic_more_dots;
        }

        return iconResId;
    }

    /**
     * Starting from the generic dynamic-mode icon means an unrecognised mode or a null argument
     * still gets a drawable, so the result is never -1. Example: Mode.DAB matches only the DAB
     * check and returns ic_modes_dabradio.
     */
    public int getModeIconResId(NodeSysCapsValidModes.Mode modeEnum)
    {
    	int iconResId = R.drawable.ic_dynamicmode;

        if (modeEnum == NodeSysCapsValidModes.Mode.IR)
        {
            iconResId = R.drawable.ic_modes_internetradio;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.Spotify)
        {
            iconResId = R.drawable.ic_modes_spotify;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.FM)
        {
            iconResId = R.drawable.ic_modes_fmradio;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.MP)
        {
            iconResId = R.drawable.ic_modes_musicplayer;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.DAB)
        {
            iconResId = R.drawable.ic_modes_dabradio;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.iPod)
        {
            iconResId = R.drawable.ic_modes_ipod;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.AuxIn)
        {
            iconResId = R.drawable.ic_modes_auxin;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.DMR)
        {
            iconResId = R.drawable.ic_modes_dmr;
        }
        // Bluetooth uses the general bluetooth drawable rather than an ic_modes_ asset.
        if (modeEnum == NodeSysCapsValidModes.Mode.Bluetooth)
        {
            iconResId = R.drawable.ic_bluetooth;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.Cast)
        {
            iconResId = R.drawable.ic_modes_cast;
        }
        // The adapter leaves the AIRABLE_ and Spotify icons untinted, so they keep their own
        // colours.
        if (modeEnum == NodeSysCapsValidModes.Mode.AIRABLE_DEEZER)
        {
            iconResId = R.drawable.ic_modes_deezer;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.AIRABLE_NAPSTER)
        {
            iconResId = R.drawable.ic_modes_napster;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.AIRABLE_QOBUZ)
        {
            iconResId = R.drawable.ic_modes_quobuz;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.AIRABLE_TIDAL)
        {
            iconResId = R.drawable.ic_modes_tidal;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.AIRABLE_ALDI)
        {
        	iconResId = R.drawable.ic_modes_aldi;
        }
        if (modeEnum == NodeSysCapsValidModes.Mode.AIRABLE_HOFER)
        {
        	iconResId = R.drawable.ic_modes_hofer;
        }

        return iconResId;
    }
    
    /**
     * Same mapping keyed on the numeric mode value: each check compares against Mode.getValue(),
     * so callers that hold only the integer need no enum conversion. A value that matches no mode
     * falls back to the generic icon.
     */
    public int getModeIconResId(int modeValue)
    {
    	int iconResId = R.drawable.ic_dynamicmode;
    	
        if (modeValue == NodeSysCapsValidModes.Mode.IR.getValue())
        {
            iconResId = R.drawable.ic_modes_internetradio;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.Spotify.getValue())
        {
            iconResId = R.drawable.ic_modes_spotify;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.FM.getValue())
        {
            iconResId = R.drawable.ic_modes_fmradio;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.MP.getValue())
        {
            iconResId = R.drawable.ic_modes_musicplayer;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.DAB.getValue())
        {
            iconResId = R.drawable.ic_modes_dabradio;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.iPod.getValue())
        {
            iconResId = R.drawable.ic_modes_ipod;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.AuxIn.getValue())
        {
            iconResId = R.drawable.ic_modes_auxin;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.DMR.getValue())
        {
            iconResId = R.drawable.ic_modes_dmr;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.Bluetooth.getValue())
        {
            iconResId = R.drawable.ic_bluetooth;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.Cast.getValue())
        {
            iconResId = R.drawable.ic_modes_cast;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.AIRABLE_DEEZER.getValue())
        {
            iconResId = R.drawable.ic_modes_deezer;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.AIRABLE_NAPSTER.getValue())
        {
            iconResId = R.drawable.ic_modes_napster;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.AIRABLE_QOBUZ.getValue())
        {
            iconResId = R.drawable.ic_modes_quobuz;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.AIRABLE_TIDAL.getValue())
        {
            iconResId = R.drawable.ic_modes_tidal;
        }
        if (modeValue == NodeSysCapsValidModes.Mode.AIRABLE_ALDI.getValue())
        {
            iconResId = R.drawable.ic_modes_aldi;
        }

        return iconResId;
    }

}
