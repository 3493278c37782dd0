/*
 * Builds the club detail screen in onCreate. It sets up the toolbar, reads the club item and its
 * rank from the intent, loads the steelfish font once, and passes each label through show. The
 * rank does not come from TeamRankItem, so the number displayed is exactly the position the caller
 * sent.
 */
package com.ex.codeden.FootballApp;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one club's details. It reads the "newsitem" extra as a TeamRankItem and the "pos" extra as
 * the rank to display.
 */
public class TeamDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backicon));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("  Club Details");
        toolbar.setLogo(R.mipmap.clubrnk);

        TeamRankItem teamitem = (TeamRankItem) getIntent().getSerializableExtra("newsitem");
        // getInt gives 0 when "pos" is absent, so the rank view would then read "0".
        int Rank = getIntent().getExtras().getInt("pos");
        // Loaded once here and shared by all seven views, instead of once per view.
        Typeface custom_fontb = Typeface.createFromAsset(getApplication().getAssets(), "fonts/steelfish.ttf");
        show(R.id.TeamDetailRank, String.valueOf(Rank), custom_fontb);
        show(R.id.TeamDetailName, teamitem.Name, custom_fontb);
        show(R.id.TeamDetailLeague, teamitem.League, custom_fontb);
        // The ratings are stored as strings and shown after their label. For example, an ATT of
        // "86" displays as "ATT 86".
        show(R.id.TeamDetailATT, "ATT " + teamitem.ATT, custom_fontb);
        show(R.id.TeamDetailMID, "MID " + teamitem.MID, custom_fontb);
        show(R.id.TeamDetailDEF, "DEF " + teamitem.DEF, custom_fontb);
        show(R.id.TeamDetailOVR, "OVR " + teamitem.OVR, custom_fontb);
    }

    /**
     * Sets the font and then the text on the view with this id in activity_team_detail.
     */
    private void show(int id, String text, Typeface font) {
        TextView view = findViewById(id);
        view.setTypeface(font);
        view.setText(text);
    }
}
