/*
 * Robolectric tests for the News screen and the detail view opened from it. Each list line pairs
 * an item's title and date, as NewsAdapter binds them. A tap is expected to show
 * NewsDetailActivity's title, date, description and link in that order. Other tests serve a
 * one-item RSS file or an empty folder instead of stubs/site, to cover an item with a single media
 * tag, an absent feed, and leaving News before its load fails.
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
public class NewsTest {

    /**
     * Empty unless a test writes the feed file into it.
     */
    @Rule
    public TemporaryFolder empty = new TemporaryFolder();

    @Before
    public void web() throws Exception {
        StandInWeb.serve(new File("stubs/site"));
    }

    @Test
    public void newsListsTheFeedsTitlesAndDates() {
        MainActivity activity = Host.start();
        // The expected title is "Football News" rather than the menu title "News", so the News
        // screen sets a toolbar title of its own.
        Host.open(activity, "News");

        assertEquals(Arrays.asList("Football News",
                "Arsenal eye return to the top as Chelsea come to the Emirates  Thu, 17 Dec 2026 10:30:00 GMT",
                "Liverpool v Everton: five things to watch in the Anfield derby  Wed, 16 Dec 2026 18:15:00 GMT",
                "Newcastle plan St James' Park expansion to 65,000 seats  Wed, 16 Dec 2026 09:45:00 GMT"),
                Host.screen(activity));
    }

    @Test
    public void tappingAnItemOpensItsDetails() {
        MainActivity activity = Host.start();
        Host.open(activity, "News");

        // Tapping row 1 is expected to open the item at the top of the list, with its lines in the
        // order NewsDetailActivity fills its views.
        assertEquals(Arrays.asList("News Details",
                "Arsenal eye return to the top as Chelsea come to the Emirates",
                "Thu, 17 Dec 2026 10:30:00 GMT",
                "A win on Saturday would put Arsenal back above Manchester City before Christmas."
                        + " Chelsea have lost only once away from home this season.",
                "https://www.theguardian.com/football/2026/dec/17/arsenal-chelsea-preview-emirates"),
                Host.tap(activity, 1));
    }

    /** An item with a single media:content tag is listed like the others. */
    @Test
    public void anItemWithOneImageIsListed() throws Exception {
        // Placed at the feed's host and path under the temporary root, which is served only after
        // the activity starts.
        File feed = new File(empty.getRoot(), "www.theguardian.com/football/rss");
        feed.getParentFile().mkdirs();
        // A minimal RSS item: title, date, and a single media:content with width and url, and no
        // description or link.
        Files.write(feed.toPath(), ("<rss xmlns:media=\"http://search.yahoo.com/mrss/\"><channel><item>"
                + "<title>Spurs sign a winger</title><pubDate>Thu, 17 Dec 2026 08:00:00 GMT</pubDate>"
                + "<media:content width=\"140\" url=\"https://i.guim.co.uk/img/1.jpg?width=140\"></media:content>"
                + "</item></channel></rss>").getBytes("UTF-8"));
        // Starting before the switch lets Live Scores load from stubs/site, so only News reads the
        // one-item feed.
        MainActivity activity = Host.start();
        StandInWeb.serve(empty.getRoot());
        Host.open(activity, "News");

        assertEquals(Arrays.asList("Football News", "Spurs sign a winger  Thu, 17 Dec 2026 08:00:00 GMT"),
                Host.screen(activity));
    }

    @Test
    public void missingFeedShowsTheNetworkMessage() throws Exception {
        // Served before start, so the start screen's feed is absent as well.
        StandInWeb.serve(empty.getRoot());
        MainActivity activity = Host.start();
        Host.open(activity, "News");

        assertEquals(Arrays.asList("Football News", "Network Problem. Please Try Again.",
                "Toast: Connection Error!"), Host.screen(activity));
    }

    @Test
    public void leavingNewsBeforeItsFeedFailsKeepsTheAppRunning() throws Exception {
        StandInWeb.serve(empty.getRoot());
        MainActivity activity = Host.start();
        // Opens News and then replaces it at once with Watch Live. The expected lines are Watch
        // Live's own failure, so the replaced News screen must add nothing when its load ends.
        Host.choose(activity, "News");
        Host.open(activity, "Watch Live");

        assertEquals(Arrays.asList("Watch Live", "Network Problem. Please Try Again.",
                "Toast: Connection Error!"), Host.screen(activity));
    }
}
