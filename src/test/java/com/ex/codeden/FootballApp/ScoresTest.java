/*
 * Checks the Scores screen against the pages in stubs/site. It also checks that leaving Scores for
 * Watch Live while its request is still pending, with every page missing, ends on the Watch Live
 * failure screen.
 */
package com.ex.codeden.FootballApp;

import static org.junit.Assert.assertEquals;

import java.io.File;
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
public class ScoresTest {

    @Rule
    public TemporaryFolder empty = new TemporaryFolder();

    /**
     * stubs/site is served for every test; the failure test then swaps in the empty folder.
     */
    @Before
    public void web() throws Exception {
        StandInWeb.serve(new File("stubs/site"));
    }

    @Test
    public void scoresShowsEachCompetitionsMatches() {
        MainActivity activity = Host.start();
        Host.open(activity, "Scores");

        // The lines follow Host.screen order: the title, then each competition's heading, then for
        // each match the home team, the score or "v", the away team, a divider, the venue and the
        // kick-off time.
        assertEquals(Arrays.asList("Scores",
                "Premier League - Saturday 19 December 2026",
                "Arsenal", "2 - 1", "Chelsea", "___________________________",
                "! VENUE : Emirates Stadium", "14:30  'CAT(GMT+2)'",
                "Liverpool", "v", "Everton", "___________________________",
                "! VENUE : Anfield", "17:00  'CAT(GMT+2)'",
                "La Liga - Saturday 19 December 2026",
                "Real Madrid", "1 - 0", "Sevilla", "___________________________",
                "! VENUE : Santiago Bernabeu", "16:00  'CAT(GMT+2)'",
                "Atletico Madrid", "v", "Real Sociedad", "___________________________",
                "! VENUE : Metropolitano", "22:00  'CAT(GMT+2)'"), Host.screen(activity));
    }

    @Test
    public void leavingScoresBeforeItsPageFailsKeepsTheAppRunning() throws Exception {
        // The empty folder is served before start, so the first screen's request and every later
        // one get a 404.
        StandInWeb.serve(empty.getRoot());
        MainActivity activity = Host.start();
        Host.choose(activity, "Scores");
        Host.open(activity, "Watch Live");

        assertEquals(Arrays.asList("Watch Live", "Network Problem. Please Try Again.",
                "Toast: Connection Error!"), Host.screen(activity));
    }
}
