/*
 * BaseAdapter that shows a list of PlayerItem as ranked rows. Each row has a 1-based rank taken
 * from its list position, the player's name and nationality, all in the steelfish font. Recycled
 * row views are reused, and a layout is inflated only when none is passed in.
 */
package com.ex.codeden.FootballApp;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class PlyrAdapter extends BaseAdapter {

    Context context;
    ArrayList<PlayerItem> playerList;

    public PlyrAdapter(Context context, ArrayList<PlayerItem> playerList) {
        this.context = context;
        this.playerList = playerList;

    }

    @Override
    public int getCount() {
        return playerList.size();
    }

    @Override
    public PlayerItem getItem(int i) {
        return playerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Every row reports the same id, 0.
        return 0;
    }

    Typeface custom_fontb;
    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = View.inflate(context, R.layout.plyrrnk, null);
            // rank is local to this block; the log prints rank+1, so position 0 logs "2".
            int rank=i+1;

            Log.i("tg",String.valueOf(rank+1));
        }


        PlayerItem currentPlayer = playerList.get(i);
        TextView titlee = view.findViewById(R.id.textView1);
         // The rank follows the list position and not any stored field: position 0 shows "1",
         // position 9 shows "10".
         int rnk=i+1;
        titlee.setText(String.valueOf(rnk));

        // The font is loaded again on every call and kept in the custom_fontb field.
        custom_fontb = Typeface.createFromAsset(context.getAssets(), "fonts/steelfish.ttf");
        titlee.setTypeface(custom_fontb);

        TextView tvTitle = view.findViewById(R.id.name);
        tvTitle.setTypeface(custom_fontb);
        TextView Nationality = view.findViewById(R.id.national);
        Nationality.setTypeface(custom_fontb);
        tvTitle.setText(currentPlayer.Name);
        Nationality.setText(currentPlayer.Nationality);

        return view;
    }


}
