/*
 * Drives the start screen: the navigation drawer, the home page, the three test pictures, About
 * and the version check. setUp sends all AsyncTask work into a list before the activity is built,
 * so the tasks that load exams wait until runBackground runs them, and the work the launch queued
 * is dropped. NATIVE graphics mode lets startShowsDrawerAndHomePage draw the real window into a
 * bitmap. Each test taps a view and then reads back the started intent, the shared ExamState
 * status, a dialog or a toast.
 */
package edu.telrorex.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import edu.cet.mover4.R;
import edu.telrorex.common.util.HttpTextTask;
import edu.telrorex.examlayout.ExamActivity;
import edu.telrorex.model.ExamState;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {
    /** Background work waits here until a test runs it, so the home page's version check never leaves. */
    private final List<Runnable> background = new ArrayList<Runnable>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void setUp() {
        // This must come before buildActivity, or the version check started during setup would go
        // to the real executor.
        ShadowPausedAsyncTask.overrideExecutor(background::add);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // Drops the work queued during launch, so the real version request never runs.
        background.clear();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void runBackground() {
        // Runs over a copy so the loop never sees changes to the list. Any work queued while it
        // runs is then dropped by clear.
        for (Runnable work : new ArrayList<Runnable>(background)) {
            work.run();
        }
        background.clear();
        // The idle call delivers the results that the tasks posted to the main looper.
        idle();
    }

    private Intent nextStarted() {
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The start: drawer with the exam titles, home page, section title; writes target/start.png. */
    @Test
    public void startShowsDrawerAndHomePage() throws Exception {
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        assertEquals(4, drawer.getAdapter().getCount());
        // Item 1 of the drawer is the first test.
        assertEquals("Test 1", drawer.getAdapter().getItem(1));
        for (int id : new int[] {R.id.ivTest1, R.id.ivTest2, R.id.ivTest3, R.id.ivAbout}) {
            assertNotNull(activity.findViewById(id));
        }
        assertEquals("Home", activity.getActionBar().getTitle());

        View root = activity.getWindow().getDecorView();
        // The decor view is measured and laid out by hand at 480 x 800, then drawn into a bitmap.
        // compress must succeed, and the PNG is written to target/start.png.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap shot = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        try (FileOutputStream out = new FileOutputStream("target/start.png")) {
            assertTrue(shot.compress(Bitmap.CompressFormat.PNG, 100, out));
        }
    }

    /** Drawer item n shows section n, which opens the exam of exam_files[n-1]. */
    @Test
    public void drawerItemOpensItsExam() {
        ListView drawer = (ListView) activity.findViewById(R.id.navigation_drawer);
        // Item 2 is the second test, so the expected file is exam2.json and the title is "Test 2".
        drawer.performItemClick(drawer.getChildAt(2), 2, 2);
        idle();
        assertEquals(ExamActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals("exam2.json", ExamState.getStatus());
        assertEquals("Test 2", activity.getActionBar().getTitle());
    }

    /** Taps the home button and plays the drawer's slide frame by frame. */
    private void tapHome(DrawerLayout drawerLayout) {
        // The home id goes through the drawer toggle, and the call must report that it handled the
        // item.
        assertTrue(activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, new RoboMenuItem(android.R.id.home)));
        // Sixty frames of 16 ms, about one second in all, let the slide finish before the drawer's
        // state is checked.
        for (int frame = 0; frame < 60; frame++) {
            drawerLayout.computeScroll();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
        }
    }

    /** The home button opens and closes the drawer; a configuration change reaches the toggle. */
    @Test
    public void homeButtonTogglesTheDrawer() {
        DrawerLayout drawerLayout = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        View drawer = activity.findViewById(R.id.navigation_drawer);
        tapHome(drawerLayout);
        assertTrue(drawerLayout.isDrawerOpen(drawer));
        tapHome(drawerLayout);
        // isDrawerVisible being false means the drawer is fully closed, which is stronger than
        // just not being open.
        assertFalse(drawerLayout.isDrawerVisible(drawer));

        Configuration landscape = new Configuration(activity.getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        // Getting the same instance back afterwards shows that the activity was not recreated for
        // the change.
        controller.configurationChange(landscape);
        assertSame(activity, controller.get());
    }

    /** Test 1/2/3 load their exam behind a progress dialog and open the exam screen. */
    @Test
    public void homeTestsLoadTheirExams() {
        int[] pictures = {R.id.ivTest1, R.id.ivTest2, R.id.ivTest3};
        for (int i = 0; i < pictures.length; i++) {
            activity.findViewById(pictures[i]).performClick();
            // The progress dialog must show before the background load has run.
            ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
            assertTrue(progress.isShowing());
            assertEquals("Loading exam...", shadowOf(progress).getMessage().toString());
            // Running the queued load closes the dialog and starts the exam screen with the
            // matching file name.
            runBackground();
            assertFalse(progress.isShowing());
            assertEquals(ExamActivity.class.getName(), nextStarted().getComponent().getClassName());
            assertEquals("exam" + (i + 1) + ".json", ExamState.getStatus());
        }
    }

    /** About shows the app's name and the installed version. */
    @Test
    public void aboutShowsNameAndVersion() {
        activity.findViewById(R.id.ivAbout).performClick();
        assertEquals("Exam Trainer 1.0", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Runs one HttpTextTask against the given address with the same callback the home page uses,
     * then returns the resource id that the About picture was last set from.
     */
    private int checkVersion(String address) {
        ImageView about = (ImageView) activity.findViewById(R.id.ivAbout);
        // The home SectionFragment in the container is handed to the callback together with the
        // About picture.
        SectionFragment home = (SectionFragment) activity.getFragmentManager().findFragmentById(R.id.container);
        HttpTextTask task = new HttpTextTask();
        task.resultListener = new VersionCheckCallback(home, about);
        // execute only queues the task. runBackground then performs the request on the test thread
        // and delivers the result.
        task.execute(address);
        runBackground();
        return shadowOf(about.getDrawable()).getCreatedFromResId();
    }

    /** A newer published version marks About; the same version or no server changes nothing. */
    @Test
    public void versionCheckMarksAboutOnlyForANewerVersion() throws Exception {
        // Port 0 lets the system choose a free port, which is read back to build the address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // A one-element array lets the handler lambda see each new published version.
        final String[] published = {"1.0"};
        server.createContext("/version.htm", exchange -> {
            byte[] body = published[0].getBytes("UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        String address = "http://127.0.0.1:" + server.getAddress().getPort() + "/version.htm";
        try {
            // A published "1.0", the same as the installed version, keeps the plain About picture.
            assertEquals(R.drawable.about, checkVersion(address));
            // The test expects the trailing newline to be ignored, so "1.0.1" counts as newer.
            published[0] = "1.0.1\n";
            assertEquals(R.drawable.about_update, checkVersion(address));
        } finally {
            server.stop(0);
        }
        ((ImageView) activity.findViewById(R.id.ivAbout)).setImageResource(R.drawable.about);
        assertEquals(R.drawable.about, checkVersion(address));
    }
}
