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
public class LiveScoreTest {

    @Before
    public void web() throws Exception {
        StandInWeb.serve(new File("stubs/site"));
    }

    @Test
    public void startShowsTheFeedsLiveScores() {
        MainActivity activity = Host.start();

        assertEquals(Arrays.asList("Live Scores", "Reload",
                "EPL  Arsenal  2  VS  1  Chelsea  Bukayo Saka  78  Goal",
                "LIGA  Real Madrid  0  VS  0  Sevilla",
                "SA  Napoli  1  VS  3  AC Milan  Rafael Leao  64  Penalty",
                "BL  Borussia Dortmund  1  VS  1  Bayern Munich"), Host.screen(activity));
    }
}
