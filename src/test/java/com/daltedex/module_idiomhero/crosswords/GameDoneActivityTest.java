/*
 * Robolectric tests start the level-done screen with a level, two idioms and a PassLimit, then
 * check what it stores, shows, uploads and starts next. A pass stores three stars in the
 * level_star table and publishes the count on a LiveEventBus key. It also lights the pass artwork,
 * hides the ad, uploads to the server and moves on to the next level. A fail stores zero stars,
 * shows grey artwork and the ad, makes no server call and restarts the same level. The database
 * and the upload are written off the main thread, so both are polled.
 */
package com.daltedex.module_idiomhero.crosswords;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.activity.GameDoneActivity;
import com.daltedex.module_idiomhero.crosswords.activity.GamePlayActivity;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;
import com.daltedex.module_idiomhero.crosswords.db.AppDatabase;
import com.daltedex.module_idiomhero.crosswords.livedata.LiveEventBus;
import com.game.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class GameDoneActivityTest {
    private GameServer mServer;

    @Before
    public void setUp() {
        mServer = GameServer.start();
    }

    @After
    public void tearDown() {
        mServer.stop();
    }

    @Test
    public void passStoresThreeStarsUploadsAndOpensNextLevel() throws Exception {
        PassLimit limit = new PassLimit(3, 5);
        // With a max combo of 3 and this payOff, the level is expected to count as passed with
        // three stars.
        limit.setMaxCombo(3);
        limit.payOff(20000);
        GameDoneActivity activity = start(3, limit);

        assertEquals(3, storedStars(3));
        LiveEventBus.Observable<Integer> saved = LiveEventBus.get().with("msg_save_start_count", Integer.class);
        // The star count reaches the event bus asynchronously; this polls for up to about three
        // seconds.
        for (int i = 0; i < 300 && !Integer.valueOf(3).equals(saved.getValue()); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Integer.valueOf(3), saved.getValue());
        for (int id : new int[]{R.id.start_light_1, R.id.start_light_2, R.id.start_light_3}) {
            assertEquals(R.drawable.idiom_tongguan_star_light, art(activity, id));
        }
        assertEquals(R.drawable.idiom_caidai, art(activity, R.id.idiom_finish));
        assertEquals(R.drawable.idiom_next_level, art(activity, R.id.next));
        // level 3 promotes to a new title: no ad on this page
        assertEquals(View.GONE, activity.findViewById(R.id.ad_container).getVisibility());
        // Only sleeps, without idling the looper, because the upload goes out from a background
        // thread.
        for (int i = 0; i < 300 && mServer.calls.isEmpty(); i++) {
            Thread.sleep(10);
        }
        assertEquals("/yellowpage_v3/matrix_general/idiom_master/zero/upload_fight", mServer.calls.get(0).path);
        assertEquals("3", mServer.calls.get(0).query("fight"));

        assertEquals(4, next(activity));
    }

    @Test
    public void failStoresNoStarShowsAdAndRestartsLevel() throws Exception {
        GameDoneActivity activity = start(2, new PassLimit(2, 5));

        // A failed level still gets a row, with star_count 0, since storedStars throws when no row
        // exists.
        assertEquals(0, storedStars(2));
        assertEquals(R.drawable.idiom_tongguan_star_grey, art(activity, R.id.start_light_1));
        assertEquals(R.drawable.idiom_caidai_grey, art(activity, R.id.idiom_finish));
        assertEquals(R.drawable.idiom_tongguan_failed, art(activity, R.id.idiom_finish_font));
        assertEquals(R.drawable.idiom_restart_level, art(activity, R.id.next));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.ad_container).getVisibility());

        assertEquals(2, next(activity));
        assertTrue(mServer.calls.isEmpty());
    }

    private GameDoneActivity start(int level, PassLimit limit) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GameDoneActivity.class)
                .putExtra(GameDoneActivity.DONE_LEVEL, level)
                .putStringArrayListExtra(GameDoneActivity.IDIOM_LIST, new ArrayList<>(Arrays.asList("画蛇添足", "足智多谋")))
                .putExtra(GameDoneActivity.EXTRA_PASS_LIMIT, limit);
        GameDoneActivity activity = Robolectric.buildActivity(GameDoneActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * Queries level_star up to 300 times at 10 ms, closing each cursor through try-with-resources.
     * It returns the first row's star_count and throws after about three seconds if the row never
     * appears.
     */
    private static int storedStars(int level) throws InterruptedException {
        for (int i = 0; i < 300; i++) {
            try (Cursor c = AppDatabase.getInstance().getOpenHelper().getReadableDatabase()
                    .query("SELECT star_count FROM level_star WHERE level_Index = ?", new Object[]{level})) {
                if (c.moveToFirst()) {
                    return c.getInt(0);
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no stars stored for level " + level);
    }

    /**
     * The shadow reports which drawable resource the ImageView's drawable was created from, so the
     * art can be compared with R.drawable ids.
     */
    private static int art(GameDoneActivity activity, int id) {
        return shadowOf(((ImageView) activity.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Clicks next, idles so the click's work runs, and returns the level extra from the
     * GamePlayActivity intent it started; the default is 0 if the extra is missing.
     */
    private static int next(GameDoneActivity activity) {
        activity.findViewById(R.id.next).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GamePlayActivity.class.getName(), intent.getComponent().getClassName());
        return intent.getIntExtra(GamePlayActivity.EXTRA_LEVEL, 0);
    }
}
