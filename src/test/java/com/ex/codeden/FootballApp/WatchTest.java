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

        assertEquals(Arrays.asList("Watch Live",
                "Arsenal vs Chelsea - Premier League, Sat 19 Dec 14:30",
                "Real Madrid vs Sevilla - La Liga, Sat 19 Dec 21:00",
                "Napoli vs AC Milan - Serie A, Sun 20 Dec 20:45"), Host.screen(activity));
    }

    @Test
    public void tappingAnEntryViewsThatRowsLink() {
        MainActivity activity = Host.start();
        Host.open(activity, "Watch Live");

        assertEquals(Arrays.asList("Intent: android.intent.action.VIEW https://livelinks.example/stream/napoli-milan"),
                Host.tap(activity, 3));
    }

    @Test
    public void missingPageShowsTheNetworkMessage() throws Exception {
        StandInWeb.serve(empty.getRoot());
        MainActivity activity = Host.start();
        Host.open(activity, "Watch Live");

        assertEquals(Arrays.asList("Watch Live", "Network Problem. Please Try Again.",
                "Toast: Connection Error!"), Host.screen(activity));
    }
}
