/*
 * Robolectric tests for the four ranking screens. Player Rankings and Club Rankings are lists that
 * open a detail view on tap. Player Ratings and Team Rankings are shown as columns: a header line
 * for each column name, then one line per column with its values joined by " | " in rank order.
 * Every screen is also checked with its page absent and when left before that page fails. Player
 * Ratings is checked once more across an activity recreate.
 */
package com.ex.codeden.FootballApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.io.File;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.Host;
import standin.StandInWeb;

@RunWith(RobolectricTestRunner.class)
public class RankingsTest {

    /**
     * Empty folder, served to make every page absent.
     */
    @Rule
    public TemporaryFolder empty = new TemporaryFolder();

    @Before
    public void web() throws Exception {
        StandInWeb.serve(new File("stubs/site"));
    }

    @Test
    public void playerRankingsListsThePlayersWithoutTheAdRows() {
        MainActivity activity = Host.start();
        Host.open(activity, "Player Rankings");

        // 22 lines are the title plus 21 players. The page's ad rows must add no lines, so the
        // ranks run from 1 to 21 without gaps.
        List<String> screen = Host.screen(activity);
        assertEquals(22, screen.size());
        assertEquals(Arrays.asList("Player Rankings", "1  Cristiano Ronaldo  Portugal"), screen.subList(0, 2));
        // Index 10 holds rank 10 because index 0 is the title line.
        assertEquals(Arrays.asList("10  Kevin De Bruyne  Belgium", "11  Thibaut Courtois  Belgium"), screen.subList(10, 12));
        assertEquals(Arrays.asList("20  Philippe Coutinho  Brazil", "21  Harry Kane  England"), screen.subList(20, 22));
    }

    @Test
    public void tappingAPlayerShowsHisDetailsAndRank() {
        MainActivity activity = Host.start();
        Host.open(activity, "Player Rankings");

        // Tapping row 11 is expected to show rank 11 first, then that player's name, nationality
        // and further fields, ending with the ratings pair and the club.
        assertEquals(Arrays.asList("Player Details", "11", "Thibaut Courtois", "Belgium", "25", "GK", "2871",
                "89 92", "Chelsea"), Host.tap(activity, 11));
    }

    @Test
    public void playerRatingsShowsThePlayersAsColumns() {
        MainActivity activity = Host.start();
        Host.open(activity, "Player Ratings");

        assertEquals(PLAYER_RATINGS, Host.screen(activity));
    }

    /** The screen keeps one load across a turn of the device, so each player shows once. */
    @Test
    public void turningTheDeviceWhilePlayerRatingsLoadShowsEachPlayerOnce() {
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(app.get());
        Host.choose(app.get(), "Player Ratings");
        // idle runs the queued fragment transaction, so the ratings screen exists before recreate.
        shadowOf(Looper.getMainLooper()).idle();
        app.recreate();
        Host.settle(app.get());

        // Compared in full, title included, so a second load would appear as repeated values in
        // every column line.
        assertEquals(PLAYER_RATINGS, Host.screen(app.get()));
    }

    /**
     * The title, four header lines, then four column lines of 21 values each in rank order. The
     * OVR/POT line keeps both numbers for a player together, for example "94 94".
     */
    private static final List<String> PLAYER_RATINGS = Arrays.asList("Player Rankings", "AGE", "NAME", "NATIONALITY", "OVR/POT",
                "32 | 30 | 25 | 31 | 28 | 26 | 26 | 27 | 31 | 26 | 25 | 23 | 28 | 32 | 39 | 28 | 33 | 32 | 30 | 25 | 24",
                "Cristiano Ronaldo | Lionel Messi | Neymar Jr | Manuel Neuer | Robert Lewandowski | David De Gea"
                        + " | Eden Hazard | Toni Kroos | Sergio Ramos | Kevin De Bruyne | Thibaut Courtois | Paulo Dybala"
                        + " | Gareth Bale | Giorgio Chiellini | Gianluigi Buffon | Mats Hummels | Arjen Robben"
                        + " | Thiago Silva | Edinson Cavani | Philippe Coutinho | Harry Kane",
                "Portugal | Argentina | Brazil | Germany | Poland | Spain | Belgium | Germany | Spain | Belgium"
                        + " | Belgium | Argentina | Wales | Italy | Italy | Germany | Netherlands | Brazil | Uruguay"
                        + " | Brazil | England",
                "94 94 | 93 93 | 92 94 | 92 92 | 91 91 | 90 92 | 90 91 | 90 90 | 90 90 | 89 92 | 89 92 | 89 94"
                        + " | 89 89 | 89 89 | 89 89 | 88 88 | 88 88 | 88 88 | 87 87 | 87 89 | 86 90");

    @Test
    public void clubRankingsListsTheClubs() {
        MainActivity activity = Host.start();
        Host.open(activity, "Club Rankings");

        // Six clubs in rank order. Each line holds the rank, name, league and the ratings text
        // that TeamRankAdapter builds.
        assertEquals(Arrays.asList("Club Rankings",
                "1  Real Madrid  LaLiga Santander  ATT 86  MID 86  DEF 84  OVR 86",
                "2  FC Barcelona  LaLiga Santander  ATT 88  MID 83  DEF 83  OVR 85",
                "3  FC Bayern München  Bundesliga  ATT 86  MID 85  DEF 82  OVR 85",
                "4  Juventus  Serie A TIM  ATT 84  MID 84  DEF 85  OVR 84",
                "5  Paris Saint-Germain  Ligue 1 Conforama  ATT 86  MID 80  DEF 82  OVR 83",
                "6  Manchester City  Premier League  ATT 84  MID 85  DEF 79  OVR 83"), Host.screen(activity));
    }

    @Test
    public void tappingAClubShowsItsDetailsAndRank() {
        MainActivity activity = Host.start();
        Host.open(activity, "Club Rankings");

        // Tapping row 3 shows rank 3, matching position 2 plus 1 in TeamRankAdapter. The ratings
        // keep their label prefixes, as TeamDetailActivity writes them.
        assertEquals(Arrays.asList("Club Details", "3", "FC Bayern München", "Bundesliga", "ATT 86", "MID 85",
                "DEF 82", "OVR 85"), Host.tap(activity, 3));
    }

    @Test
    public void teamRankingsShowsTheNationalTeamsAsColumns() {
        MainActivity activity = Host.start();
        Host.open(activity, "Team Rankings");

        // Five header lines, then five column lines, each holding six national teams in the same
        // order.
        assertEquals(Arrays.asList("Team Rankings", "Team", "League", "Att", "Def", "Ovr",
                "Germany | Spain | France | Brazil | Belgium | Argentina",
                "International | International | International | International | International | International",
                "85 | 83 | 86 | 87 | 86 | 89", "84 | 84 | 82 | 82 | 80 | 80", "85 | 85 | 84 | 84 | 83 | 83"),
                Host.screen(activity));
    }

    @Test
    public void eachRankingScreenShowsItsErrorWhenThePageIsMissing() throws Exception {
        // One activity serves all four screens. The empty folder is served after start, so Live
        // Scores loads normally.
        MainActivity activity = Host.start();
        StandInWeb.serve(empty.getRoot());
        // Each pair gives the menu title and the screen title expected. Player Ratings shows
        // "Player Rankings" as its title.
        String[][] screens = {{"Player Rankings", "Player Rankings"}, {"Player Ratings", "Player Rankings"},
                {"Club Rankings", "Club Rankings"}, {"Team Rankings", "Team Rankings"}};
        for (String[] screen : screens) {
            // Clears the previous screen's toasts, so the last line checked belongs to this
            // screen.
            ShadowToast.reset();
            Host.open(activity, screen[0]);

            List<String> lines = Host.screen(activity);
            // Only the first two lines and the last one are compared. The lines in between are not
            // checked.
            assertEquals(Arrays.asList(screen[1], "Network Problem. Please Try Again."), lines.subList(0, 2));
            assertEquals("Toast: Connection Error!", lines.get(lines.size() - 1));
        }
    }

    @Test
    public void leavingARankingScreenBeforeItsPageFailsKeepsTheAppRunning() throws Exception {
        StandInWeb.serve(empty.getRoot());
        for (String screen : new String[] {"Player Rankings", "Player Ratings", "Club Rankings", "Team Rankings"}) {
            MainActivity activity = Host.start();
            // Opens the ranking screen and then replaces it at once with Watch Live. The expected
            // lines are Watch Live's own failure, so the replaced screen must add nothing when its
            // page fails.
            Host.choose(activity, screen);
            Host.open(activity, "Watch Live");

            assertEquals(Arrays.asList("Watch Live", "Network Problem. Please Try Again.",
                    "Toast: Connection Error!"), Host.screen(activity));
        }
    }
}
