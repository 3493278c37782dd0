/*
 * Robolectric tests for the six league fixtures screens, opened through MainActivity's real menu.
 * Before each test the pages under stubs/site are served. Tests that need other pages write them
 * into a temporary folder laid out by host and path, then serve that folder instead. The helper
 * expected turns each SCREENS entry into the lines Host.screen returns, so that table and the
 * helper must change together whenever the row layout changes. The other tests cover non-fixture
 * rows, recreating the activity mid-load, an absent page, and leaving a screen before its page
 * fails.
 */
package com.ex.codeden.FootballApp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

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
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.Host;
import standin.StandInWeb;

@RunWith(RobolectricTestRunner.class)
public class FixturesTest {

    /**
     * A fresh folder for each test. Any page a test does not write with write is absent once the
     * folder is served.
     */
    @Rule
    public TemporaryFolder emptySite = new TemporaryFolder();

    /** Each screen's menu title, then its page in order: a date heading, or "home|away|venue|time". */
    private static final String[][] SCREENS = {
        {"Premier League/Fixtures", "Saturday 19 December 2026",
            "Arsenal|Chelsea|Emirates Stadium|14:30", "Liverpool|Everton|Anfield|17:00", "Sunday 20 December 2026",
            "Manchester City|Tottenham Hotspur|Etihad Stadium|16:00", "Newcastle United|Aston Villa|St James' Park|18:30"},
        {"La Liga/Fixtures", "Saturday 19 December 2026",
            "Real Madrid|Sevilla|Santiago Bernabeu|16:00", "Atletico Madrid|Real Sociedad|Metropolitano|22:00",
            "Sunday 20 December 2026",
            "Barcelona|Valencia|Spotify Camp Nou|17:15", "Athletic Club|Villarreal|San Mames|22:00"},
        {"Serie A/Fixtures", "Saturday 19 December 2026",
            "Napoli|Roma|Stadio Diego Armando Maradona|19:00", "Inter Milan|Juventus|San Siro|21:45",
            "Sunday 20 December 2026",
            "Atalanta|Fiorentina|Gewiss Stadium|16:00", "AC Milan|Lazio|San Siro|21:45"},
        {"Bundesliga/Fixtures", "Saturday 19 December 2026",
            "Bayer Leverkusen|RB Leipzig|BayArena|16:30", "Bayern Munich|Borussia Dortmund|Allianz Arena|19:30",
            "Sunday 20 December 2026",
            "Eintracht Frankfurt|VfB Stuttgart|Deutsche Bank Park|16:30", "Werder Bremen|SC Freiburg|Weserstadion|18:30"},
        {"Ligue 1/Fixtures", "Saturday 19 December 2026",
            "Lyon|Monaco|Groupama Stadium|18:00", "Lille|Nice|Stade Pierre-Mauroy|22:00", "Sunday 20 December 2026",
            "Lens|Rennes|Stade Bollaert-Delelis|16:00", "Paris Saint-Germain|Marseille|Parc des Princes|21:45"},
        {"Champions League/Fixtures", "Tuesday 8 December 2026",
            "Real Madrid|Manchester City|Santiago Bernabeu|22:00", "Bayern Munich|Paris Saint-Germain|Allianz Arena|22:00",
            "Wednesday 9 December 2026",
            "Liverpool|Inter Milan|Anfield|22:00", "Barcelona|Borussia Dortmund|Spotify Camp Nou|22:00"},
    };

    /**
     * Runs before every test, so when a test serves another folder it affects only that test.
     */
    @Before
    public void web() throws Exception {
        StandInWeb.serve(new File("stubs/site"));
    }

    /**
     * Builds the lines a fixtures screen shows: the menu title with its slash turned into a space,
     * each date heading as it is, and six lines per fixture. For example, "A|B|Ground|14:30" gives
     * A, vs, B, the underline, "! VENUE : Ground" and "14:30  'CAT(GMT+2)'".
     */
    private static List<String> expected(String[] screen) {
        List<String> expected = new ArrayList<>();
        // For example, "Premier League/Fixtures" becomes "Premier League Fixtures".
        expected.add(screen[0].replace('/', ' '));
        for (int i = 1; i < screen.length; i++) {
            // A date heading contains no bar, so split returns one element and that element is
            // kept as a single line.
            String[] f = screen[i].split("\\|");
            expected.addAll(f.length == 1 ? Arrays.asList(f) : Arrays.asList(f[0], "vs", f[1],
                    "___________________________", "! VENUE : " + f[2], f[3] + "  'CAT(GMT+2)'"));
        }
        return expected;
    }

    @Test
    public void eachLeagueShowsItsFixturesUnderTheirDates() {
        // Starts a new activity for each league, so every check begins from Live Scores with no
        // earlier fixtures screen in the container.
        for (String[] screen : SCREENS) {
            MainActivity activity = Host.start();
            Host.open(activity, screen[0]);

            assertEquals(expected(screen), Host.screen(activity));
        }
    }

    /** A heading row of th cells and a date row inside a fixtures table are passed over, not the end of the list. */
    @Test
    public void rowsThatAreNotFixturesDoNotHideTheFixturesAfterThem() throws Exception {
        // The same page is used for every league: a th heading row, a fixture, a one-cell date
        // row, then a second fixture. The expected list holds only the two fixtures, so neither
        // odd row may add a line or stop the rows after it from being read.
        String page = "<html><body><div class=\"block640\"><table class=\"fixturestable\">"
                + "<tr><th>Home</th><th></th><th>Away</th><th>Venue</th><th>Time</th></tr>"
                + "<tr><td>Arsenal</td><td>vs</td><td>Chelsea</td><td>Emirates Stadium</td><td>14:30</td></tr>"
                + "<tr><td>Sunday 20 December 2026</td></tr>"
                + "<tr><td>Liverpool</td><td>vs</td><td>Everton</td><td>Anfield</td><td>17:00</td></tr>"
                + "</table></div></body></html>";
        // Writes the same page under six league paths. The loop below then expects every SCREENS
        // entry to show these two fixtures.
        for (String league : new String[] {"premier-league", "spain", "italy", "germany", "france", "uefa-champions-league"}) {
            write("www.supersport.com/football/" + league + "/fixtures", page.getBytes("UTF-8"));
        }
        // The activity starts while stubs/site is still served, so its start screen loads
        // normally. Only the fixtures screens opened afterwards read the temporary folder.
        MainActivity activity = Host.start();
        StandInWeb.serve(emptySite.getRoot());
        for (String[] screen : SCREENS) {
            Host.open(activity, screen[0]);

            assertEquals(expected(new String[] {screen[0], "Arsenal|Chelsea|Emirates Stadium|14:30",
                    "Liverpool|Everton|Anfield|17:00"}), Host.screen(activity));
        }
    }

    /**
     * Creates the parent folders first, because the path nests a host and folders under the
     * temporary root.
     */
    private void write(String path, byte[] content) throws Exception {
        File file = new File(emptySite.getRoot(), path);
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), content);
    }

    /** The screen keeps one load across a turn of the device, so each fixture shows once. */
    @Test
    public void turningTheDeviceWhileFixturesLoadShowsEachFixtureOnce() {
        // setup takes the activity through create, start and resume, so the start screen is
        // already in place.
        ActivityController<MainActivity> app = Robolectric.buildActivity(MainActivity.class).setup();
        Host.settle(app.get());
        Host.choose(app.get(), SCREENS[0][0]);
        // idle runs the queued fragment transaction, so the fixtures screen exists before recreate
        // destroys the activity.
        shadowOf(Looper.getMainLooper()).idle();
        // recreate rebuilds the activity in the same way a device rotation does. Host.settle then
        // runs again on the new instance before its screen is read.
        app.recreate();
        Host.settle(app.get());

        List<String> expected = expected(SCREENS[0]);
        List<String> shown = Host.screen(app.get());
        // The title line is removed from both lists. Only the fixture lines must match exactly, so
        // a second load would show up as extra lines.
        assertEquals(expected.subList(1, expected.size()), shown.subList(1, shown.size()));
    }

    @Test
    public void unreachablePageShowsTheNetworkErrorAfterItsRetries() throws Exception {
        // Served before start, so every page is absent, including the one for the start screen.
        StandInWeb.serve(emptySite.getRoot());
        MainActivity activity = Host.start();
        Host.open(activity, "Premier League/Fixtures");

        // Expected: the title, the network message and one toast line, with no fixture lines.
        assertEquals(Arrays.asList("Premier League Fixtures", "Network Problem. Please Try Again.",
                "Toast: Connection Error!"), Host.screen(activity));
    }

    @Test
    public void leavingAFixturesScreenBeforeItsPageFailsKeepsTheAppRunning() throws Exception {
        StandInWeb.serve(emptySite.getRoot());
        for (String[] screen : SCREENS) {
            MainActivity activity = Host.start();
            // Opens the fixtures screen and then replaces it at once with Watch Live. The expected
            // lines are Watch Live's own, so the fixtures screen must add nothing when its load
            // ends.
            Host.choose(activity, screen[0]);
            Host.open(activity, "Watch Live");

            assertEquals(Arrays.asList("Watch Live", "Network Problem. Please Try Again.",
                    "Toast: Connection Error!"), Host.screen(activity));
        }
    }
}
