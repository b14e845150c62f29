/*
 * Robolectric tests that drive GameLoadingActivity to one of two ends: it starts TPDTabActivity
 * and finishes, or it stays open behind an error toast. setUp starts a fresh GameServer for each
 * test, and tearDown stops it. start() builds the activity, optionally with the "firstOpenIdiom"
 * extra. run() then advances the main looper in 50 ms steps, so background work and animators can
 * complete. Failures are forced by putting a folder or a file where the activity needs to write.
 */
package com.daltedex.smartdialer.v6;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.ProgressBar;

import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.game.matrix_gamecenter.R;
import com.game.stub.GameServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class GameLoadingActivityTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private GameServer server;

    @Before
    public void setUp() {
        server = GameServer.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * A null argument leaves the extra out entirely; the first test passes null and expects no
     * server calls, so an absent extra behaves like a first open.
     */
    private GameLoadingActivity start(Boolean firstOpenIdiom) {
        Intent intent = new Intent(app, GameLoadingActivity.class);
        if (firstOpenIdiom != null) {
            intent.putExtra("firstOpenIdiom", firstOpenIdiom.booleanValue());
        }
        ActivityController<GameLoadingActivity> controller = Robolectric.buildActivity(GameLoadingActivity.class, intent).setup();
        return controller.get();
    }

    /** Lets background work and animators run for up to ms of app time, or until done says so. */
    private static void run(long ms, java.util.function.BooleanSupplier done) throws InterruptedException {
        // t counts app time in 50 ms steps, so run(5000, …) makes at most 100 rounds. The
        // condition is checked before every round, which lets it stop early.
        for (long t = 0; t < ms && !done.getAsBoolean(); t += 50) {
            // A short real-time sleep gives worker threads a chance to finish before the looper
            // runs whatever they posted.
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    private void assertOpensTabPage(GameLoadingActivity loading) {
        // This consumes the recorded intent; if nothing was started it returns null, and the next
        // line fails.
        Intent next = shadowOf(loading).getNextStartedActivity();
        assertEquals(TPDTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(loading.isFinishing());
    }

    @Test
    public void firstOpen_unzipsArchivesAndLoadsCatalogue_thenOpensTabPage() throws Exception {
        GameLoadingActivity loading = start(null);
        run(5000, loading::isFinishing);
        assertOpensTabPage(loading);
        assertTrue(new File(app.getFilesDir(), "hero/lottie/data.json").isFile());
        assertTrue(new File(app.getFilesDir(), "pet/lottie/data.json").isFile());
        // The catalogue must be non-empty, and each of its models needs a matching database row,
        // looked up by realId.
        assertFalse(ModelManager.getInstance().getImageModels().isEmpty());
        for (ImageModel model : ModelManager.getInstance().getImageModels()) {
            assertNotNull(DbImageModel.findByIdSync(model.realId));
        }
        assertEquals(98, ((ProgressBar) loading.findViewById(R.id.progress)).getProgress());
        // A first open must not reach the server at all, so both archives here are unpacked
        // without downloading.
        assertTrue(server.calls.isEmpty());
    }

    @Test
    public void notFirstOpen_downloadsHeroArchiveToo_thenOpensTabPage() throws Exception {
        GameLoadingActivity loading = start(false);
        File downloaded = new File(app.getFilesDir(), "hero/lottie/data.json");
        // The condition is never true, so all 120 rounds run and the download and the work after
        // it can finish.
        run(6000, () -> false);
        assertEquals("/yellowpage_v3/matrix_general/idiom_master/hero_lottie.zip", server.calls.get(0).path);
        // The unpacked data file is read back as UTF-8 and must contain the marker, which shows
        // the downloaded archive's content landed on disk.
        assertTrue(new String(java.nio.file.Files.readAllBytes(downloaded.toPath()), "UTF-8").contains("#d81b60"));
        assertNull(ShadowToast.getTextOfLatestToast());
        assertOpensTabPage(loading);
    }

    @Test
    public void puzzleDataFailure_staysWithToast() throws Exception {
        // The puzzle database can't be opened: a folder sits where its file goes.
        assertTrue(app.getDatabasePath("pixelpaint.db").mkdirs());
        // The assert above needs mkdirs() to succeed, so the database path must not exist before
        // the test.
        GameLoadingActivity loading = start(true);
        run(3000, () -> false);
        assertEquals("数据初始化失败，请退出重试", ShadowToast.getTextOfLatestToast());
        // The activity starts nothing and does not finish, so the user is left on the loading
        // screen.
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(loading.isFinishing());
    }

    @Test
    public void heroArchiveFailure_staysWithToastWithOrWithoutToken() throws Exception {
        // A file sits where the hero archive unpacks to: the unzip fails.
        File unpacked = new File(app.getFilesDir(), "hero/lottie");
        // Creating a plain file at hero/lottie blocks the unpack directory.
        assertTrue(unpacked.getParentFile().mkdirs() && unpacked.createNewFile());
        // The same failure is expected whether the extra is true or false.
        staysWithUnzipToast(true);
        staysWithUnzipToast(false);
        // A folder sits where the archive's copy goes: the copy fails.
        File copy = new File(app.getFilesDir(), "hero/lottie.zip");
        // copy.delete() returns true only if the earlier runs left a hero/lottie.zip copy behind.
        // That copy is swapped for a directory so the copy step fails next.
        assertTrue(unpacked.delete() && copy.delete() && copy.mkdir());
        staysWithUnzipToast(true);
        staysWithUnzipToast(false);
    }

    private void staysWithUnzipToast(boolean firstOpen) throws InterruptedException {
        // Resetting clears toasts from the previous start, so the latest toast belongs to this run
        // only.
        ShadowToast.reset();
        GameLoadingActivity loading = start(firstOpen);
        run(3000, () -> false);
        assertEquals("解压缩失败，需重新启动app", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(loading).getNextStartedActivity());
        assertFalse(loading.isFinishing());
    }
}
