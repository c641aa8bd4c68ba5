/*
 * Robolectric tests around an exam run: the paper list, the back-key quit dialog and its effect on
 * playing audio, the ad requests a run makes, and parsing of the package list. Each test begins
 * from ExamRuns.reset, so static exam state from an earlier test does not carry over. Dialogs are
 * read back through ShadowDialog after the main looper is idled.
 */
package edu.telrorex.examlayout;

import static edu.telrorex.examlayout.ExamRuns.idle;
import static edu.telrorex.examlayout.ExamRuns.openExam;
import static edu.telrorex.examlayout.ExamRuns.startRun;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;

import com.google.android.gms.ads.AdView;

import edu.cet.mover4.R;
import edu.telrorex.common.base.BaseModel;
import edu.telrorex.main.AppPackageList;
import edu.telrorex.model.ExamState;

@RunWith(RobolectricTestRunner.class)
public class ExamExtrasTest {

    @Before
    public void setUp() {
        ExamRuns.reset();
    }

    /** The fixed papers, two lines each, while an exam is loaded; none loaded closes at once. */
    @Test
    public void examListShowsPapersOnlyWithAnExamLoaded() {
        // With no exam opened, the list activity finishes itself during setup.
        assertTrue(Robolectric.buildActivity(ExamListActivity.class).setup().get().isFinishing());
        openExam("exam1.json");
        ExamListActivity list = Robolectric.buildActivity(ExamListActivity.class).setup().get();
        assertFalse(list.isFinishing());
        ListView papers = (ListView) list.findViewById(R.id.listViewInfo);
        // The first exam file lists ten papers; the name and summary of the first one are checked.
        assertEquals(10, papers.getAdapter().getCount());
        BaseModel first = (BaseModel) papers.getAdapter().getItem(0);
        assertEquals("70-461", first.name);
        assertEquals("Querying Microsoft SQL Server 2012", first.summary);
    }

    private static AlertDialog back(ExamRunActivity run) {
        // onKeyDown has to report the back key as handled.
        assertTrue(run.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        // Idling lets the dialog show, so getLatestDialog returns it.
        idle();
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Back asks to quit; No stays, Yes stops the audio and closes the run. */
    @Test
    public void backAsksToQuitAndYesStopsAudio() throws Exception {
        ExamRunActivity run = startRun(openExam("exam1.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        // No leaves the run open.
        back(run).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        idle();
        assertFalse(run.isFinishing());

        DataSource sound = DataSource.toDataSource("sound");
        // The shadow player only prepares sources registered beforehand; this one is a 1000 ms
        // sound with no preparation delay.
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(1000, 0));
        MediaPlayer player = new MediaPlayer();
        player.setDataSource("sound");
        player.prepare();
        player.start();
        // Placed in the shared static, so the quit path has a playing player to stop.
        ExamState.player = player;
        back(run).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(run.isFinishing());
        // Yes both finishes the run and clears the shared player.
        assertNull(ExamState.player);
    }

    /** The banner and the interstitial requests go to the ad stand-in. */
    @Test
    public void runHandsItsAdRequestsToTheStandIn() {
        ExamRunActivity run = startRun(openExam("exam1.json"), R.id.snTakeSet, 0, R.id.ivExamByTakeSet);
        AdView banner = (AdView) run.findViewById(R.id.adView);
        // Private fields are read by reflection; the banner must have been handed a request.
        assertNotNull(ReflectionHelpers.getField(banner, "request"));
        Object interstitial = ReflectionHelpers.getField(run, "interstitialAd");
        // The interstitial must carry the ad unit id the run gives it, compared here as a literal.
        assertEquals("YOUR_AD_UNIT_ID", ReflectionHelpers.getField(interstitial, "adUnitId"));
        assertNotNull(ReflectionHelpers.getField(interstitial, "request"));
    }

    /** One ApplicationInfo per package entry. */
    @Test
    public void packageListGivesOneApplicationInfoPerEntry() {
        // Two entries in a JSON array give two ApplicationInfo objects in the same order.
        List<ApplicationInfo> apps = AppPackageList.parsePackageList("[{\"packageName\":\"a.b\"},{\"packageName\":\"c.d\"}]");
        assertEquals(2, apps.size());
        assertEquals("a.b", apps.get(0).packageName);
        assertEquals("c.d", apps.get(1).packageName);
    }
}
