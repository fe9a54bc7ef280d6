/*
 * Holds module constants: a log tag, two action strings, three command names, and a version string
 * with a separate integer version number exposed through static getters.
 */
package com.belrorel.localmediaplayback;

/**
 * Constants and utility methods used in the DMR module
 */
public class LocalMediaDMR {

   public static final String TAG = "LocalMedia:";

   public static final String LOCAL_MUSIC_CMD_RECEIVER = "undok.localmusic.LOCAL_MUSIC_CMD_RECEIVER";
   public static final String LOCAL_MUSIC_PLAY_STATE   = "undok.localmusic.LOCAL_MUSIC_PLAY_STATE";

   public static final String CMD_PREV_PLAY = "prev_play";
   public static final String CMD_NEXT_PLAY = "next_play";
   public static final String CMD_STOP_PLAY = "stop_play";
 
   /**
    * The integer and the string are independent values, so changing one does not change the other.
    */
   private static final int versionNr = 11;
   private static final String version = "1.0.8";

   public static String getVersion () {
       return version;
   }
   
   public static int getVersionNr () {
       return versionNr;
   }
}
