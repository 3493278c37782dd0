/*
 * Drives the league results screens through Host against pages that StandInWeb answers from a
 * folder, comparing each screen's text lines with what SCREENS predicts. A test opens a menu path
 * such as "Premier League/Results", lets loading settle and reads the screen top to bottom. One
 * test copies every results page into a temporary folder with two short matches inserted at the
 * front. Another serves that folder empty, so a results request fails after the user has already
 * moved on to another screen.
 */
package com.ex.codeden.FootballApp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;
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
public class ResultsTest {

    /**
     * This runs before each test, so every test starts with the proxy answering from stubs/site; a
     * test that needs other pages calls serve again, which only swaps the root.
     */
    @Before
    public void web() throws Exception {
        StandInWeb.serve(new File("stubs/site"));
    }

    /** Each page has a match with scorers (five rows, venue last) and a goalless one (four rows, venue third). */
    private static final String[][] SCREENS = {
        {"Premier League", "Saturday 12 December 2026, 15:00", "Arsenal 2 - 1 Chelsea",
            "Saka 23', Havertz 67'; Palmer 81'", "Emirates Stadium, London",
            "Saturday 12 December 2026, 17:30", "Everton 0 - 0 Fulham", "Hill Dickinson Stadium, Liverpool"},
        {"La Liga", "Sunday 13 December 2026, 21:00", "Barcelona 3 - 1 Villarreal",
            "Lewandowski 12', Yamal 44', Raphinha 70'; Moleiro 58'", "Spotify Camp Nou, Barcelona",
            "Sunday 13 December 2026, 18:30", "Real Sociedad 0 - 0 Athletic Club", "Reale Arena, San Sebastián"},
        {"Serie A", "Saturday 12 December 2026, 20:45", "Inter 2 - 0 Roma",
            "Lautaro Martínez 31', Thuram 77'", "Stadio Giuseppe Meazza, Milan",
            "Saturday 12 December 2026, 15:00", "Torino 0 - 0 Bologna", "Stadio Olimpico Grande Torino, Turin"},
        {"Bundesliga", "Saturday 12 December 2026, 18:30", "Bayer Leverkusen 1 - 3 Bayern Munich",
            "Schick 55'; Kane 20', 64', Olise 88'", "BayArena, Leverkusen",
            "Saturday 12 December 2026, 15:30", "VfB Stuttgart 0 - 0 Eintracht Frankfurt", "MHPArena, Stuttgart"},
        {"Ligue 1", "Sunday 13 December 2026, 20:45", "Paris Saint-Germain 2 - 2 Marseille",
            "Dembélé 15', Barcola 60'; Greenwood 38', 72'", "Parc des Princes, Paris",
            "Sunday 13 December 2026, 17:00", "Lille 0 - 0 Lyon", "Stade Pierre-Mauroy, Villeneuve-d'Ascq"},
        {"Champions League", "Wednesday 9 December 2026, 21:00", "Real Madrid 2 - 1 Manchester City",
            "Mbappé 34', Vinícius Júnior 71'; Haaland 52'", "Santiago Bernabéu, Madrid",
            "Wednesday 9 December 2026, 18:45", "Juventus 0 - 0 Benfica", "Allianz Stadium, Turin"},
    };

    /**
     * These are the folder names of the results pages that the short-match test rewrites; every
     * one is rewritten, so their order need not follow SCREENS.
     */
    private static final String[] PAGES = {"premier-league", "spain", "italy", "germany", "france", "uefa-champions-league"};

    /**
     * JUnit makes a fresh, empty folder for each test, so serving it without writing anything
     * turns every request into a 404.
     */
    @Rule
    public TemporaryFolder site = new TemporaryFolder();

    /**
     * Builds the nine lines that a results screen shows for one SCREENS row. The scored match
     * takes s[1] to s[4], so s[3] becomes "GOAL SCORERS : " followed by the scorer text. The
     * goalless match takes s[5], s[6] and s[7], with "Not Available" in place of scorers.
     */
    private static List<String> expected(String[] s) {
        return Arrays.asList(s[0] + " Results",
                s[1], s[2], "GOAL SCORERS : " + s[3], "! VENUE : " + s[4],
                s[5], s[6], "GOAL SCORERS : Not Available", "! VENUE : " + s[7]);
    }

    @Test
    public void eachLeagueShowsItsResults() {
        // Each league gets a new activity, so a check never sees lines left over from an earlier
        // screen.
        for (String[] s : SCREENS) {
            MainActivity activity = Host.start();
            Host.open(activity, s[0] + "/Results");

            assertEquals(expected(s), Host.screen(activity));
        }
    }

    /** A match of three rows (no referee) or of two (no venue either) shows, and so do the matches after it. */
    @Test
    public void shortMatchesDoNotHideTheMatchesAfterThem() throws Exception {
        // replaceFirst changes only the first "<tr><td><table>", putting a three-row match and
        // then a two-row match ahead of it; the page's own matches follow unchanged.
        for (String page : PAGES) {
            String path = "www.supersport.com/football/" + page + "/results";
            // The page is read from stubs/site and written to the same relative path under site,
            // which holds only these rewritten pages.
            write(path, new String(Files.readAllBytes(new File("stubs/site", path).toPath()), "UTF-8").replaceFirst(
                    "<tr><td><table>", "<tr><td><table><tr><td>Friday 11 December 2026, 20:00</td></tr>"
                            + "<tr><td>Brentford 1 - 0 Wolves</td></tr><tr><td>Gtech Community Stadium, London</td></tr>"
                            + "</table></td></tr><tr><td><table><tr><td>Friday 11 December 2026, 18:00</td></tr>"
                            + "<tr><td>Leeds United 0 - 0 Burnley</td></tr></table></td></tr><tr><td><table>"));
        }
        // The app starts while stubs/site is still served, so its first screen loads normally;
        // only then is the rewritten folder served.
        MainActivity activity = Host.start();
        StandInWeb.serve(site.getRoot());
        for (String[] s : SCREENS) {
            Host.open(activity, s[0] + "/Results");

            // Neither inserted match has scorers, so both show "Not Available". The two-row match
            // has no venue, so Host.screen trims its line down to the bare label "! VENUE :".
            List<String> expected = new ArrayList<>(Arrays.asList(s[0] + " Results",
                    "Friday 11 December 2026, 20:00", "Brentford 1 - 0 Wolves", "GOAL SCORERS : Not Available",
                    "! VENUE : Gtech Community Stadium, London",
                    "Friday 11 December 2026, 18:00", "Leeds United 0 - 0 Burnley", "GOAL SCORERS : Not Available",
                    "! VENUE :"));
            // subList(1, 9) drops the title line, so the page's own eight match lines follow the
            // inserted ones.
            expected.addAll(expected(s).subList(1, 9));
            assertEquals(expected, Host.screen(activity));
        }
    }

    @Test
    public void leavingAResultsScreenBeforeItsPageFailsKeepsTheAppRunning() throws Exception {
        // The temporary folder is empty here, so every results request ends in a 404.
        StandInWeb.serve(site.getRoot());
        for (String[] s : SCREENS) {
            MainActivity activity = Host.start();
            // choose leaves the results request unsettled; opening Watch Live then lets it fail
            // while Watch Live is the current screen.
            Host.choose(activity, s[0] + "/Results");
            Host.open(activity, "Watch Live");

            // The screen must still read as Watch Live with its own failure message and toast,
            // which shows the app kept running.
            assertEquals(Arrays.asList("Watch Live", "Network Problem. Please Try Again.",
                    "Toast: Connection Error!"), Host.screen(activity));
        }
    }

    /**
     * The parent folders are created first, because the path includes host and page folders that
     * the temporary folder lacks.
     */
    private void write(String path, String content) throws Exception {
        File file = new File(site.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content.getBytes("UTF-8"));
    }
}
