/*
 * Binds live score rows. getView reuses a recycled row or inflates live_score_row, then copies
 * nine text views from the liveScoreItem at that position, with forename and surname joined into
 * one player line. Every view is set on each call, so a recycled row never keeps the previous
 * match's text.
 */
package com.ex.codeden.FootballApp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists live scores: competition code, home team and score, "VS", away team and score, and the
 * player, minute and info of the event when it has them.
 */
public class liveScoreAdapter extends BaseAdapter {

    Context context;
    ArrayList<liveScoreItem> scoreList;

    public liveScoreAdapter(Context context, ArrayList<liveScoreItem> scoreList) {
        this.context = context;
        this.scoreList = scoreList;
    }

    @Override
    public int getCount() {
        return scoreList.size();
    }

    @Override
    public liveScoreItem getItem(int i) {
        return scoreList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever scoreList changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.live_score_row, null);
        }
        // The player line joins forename and surname with one space and then trims it. Two empty
        // names therefore give an empty line rather than a single space, and a lone surname shows
        // with no leading space.
        liveScoreItem score = scoreList.get(i);
        ((TextView) view.findViewById(R.id.competitionCode)).setText(score.competitionCode);
        ((TextView) view.findViewById(R.id.homeTeamName)).setText(score.homeTeamName);
        ((TextView) view.findViewById(R.id.homeTeamScore)).setText(score.homeTeamScore);
        ((TextView) view.findViewById(R.id.vs)).setText(score.vs);
        ((TextView) view.findViewById(R.id.awayTeamScore)).setText(score.awayTeamScore);
        ((TextView) view.findViewById(R.id.awayTeamName)).setText(score.awayTeamName);
        // Events without player details leave these three empty.
        ((TextView) view.findViewById(R.id.player)).setText((score.forename + " " + score.surname).trim());
        ((TextView) view.findViewById(R.id.minutes)).setText(score.minutes);
        ((TextView) view.findViewById(R.id.info)).setText(score.info);
        return view;
    }
}
