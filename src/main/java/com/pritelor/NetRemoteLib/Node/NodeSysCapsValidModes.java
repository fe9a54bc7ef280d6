/*
 * Maps a device's list of valid modes, parsed from an XML node by the base class, onto the Mode
 * enum and back. ConvertIdToEnum turns each list item's text id into a Mode. The lookup methods
 * scan the inherited Items in order and stop at the first match. They match by id to find the key
 * to send when switching mode, or by key to decode a mode value read from the device. Every entry
 * in Items is cast to ListItem, so each must be of that type.
 */
package com.pritelor.NetRemoteLib.Node;

import org.w3c.dom.Node;

public class NodeSysCapsValidModes extends BaseSysCapsValidModes {
    /**
     * getValue returns the number given to each constant. None is the result when no item key
     * matches, and UnknownMode when an id is not recognised.
     */
    public static enum Mode
    {
        IR(0), Spotify(1), MP(2),
        LastFM(3), Pandora(4), DAB(5),
        FM(6), iPod(7), AuxIn(8),
        DMR(9), Bluetooth(10),
        CustomMode1(11), CustomMode2(12), CustomMode3(13), CustomMode4(14), CustomMode5(15),
        AirPlay(16),Cast(17), Standby(18), Audsync(19),
        AIRABLE_DEEZER(20),
        AIRABLE_NAPSTER(20),
        AIRABLE_QOBUZ(20),
        AIRABLE_TIDAL(20),
        AIRABLE_ALDI(20),
        AIRABLE_HOFER(21),
        None(99),
        UnknownMode(100);
        private Mode(int value) { mValue = value; }
        public int getValue() { return mValue; }
        /**
         * Display labels for each mode; for example, LastFM gives "Last.fm" and AuxIn gives "AUX
         * In".
         */
        @Override @Deprecated public String toString() {
            switch (this) {
                case IR:				return "Internet Radio";
                case Spotify:			return "Spotify";
                case Pandora:			return "Pandora";
                case LastFM:			return "Last.fm";
                case MP:				return "Music Player";
                case DAB:				return "DAB";
                case FM:				return "FM";
                case iPod:				return "iPod";
                case AuxIn:				return "AUX In";
                case DMR:				return "DMR";
                case Bluetooth:			return "Bluetooth";
                case CustomMode1:		return "Custom Mode1";
                case CustomMode2:		return "Custom Mode2";
                case CustomMode3:		return "Custom Mode3";
                case CustomMode4:		return "Custom Mode4";
                case CustomMode5:		return "Custom Mode5";
                case UnknownMode:		return "Unknown Mode";
                case AirPlay:			return "AirPlay";
                case Cast:				return "Cast";
                case Standby:			return "Standby";
                case Audsync:           return "Audsync";
                case None:				return "None";
                case AIRABLE_DEEZER:     return "Deezer";
                case AIRABLE_NAPSTER:    return "Napster";
                case AIRABLE_QOBUZ:      return "Qobuz";
                case AIRABLE_TIDAL:      return "TIDAL";
                case AIRABLE_ALDI:       return "Aldi";
                case AIRABLE_HOFER:      return "Hofer";
                default: return super.toString();
            }
        }

        private int mValue;
    }

    public NodeSysCapsValidModes(Node node) throws NodeDefs.NodeParseErrorException {
        super(node);
    }

    /**
     * Exact, case-sensitive match of a device id string to a mode. "MP" and "NETWORK" both give
     * MP, and "LASTFM" gives LastFM, but "LastFM" gives UnknownMode. Any unlisted id gives
     * UnknownMode, so the result is never null. A null id throws NullPointerException from equals.
     */
    public static Mode ConvertIdToEnum(String theId){
        if (theId.equals("IR")){
            return  Mode.IR;
        } else if (theId.equals("Spotify")){
            return  Mode.Spotify;
        } else if (theId.equals("MP") || theId.equals("NETWORK")){
            return  Mode.MP;
        } else if (theId.equals("LASTFM")){
            return  Mode.LastFM;
        } else if (theId.equals("PANDORA")){
            return  Mode.Pandora;
        } else if (theId.equals("DAB")){
            return  Mode.DAB;
        } else if (theId.equals("FM")){
            return  Mode.FM;
        } else if (theId.equals("IPOD")){
            return  Mode.iPod;
        } else if (theId.equals("AUXIN")){
            return  Mode.AuxIn;
        } else if (theId.equals("DMR")){
            return  Mode.DMR;
        } else if (theId.equals("Bluetooth")){
            return  Mode.Bluetooth;
        } else if (theId.equals("CustomMode1")){
            return  Mode.CustomMode1;
        } else if (theId.equals("CustomMode2")){
            return  Mode.CustomMode2;
        } else if (theId.equals("CustomMode3")){
            return  Mode.CustomMode3;
        } else if (theId.equals("CustomMode4")){
            return  Mode.CustomMode4;
        } else if (theId.equals("CustomMode5")){
            return  Mode.CustomMode5;
        } else if (theId.equals("Airplay")) {
            return Mode.AirPlay;
        } else if (theId.equals("Google Cast")) {
            return Mode.Cast;
        } else if (theId.equals("Standby")) {
            return Mode.Standby;
        } else if (theId.equals("Audsync")) {
            return Mode.Audsync;
        } else if (theId.equals("None")) {
            return Mode.None;
        } else if (theId.equals("AIRABLE_DEEZER")) {
            return Mode.AIRABLE_DEEZER;
        } else if (theId.equals("AIRABLE_NAPSTER")) {
            return Mode.AIRABLE_NAPSTER;
        } else if (theId.equals("AIRABLE_QOBUZ")) {
            return Mode.AIRABLE_QOBUZ;
        } else if (theId.equals("AIRABLE_TIDAL")) {
            return Mode.AIRABLE_TIDAL;
        } else if (theId.equals("AIRABLE_ALDI")) {
            return Mode.AIRABLE_ALDI;
        } else if (theId.equals("AIRABLE_HOFER")) {
            return Mode.AIRABLE_HOFER;
        } else {
            return Mode.UnknownMode;
        }
    }

    /**
     *
     * @param theMode -> See Mode Enum
     * @return Reference key that can be used to set mode on device.
     */
    public NodeSysMode GetNodeForSettingMode(Mode theMode){
        // Stays null when no item's id maps to theMode, so callers must handle a null result.
        NodeSysMode theSysMode = null;

        // The first matching item wins. Its key, not its id, is wrapped in the new NodeSysMode,
        // because the key is what selects that mode on the device.
        for (NodeListItem item : Items){
            ListItem theCurrentItem = (NodeSysCapsValidModes.ListItem) item;
            Mode currentMode = ConvertIdToEnum(theCurrentItem.getId());
            if (currentMode != null){
                if (currentMode == theMode){
                    theSysMode = new NodeSysMode(theCurrentItem.getKey());
                    break;
                }
            }
        }
        return theSysMode;
    }

    public Mode GetModeAsEnum(NodeSysMode node) {
        // None is returned when no item's key equals the node's value. A matching key whose id is
        // unrecognised yields UnknownMode instead, so the two cases can be told apart.
        Mode theMode = Mode.None;
        for (NodeListItem item : Items) {
            ListItem theCurrentItem = (NodeSysCapsValidModes.ListItem) item;
            if (theCurrentItem.getKey().equals(node.getValue())) {
                theMode = ConvertIdToEnum(theCurrentItem.getId());
                break;
            }
        }
        return theMode;
    }

    /**
     * Same key lookup as GetModeAsEnum, but it returns the matched item itself, or null when no
     * key matches.
     */
    public NodeListItem GetModeAsListItem(NodeSysMode node) {
        ListItem theMode = null;
        for (NodeListItem item : Items) {
            ListItem theCurrentItem = (NodeSysCapsValidModes.ListItem) item;
            if (theCurrentItem.getKey().equals(node.getValue())) {
               theMode = theCurrentItem;
               break;
            }
        }
        return theMode;
    }

    // Checks whether the given mode is among the valid modes
    public Boolean containsMode(Mode mode) {
        // Compares after converting each id to the enum. Asking for UnknownMode returns true when
        // any item has an id that ConvertIdToEnum does not recognise. Asking for None is true only
        // if some item's id is exactly "None".
        Boolean containsMode = false;
        for (NodeListItem item : Items){
            ListItem theCurrentItem = (NodeSysCapsValidModes.ListItem) item;
            if ((ConvertIdToEnum(theCurrentItem.getId()) == mode)){
                containsMode = true;
                break;
            }
        }
        return containsMode;
    }
}
