/*
 * Checks each league's table screen against stubs/site and checks that leaving a table whose page
 * is missing keeps the app on Watch Live. Each case starts a new MainActivity and opens the screen
 * through the menu. The expected lines are compared one to one with what Host.screen reads.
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
public class TableTest {

    @Rule
    public TemporaryFolder empty = new TemporaryFolder();

    @Before
    public void web() throws Exception {
        StandInWeb.serve(new File("stubs/site"));
    }

    /** Each column lists its cell of every row: team, played, won, lost, points. */
    @Test
    public void eachLeagueShowsItsTable() {
        // Each row holds the league name, its points header (PNTS for some leagues, PTS for
        // others) and five column texts. Host.screen joins each column's lines with " | ", so "16
        // | 16 | 16 | 16" is the played count of the four teams.
        String[][] screens = {
            {"Premier League", "PNTS", "Arsenal | Manchester City | Liverpool | Chelsea",
                "16 | 16 | 16 | 16", "12 | 11 | 10 | 9", "1 | 3 | 3 | 3", "39 | 35 | 33 | 31"},
            {"La Liga", "PTS", "Real Madrid | Barcelona | Atlético Madrid | Villarreal",
                "16 | 16 | 16 | 16", "12 | 12 | 10 | 9", "1 | 3 | 2 | 4", "39 | 37 | 34 | 30"},
            {"Serie A", "PNTS", "Napoli | Inter | AC Milan | Juventus",
                "16 | 16 | 16 | 16", "11 | 11 | 10 | 8", "2 | 3 | 2 | 2", "36 | 35 | 34 | 30"},
            {"Bundesliga", "PNTS", "Bayern Munich | RB Leipzig | Borussia Dortmund | Bayer Leverkusen",
                "14 | 14 | 14 | 14", "12 | 9 | 8 | 8", "0 | 3 | 2 | 4", "38 | 29 | 28 | 26"},
            {"Ligue 1", "PNTS", "Paris Saint-Germain | Marseille | Lens | Lille",
                "15 | 15 | 15 | 15", "11 | 10 | 10 | 8", "2 | 3 | 4 | 4", "35 | 32 | 31 | 27"},
            {"Champions League", "PTS", "Arsenal | Bayern Munich | Paris Saint-Germain | Inter",
                "6 | 6 | 6 | 6", "6 | 5 | 4 | 4", "0 | 1 | 1 | 1", "18 | 15 | 13 | 13"},
        };
        for (String[] s : screens) {
            MainActivity activity = Host.start();
            Host.open(activity, s[0] + "/Table");

            // The four fixed headers TEAM, P, W and L come first, then the league's points header
            // s[1], and then the columns s[2] to s[6] in order.
            assertEquals(Arrays.asList(s[0] + " Table", "TEAM", "P", "W", "L",
                    s[1], s[2], s[3], s[4], s[5], s[6]), Host.screen(activity));
        }
    }

    @Test
    public void leavingATableBeforeItsPageFailsKeepsTheAppRunning() throws Exception {
        // With the empty folder served, every table request fails.
        StandInWeb.serve(empty.getRoot());
        // Every league is tried with its own activity, because each league's table is reached
        // through its own submenu item.
        for (String league : new String[] {"Premier League", "La Liga", "Serie A", "Bundesliga", "Ligue 1", "Champions League"}) {
            MainActivity activity = Host.start();
            // choose does not settle, so the table request is still pending when Watch Live opens.
            Host.choose(activity, league + "/Table");
            Host.open(activity, "Watch Live");

            assertEquals(Arrays.asList("Watch Live", "Network Problem. Please Try Again.",
                    "Toast: Connection Error!"), Host.screen(activity));
        }
    }
}
