/*
 * Checks the Watch Live list: one entry per match link, and a tap on an entry starts a VIEW intent
 * for that row's link. It also checks that a missing page shows the network message and a toast.
 * The last test checks that a failure arriving after the user has opened News leaves News on
 * screen.
 */
package com.ex.codeden.FootballApp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandInWeb;

@RunWith(RobolectricTestRunner.class)
public class WatchTest {

    @Rule
    public TemporaryFolder empty = new TemporaryFolder();

    @Before
    public void web() throws Exception {
        StandInWeb.serve(new File("stubs/site"));
    }

    @Test
    public void watchLiveShowsOneEntryPerMatch() {
        MainActivity activity = Host.start();
        Host.open(activity, "Watch Live");

        // Each match reads as one list line, in the order of the page's rows.
        assertEquals(Arrays.asList("Watch Live",
                "Arsenal vs Chelsea - Premier League, Sat 19 Dec 14:30",
                "Real Madrid vs Sevilla - La Liga, Sat 19 Dec 21:00",
                "Napoli vs AC Milan - Serie A, Sun 20 Dec 20:45"), Host.screen(activity));
    }

    @Test
    public void tappingAnEntryViewsThatRowsLink() {
        MainActivity activity = Host.start();
        Host.open(activity, "Watch Live");

        // Rows count from 1, so 3 taps the third entry. The intent carries no component, so
        // Host.tap reports its action and URI rather than a screen.
        assertEquals(Arrays.asList("Intent: android.intent.action.VIEW https://livelinks.example/stream/napoli-milan"),
                Host.tap(activity, 3));
    }

    /** A match with two links gets an entry for each. */
    @Test
    public void eachLinkOfAMatchOpensItself() throws Exception {
        // This writes a page whose single table row holds one match and two links.
        File page = new File(empty.getRoot(), "livelinks.example/livefootballlinks.html");
        page.getParentFile().mkdirs();
        Files.write(page.toPath(), ("<html><body><table id=\"div12\"><tr><td>Arsenal vs Chelsea</td>"
                + "<td>https://livelinks.example/stream/1</td><td>https://livelinks.example/stream/2</td></tr>"
                + "</table></body></html>").getBytes("UTF-8"));
        // The app starts on stubs/site before the written folder is served, so only Watch Live
        // reads the new page.
        MainActivity activity = Host.start();
        StandInWeb.serve(empty.getRoot());
        Host.open(activity, "Watch Live");

        // Entry 2 opens the second link, so the one match has produced one entry per link.
        assertEquals(Arrays.asList("Intent: android.intent.action.VIEW https://livelinks.example/stream/2"),
                Host.tap(activity, 2));
    }

    @Test
    public void missingPageShowsTheNetworkMessage() throws Exception {
        // Nothing is served, so the Watch Live request fails and the screen keeps its title.
        StandInWeb.serve(empty.getRoot());
        MainActivity activity = Host.start();
        Host.open(activity, "Watch Live");

        assertEquals(Arrays.asList("Watch Live", "Network Problem. Please Try Again.",
                "Toast: Connection Error!"), Host.screen(activity));
    }

    @Test
    public void leavingWatchLiveBeforeItsPageFailsKeepsTheAppRunning() throws Exception {
        StandInWeb.serve(empty.getRoot());
        MainActivity activity = Host.start();
        // Watch Live is chosen without settling, and News is opened at once.
        Host.choose(activity, "Watch Live");
        Host.open(activity, "News");

        // The title must be Football News, so the late Watch Live failure must not change the
        // current screen.
        assertEquals(Arrays.asList("Football News", "Network Problem. Please Try Again.",
                "Toast: Connection Error!"), Host.screen(activity));
    }
}
