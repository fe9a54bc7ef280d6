package com.belnovik.MyDigitRadioPro;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pritelor.components.connection.ConnectionState;
import com.pritelor.components.connection.ConnectionStateUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * The start command's host (./start): opens the launcher activity, lets discovery find the radios that
 * run on loopback, prints the texts on screen, connects to the first radio on My Home, prints them
 * again, saves a screenshot as target/start-screenshot.png and prints the Browse tab (the radio's
 * menu). Not part of the test run.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp")
public class StartApp {

    /** The radios that ./start starts; it connects to the first. */
    private static final String FIRST_RADIO = "Kitchen";
    private static final String SECOND_RADIO = "Living room";

    @Test
    public void start() throws Exception {
        final MainActivityTabs activity = Robolectric.buildActivity(MainActivityTabs.class).setup().get();
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                return position(activity, FIRST_RADIO) >= 0 && position(activity, SECOND_RADIO) >= 0;
            }
        }, 20);
        // the cards are laid out
        runUntil(null, 1);
        printScreen(activity, "My Home");

        int first = position(activity, FIRST_RADIO);
        if (first < 0) {
            System.out.println("The radio " + FIRST_RADIO + " was not found.");
            return;
        }
        ListView radios = activity.findViewById(R.id.groupList);
        radios.getAdapter().getView(first, null, radios).findViewById(R.id.card_view).performClick();
        runUntil(new Condition() {
            @Override
            public boolean holds() {
                return ConnectionStateUtil.getInstance().getConnectionState() == ConnectionState.CONNECTED_TO_RADIO
                        && !activity.isOverlayFragmentVisible();
            }
        }, 20);
        // the overlay slides away and the title follows
        runUntil(null, 2);
        printScreen(activity, "Connected: " + ConnectionStateUtil.getInstance().getConnectionState());

        View screen = activity.getWindow().getDecorView();
        Bitmap screenshot = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(screenshot));
        File file = new File("target/start-screenshot.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            screenshot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: " + file.getPath());

        activity.switchFragment("TAG_BROWSE_FRAGMENT");
        runUntil(null, 3);
        printScreen(activity, "Browse");
    }

    /**
     * My Home's position of the radio of that name, or -1.
     */
    private static int position(MainActivityTabs activity, String name) {
        ListView radios = activity.findViewById(R.id.groupList);
        for (int i = 0; radios != null && i < radios.getAdapter().getCount(); i++) {
            if (name.equals(radios.getAdapter().getItem(i).toString())) {
                return i;
            }
        }
        return -1;
    }

    private interface Condition {
        boolean holds();
    }

    /**
     * Runs the main looper (and lets the network threads work) until the condition (null: none) holds
     * or the seconds are up.
     */
    private static void runUntil(Condition condition, int seconds) throws InterruptedException {
        long end = System.currentTimeMillis() + TimeUnit.SECONDS.toMillis(seconds);
        while ((condition == null || !condition.holds()) && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            Thread.sleep(50);
        }
    }

    private static void printScreen(MainActivityTabs activity, String heading) {
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        System.out.println("---- " + heading + " ----");
        for (String text : texts) {
            System.out.println(text);
        }
    }

    private static void collectTexts(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectTexts(group.getChildAt(i), texts);
            }
        }
    }
}
