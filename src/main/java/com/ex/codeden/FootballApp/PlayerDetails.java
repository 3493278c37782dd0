/*
 * Activity that shows the details of one player. It reads a serialized PlayerItem from the
 * "newsitem" extra and the player's rank from the int "pos" extra. It fills the text fields with
 * the steelfish font, prefixing each value except name and rank with a space. It also loads a
 * banner ad and, through ads(), an interstitial that displayInterstitial can show later. The
 * toolbar gets a back icon that calls onBackPressed, and its title text is restyled.
 */
package com.ex.codeden.FootballApp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

public class PlayerDetails extends AppCompatActivity {


    ImageView  img,img2,img3,img4;
    TextView   Name,Nationality,Age,PrfPos,Hits,Pot,Team,rank,rank1;
    InterstitialAd mInterstitialAd;
    private InterstitialAd interstitial;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_player_details);
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder()
                // Check the LogCat to get your test device ID
                .addTestDevice("D830847B360FE604C39936AA307BA40F")
                .build();
        mAdView.loadAd(adRequest);
        ads();



        Name= findViewById(R.id.PlayerDetailName);
        Nationality= findViewById(R.id.PlayerDetailNationality);
        Age=findViewById(R.id.PlayerDetailAge);
        PrfPos=findViewById(R.id.PlayerDetailPfPos);
        Hits=findViewById(R.id.PlayerDetailHits);
        Pot=findViewById(R.id.PlayerDetailPOT);
        Team=findViewById(R.id.PlayerDetailTeam);
        rank=findViewById(R.id.PlayerDetailRank);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backicon));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        toolbar.setTitle("  Player Details");
        toolbar.setLogo(R.mipmap.plyrank);
        // The title TextView exists as a toolbar child only after setTitle above, so this loop
        // must run after it; the logo is an ImageView and is skipped.
        for(int i=0;i<toolbar.getChildCount();i++)
        {
            View view=toolbar.getChildAt(i);
            if(view instanceof TextView) {
                TextView txtView=(TextView)view;
                Typeface myCustomFont =  Typeface.createFromAsset(getAssets(),  "fonts/steelfish.ttf");
                txtView.setTypeface(myCustomFont);
                txtView.setTextSize(26);
                txtView.setTextColor(Color.WHITE);
            }
        }

        // The launching intent must carry both extras: getExtras() is null without any extras, and
        // a missing "pos" key makes getInt return 0.
        PlayerItem playeritem= (PlayerItem) getIntent().getSerializableExtra("newsitem");
        int Rank= getIntent().getExtras().getInt("pos");
        Log.i("mytag",playeritem.image);
        Typeface custom_fontb = Typeface.createFromAsset(getApplication().getAssets(), "fonts/steelfish.ttf");

        Name.setTypeface(custom_fontb);
        Name.setText(playeritem.Name);

        Nationality.setTypeface(custom_fontb);
        Nationality.setText(" "+playeritem.Nationality);

        Age.setTypeface(custom_fontb);
        Age.setText(" "+playeritem.Age);

        PrfPos.setTypeface(custom_fontb);
        PrfPos.setText(" "+playeritem.PrefPos);

        Pot.setTypeface(custom_fontb);
        Pot.setText(" "+playeritem.POT);

        Hits.setTypeface(custom_fontb);
        Hits.setText(" "+playeritem.Hits);

        Team.setTypeface(custom_fontb);
        Team.setText(" "+playeritem.Team);

        rank.setTypeface(custom_fontb);
        // The rank is shown as a plain number, without the leading space used by the other fields.
        rank.setText(String.valueOf(Rank));

    }



    /**
     * Must run before displayInterstitial, which reads the interstitial field this method creates.
     */
    public void ads()
    {


        // Create the interstitial.
        AdRequest adRequest = new AdRequest.Builder()
                // Check the LogCat to get your test device ID
                .addTestDevice("D830847B360FE604C39936AA307BA40F")
                .build();
        interstitial = new InterstitialAd(PlayerDetails.this);
        interstitial.setAdUnitId(getString(R.string.admob_interstitial_id));
        interstitial.loadAd(adRequest);// Begin loading your interstitial.

    }
    public void displayInterstitial() {
        // Shows the interstitial only once loading has finished; before that the call does
        // nothing.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }
}
