/*
 * Tests the ranking list adapter and the top-item model. The first test fills a plain ListView
 * with five models and lets the clock run long enough for the count animations to end. It then
 * checks titles, counts, an item id and the picture. The second parses a top item from JSON with
 * Gson and checks the rounding of its scores.
 */
package com.obradex.lastminutetechnews;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class RankgeaTest {

    @Rule
    public Sites sites = new Sites();

    @Test
    public void rowsShowPictureTextAndTheFirstThreeCountUpToTheStoredCounts() throws Exception {
        // The picture file is named like the last part of each model's image URL.
        Files.copy(Paths.get("stubs/media/news.png"), sites.posts.resolveSibling("phone.png"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // commit writes at once, so the counts are stored before the adapter reads them.
        PreferenceManager.getDefaultSharedPreferences(activity).edit().putInt("phones", 12).putInt("tablets", 7).commit();
        List<RankgeaDummyModel> items = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            // The ids run from 100 to 104.
            items.add(new RankgeaDummyModel(100 + i, "http://rankings.example/phone.png", "Device " + i));
        }
        Rankgea1GoogleCardsTravelAdapter adapter = new Rankgea1GoogleCardsTravelAdapter(activity, items);
        ListView list = new ListView(activity);
        activity.setContentView(list);
        list.setAdapter(adapter);
        Sites.waitFor(() -> list.getChildCount() == 5);
        // 200 frames of 20 ms give 4 s of looper time. The Sites rule pauses the Choreographer, so
        // animation frames come only as the clock is moved here.
        for (int frame = 0; frame < 200; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }

        // Row 0 counts up to the stored "phones" value, 12, and row 1 to "tablets", 7. Row 2 ends
        // at 0, and rows 3 and 4 show 0.
        String[] counts = {"12", "7", "0", "0", "0"};
        for (int i = 0; i < 5; i++) {
            assertEquals("Device " + i, ((TextView) list.getChildAt(i).findViewById(R.id.list_item_google_cards_travel_title)).getText().toString());
            assertEquals(counts[i], ((TextView) list.getChildAt(i).findViewById(R.id.list_item_google_cards_travel_explore)).getText().toString());
        }
        // getItemId returns the model's id: index 3 gives 103.
        assertEquals(103, adapter.getItemId(3));
        ImageView picture = list.getChildAt(0).findViewById(R.id.list_item_google_cards_travel_image);
        Sites.waitFor(() -> picture.getDrawable() != null);
    }

    @Test
    public void scoresAreRoundedToTwoPlaces() {
        RankgeaItemTop top = new Gson().fromJson(
                "{\"id\":\"7\",\"brand\":\"Acme\",\"model\":\"One\",\"score\":\"87.456\",\"specscore\":\"7.005\"}", RankgeaItemTop.class);
        assertEquals("Acme", top.getbrand());
        // 87.456 becomes 87.46 and 7.005 becomes 7.01, so the last half rounds upward.
        assertEquals("87.46", top.getscore());
        assertEquals("7.01", top.getspecscore());
    }
}
