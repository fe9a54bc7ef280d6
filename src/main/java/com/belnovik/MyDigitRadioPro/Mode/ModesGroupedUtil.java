package com.belnovik.MyDigitRadioPro.Mode;

import android.content.Context;

import com.belnovik.MyDigitRadioPro.Mode.ModeItemModel.CastApp;
import com.belnovik.MyDigitRadioPro.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The rows of the sources list in display order: the speakers' sources, then, when the speaker
 * casts, a header with the apps that cast to it and the row for more apps.
 */
public class ModesGroupedUtil {

    public static List<ModeItemModel> getGroupedModesList(List<ModeItemModel> modes, Context context, boolean castEnabled) {
        List<ModeItemModel> rows = new ArrayList<ModeItemModel>(modes);
        if (castEnabled) {
            rows.add(new ModeItemModel(context.getString(R.string.cast_apps_header)));
            rows.add(new ModeItemModel(context.getString(R.string.cast_app_play_music), CastApp.PlayMusic));
            rows.add(new ModeItemModel(context.getString(R.string.cast_app_spotify), CastApp.Spotify));
            rows.add(new ModeItemModel(context.getString(R.string.cast_app_tunein), CastApp.TuneIn));
            rows.add(new ModeItemModel(context.getString(R.string.cast_app_nprone), CastApp.NPROne));
            rows.add(new ModeItemModel(context.getString(R.string.cast_more_apps), CastApp.MoreApps));
        }
        return rows;
    }
}
