package com.ex.codeden.FootballApp;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.Host;
import standin.StandInWeb;

@RunWith(RobolectricTestRunner.class)
public class ResultsTest {

    @Before
    public void web() throws Exception {
        StandInWeb.serve(new File("stubs/site"));
    }

    /** Each page has a match with scorers (five rows, venue last) and a goalless one (four rows, venue third). */
    @Test
    public void eachLeagueShowsItsResults() {
        String[][] screens = {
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
        for (String[] s : screens) {
            MainActivity activity = Host.start();
            Host.open(activity, s[0] + "/Results");

            assertEquals(Arrays.asList(s[0] + " Results",
                    s[1], s[2], "GOAL SCORERS : " + s[3], "! VENUE : " + s[4],
                    s[5], s[6], "GOAL SCORERS : Not Available", "! VENUE : " + s[7]), Host.screen(activity));
        }
    }
}
