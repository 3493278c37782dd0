/*
 * Keeps a single activity for the whole app. onCreate installs the toolbar, calls ads() to start
 * an interstitial load, and adds the first screen only on a fresh start. After that, each menu tap
 * goes through screenFor, which builds a fragment, and then through show, which swaps that
 * fragment into the container. displayInterstitial reads the field that ads() assigns, so it needs
 * onCreate to have run first.
 */
package com.ex.codeden.FootballApp;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

/**
 * Hosts every screen: the toolbar, set as action bar, above a container that holds one fragment.
 * Live Scores opens on start, and the options menu opens the others.
 */
public class MainActivity extends AppCompatActivity {

    /**
     * Set only in ads(). onCreate calls ads() before any menu tap, so the field is non-null once
     * onCreate has returned.
     */
    private InterstitialAd interstitial;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        setSupportActionBar(findViewById(R.id.toolbar));
        ads();
        // On recreation the fragment manager restores the screen that was showing. Calling show
        // here would replace that screen with a new Live Scores.
        if (savedInstanceState == null) {
            show(new LiveScore());
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        // Returning true lets the menu inflated from R.menu.main be displayed.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Fragment screen = screenFor(item.getItemId());
        // Any id that screenFor does not map goes to the default handling, and the toolbar title
        // is left unchanged.
        if (screen == null) {
            return super.onOptionsItemSelected(item);
        }
        // Screens that set no toolbar title of their own keep the menu title.
        ((Toolbar) findViewById(R.id.toolbar)).setTitle("  " + item.getTitle());
        show(screen);
        return true;
    }

    /**
     * Builds a new fragment on every call, so choosing the screen already shown starts it over
     * rather than reusing the old instance. Any id not listed gives null.
     */
    private Fragment screenFor(int id) {
        switch (id) {
            case R.id.live_scores: return new LiveScore();
            case R.id.scores: return new scr();
            case R.id.news: return new nws();
            case R.id.watch_live: return new watch();
            case R.id.player_rankings: return new PlyrRank();
            case R.id.player_ratings: return new FragmentPlayerRanking();
            case R.id.club_rankings: return new FragmentClubRatings();
            case R.id.team_rankings: return new FragmentInterTeamRanking();
            case R.id.epl_fixtures: return new EPLFixtures();
            case R.id.epl_results: return new EPLRessults();
            case R.id.epl_table: return new EPLPointsTable();
            case R.id.spanish_fixtures: return new SpanishLeagueFixturesFragment();
            case R.id.spanish_results: return new SpanishLeagueResultsFragment();
            case R.id.spanish_table: return new SpanishLeaguePointsTableFragment();
            case R.id.italian_fixtures: return new ItalianSerieAFixtures();
            case R.id.italian_results: return new ItalianSerieAResults();
            case R.id.italian_table: return new ItalianSerieAPointsTable();
            case R.id.german_fixtures: return new GermanBundesligaFixtures();
            case R.id.german_results: return new GermanBundesligaResults();
            case R.id.german_table: return new GermanBundesligaPointsTable();
            case R.id.french_fixtures: return new FrenchLeagueFixtures();
            case R.id.french_results: return new FrenchLeagueResults();
            case R.id.french_table: return new FrenchLeaguePointsTable();
            case R.id.cpl_fixtures: return new CPLFixtures();
            case R.id.cpl_results: return new CPLResults();
            case R.id.cpl_table: return new CPLPointsTable();
            default: return null;
        }
    }

    /**
     * replace removes every fragment in the container before adding this one. commit only
     * schedules the transaction, so the new screen appears on a later pass of the main looper, not
     * when this method returns.
     */
    private void show(Fragment screen) {
        getSupportFragmentManager().beginTransaction().replace(R.id.container, screen).commit();
    }

    public void ads()
    {
        // Only the device named in the request is marked as a test device.
        AdRequest adRequest = new AdRequest.Builder()
                // Check the LogCat to get your test device ID
                .addTestDevice("D830847B360FE604C39936AA307BA40F")
                .build();
        interstitial = new InterstitialAd(MainActivity.this);
        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
        // Loading is asynchronous, and isLoaded stays false until it completes.
        interstitial.loadAd(adRequest);// Begin loading your interstitial.
    }

    public void displayInterstitial() {
        // Does nothing if loading has not finished or has failed. It does not retry.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
