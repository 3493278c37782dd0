/*
 * Backs the club list. getView reuses a recycled row or inflates team_rank_row, then fills in the
 * rank, name, league and a single combined ratings line. Because the rank comes from the position
 * and not from the item, it matches the real order only when teamList is already sorted best
 * first.
 */
package com.ex.codeden.FootballApp;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists clubs with their rank, name, league and ATT/MID/DEF/OVR ratings. As in PlyrAdapter, the
 * rank is taken from the row position.
 */
public class TeamRankAdapter extends BaseAdapter {

    Context context;
    ArrayList<TeamRankItem> teamList;

    public TeamRankAdapter(Context context, ArrayList<TeamRankItem> teamList) {
        this.context = context;
        this.teamList = teamList;
    }

    @Override
    public int getCount() {
        return teamList.size();
    }

    @Override
    public TeamRankItem getItem(int i) {
        return teamList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so ids shift whenever the list changes.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.team_rank_row, null);
        }
        TeamRankItem team = teamList.get(i);
        // The font is read from assets on every bind, and only the rank view receives it. The
        // other three views keep the font set in the layout.
        Typeface custom_fontb = Typeface.createFromAsset(context.getAssets(), "fonts/steelfish.ttf");
        TextView rank = view.findViewById(R.id.teamRank);
        rank.setTypeface(custom_fontb);
        // Positions start at 0, so the first row shows 1. For example, position 2 shows rank 3.
        rank.setText(String.valueOf(i + 1));
        ((TextView) view.findViewById(R.id.teamName)).setText(team.Name);
        ((TextView) view.findViewById(R.id.teamLeague)).setText(team.League);
        ((TextView) view.findViewById(R.id.teamRatings)).setText(
                "ATT " + team.ATT + "  MID " + team.MID + "  DEF " + team.DEF + "  OVR " + team.OVR);
        return view;
    }
}
