/*
 * Robolectric tests for the start screen's live scores. FEED is the expected screen: the title,
 * the reload button text, and one line per match in the order liveScoreAdapter binds it. Tests
 * reload through the helper reload, which waits out the button's 200 ms delay before settling.
 * Swapping the served folder covers an absent feed, a feed that is not JSON, and leaving the
 * screen before a delayed reload runs.
 */
package com.ex.codeden.FootballApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandInWeb;

@RunWith(RobolectricTestRunner.class)
public class LiveScoreTest {

    /**
     * The match lines that end at the away team are events with no player details, because the
     * adapter leaves the player, minute and info views empty.
     */
    private static final List<String> FEED = Arrays.asList("Live Scores", "Reload",
            "EPL  Arsenal  2  VS  1  Chelsea  Bukayo Saka  78  Goal",
            "LIGA  Real Madrid  0  VS  0  Sevilla",
            "SA  Napoli  1  VS  3  AC Milan  Rafael Leao  64  Penalty",
            "BL  Borussia Dortmund  1  VS  1  Bayern Munich");

    /**
     * Empty unless a test writes a feed file into it.
     */
    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    @Before
    public void web() throws Exception {
        StandInWeb.serve(new File("stubs/site"));
    }

    @Test
    public void startShowsTheFeedsLiveScores() {
        assertEquals(FEED, Host.screen(Host.start()));
    }

    @Test
    public void reloadShowsEachMatchOnce() {
        MainActivity activity = Host.start();

        reload(activity);

        assertEquals(FEED, Host.screen(activity));
    }

    @Test
    public void unreadableFeedToastsAndKeepsTheList() throws Exception {
        MainActivity activity = Host.start();
        // Arrays.asList returns a fixed-size list, so FEED is copied before toast lines are added.
        List<String> kept = new ArrayList<>(FEED);

        StandInWeb.serve(site.getRoot());
        reload(activity);
        // The list stays as it was and one toast line follows. With no feed file, the toast text
        // ends right after the colon.
        kept.add("Toast: Connection error:");
        assertEquals("no feed", kept, Host.screen(activity));

        // The feed's host and path under the served root, so the next reload reads this file.
        File feed = new File(site.getRoot(), "d.365dm.com/api/score-centre/v1/football/vidiprinter");
        feed.getParentFile().mkdirs();
        // An HTML body makes the response readable but not JSON.
        Files.write(feed.toPath(), "<html>Service unavailable</html>".getBytes("UTF-8"));
        reload(activity);
        // set replaces the earlier toast line rather than adding one. This failure's toast ends
        // with a space after the colon.
        kept.set(kept.size() - 1, "Toast: Connection error: ");
        assertEquals("not JSON", kept, Host.screen(activity));
    }

    @Test
    public void leavingRightAfterReloadWhenTheFeedIsGoneKeepsTheAppRunning() throws Exception {
        MainActivity activity = Host.start();
        StandInWeb.serve(site.getRoot());
        // Taps reload and then switches screens at once, before the delayed reload has started.
        activity.findViewById(R.id.ReloadButton).performClick();
        Host.choose(activity, "Watch Live");
        // The reload starts 200 ms after the tap, once Live Scores is gone.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Host.settle(activity);

        assertEquals(Arrays.asList("Watch Live", "Network Problem. Please Try Again.",
                "Toast: Connection Error!"), Host.screen(activity));
    }

    /**
     * Clicks reload, advances the main looper clock by the delay, then calls Host.settle.
     */
    private static void reload(MainActivity activity) {
        activity.findViewById(R.id.ReloadButton).performClick();
        // The reload starts 200 ms after the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Host.settle(activity);
    }
}
