/*
 * Shows a league standings table by downloading a web page with Jsoup and appending team, played,
 * won, lost and points into five column TextViews, one line per table row. onCreateView binds the
 * header and column views, applies the asset font, calls MainActivity.ads() and starts a
 * JsoupAsyncTask, so the host activity must be MainActivity or the cast throws. The download,
 * retry counting and cancelling in onDestroyView follow the same pattern as the fixtures screen.
 * After every attempt, successful or not, onPostExecute calls MainActivity.displayInterstitial()
 * and then tries to fill the columns from the parsed rows.
 */
package com.ex.codeden.FootballApp;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link CPLPointsTable#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CPLPointsTable extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    private Document htmlDocument;
    /**
     * Every task downloads this page; the standings come from the tr elements under its first
     * div.page-filters__offset.
     */
    private String htmlPageUrl = "http://www.skysports.com/champions-league-table";
    private String htmlContentInStringFormat;

    /**
     * The five tv_ views each hold one column, built up by appending one line per row; the HD_
     * views are their headers, given text in onPostExecute.
     */
    TextView tv_teamname, tv_played, tv_won, tv_lost, tv_points, HD_Team, HD_P, HD_W, HD_L, HD_PTS;
    RelativeLayout Rl;
    ProgressBar progressBar;
    LinearLayout linear;
    JsoupAsyncTask jsoupAsyncTask;
    /**
     * Counts failed downloads across retry tasks; the error views appear once it is 2 and another
     * attempt fails.
     */
    int retryCount = 0;

    public CPLPointsTable() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CPLPointsTable.
     */
    public static CPLPointsTable newInstance(String param1, String param2) {
        CPLPointsTable fragment = new CPLPointsTable();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cplpoints_table, container, false);
        progressBar = view.findViewById(R.id.progressBar);

        linear = view.findViewById(R.id.CPLpointstableMssg);
        Rl = view.findViewById(R.id.CPLPointsTableRelativeLayout);
        tv_teamname = view.findViewById(R.id.teamname);
        tv_played = view.findViewById(R.id.played);
        tv_won = view.findViewById(R.id.won);
        tv_lost = view.findViewById(R.id.lost);
        tv_points = view.findViewById(R.id.points);

        HD_Team = view.findViewById(R.id.HDTeam);
        HD_P = view.findViewById(R.id.HDP);
        HD_W = view.findViewById(R.id.HDW);
        HD_L = view.findViewById(R.id.HDL);
        HD_PTS = view.findViewById(R.id.HDPts);

        // The font is loaded once here and shared by all ten header and column views.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");

        HD_Team.setTypeface(custom_font);
        HD_P.setTypeface(custom_font);
        HD_W.setTypeface(custom_font);
        HD_L.setTypeface(custom_font);
        HD_PTS.setTypeface(custom_font);

        tv_teamname.setTypeface(custom_font);
        tv_played.setTypeface(custom_font);
        tv_won.setTypeface(custom_font);
        tv_lost.setTypeface(custom_font);
        tv_points.setTypeface(custom_font);

        ((MainActivity) getActivity()).ads();

        // The task started here is stored in the field so that onDestroyView can cancel it, or the
        // retry that replaces it.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();

        return view;
    }

    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen ends its loading and retries: the views they fill are gone.
        jsoupAsyncTask.cancel(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        /**
         * Stays null unless doInBackground gets through the select without an exception.
         */
        Elements rows;
        private Exception exceptionToBeThrown;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat = htmlDocument.title();
                Document doc = Jsoup.connect(htmlPageUrl).get();
                // Every tr under the first matching div, header rows included; get(0) throws when
                // no such div exists, which sends this attempt down the retry path.
                rows = doc.select("div.page-filters__offset").get(0).select("tr");


            } catch (Exception e) {
                e.printStackTrace();
                exceptionToBeThrown = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            if (exceptionToBeThrown != null) {
                // Retry the download twice before showing the error message
                if (retryCount == 2) {

                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    layoutParams.gravity = Gravity.CENTER;
                    img1.setLayoutParams(layoutParams);
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);

                    linear.addView(img1);

                    TextView textView1 = new TextView(getActivity());
                    textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView1.setTextColor(Color.WHITE);
                    textView1.setGravity(Gravity.CENTER);
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    textView1.setTextSize(16);
                    textView1.setTypeface(custom_font);
                    textView1.setPadding(20, 10, 20, 2);
                    textView1.setText("Network Problem. Please Try Again.");

                    linear.addView(textView1);

                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                    jsoupAsyncTask.cancel(true);
                } else {
                    // retryCount is a fragment field, so it counts failures across the separate
                    // retry tasks; the error views appear on the third failure.
                    retryCount = retryCount + 1;
                    // A fresh task is required because an AsyncTask instance runs only once. The
                    // field follows it, so leaving the screen ends the retry too.
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }
            } else {
                // The standings container becomes visible only after a successful download.
                Rl.setVisibility(View.VISIBLE);
            }
            ((MainActivity) getActivity()).displayInterstitial();


            // This block also runs after a failed attempt. There rows is still null, because each
            // retry is a new task instance. rows.size() then throws, and the catch below only
            // logs it.
            try {

                // Header labels are set on every attempt, before any row is read, so they appear
                // even if filling the rows fails.
                HD_Team.setText("TEAM");
                HD_P.setText("P");
                HD_L.setText("L");
                HD_W.setText("W");
                HD_PTS.setText("PTS");

                for (int j = 0; j < rows.size(); j++) {

                    Element data = rows.get(j);
                    Elements cells = data.select("td");

                    // Values start empty, so a row with no td cells, such as a header row of th
                    // cells, still adds a blank line to every column and keeps the columns lined
                    // up.
                    String teamName = "";
                    String played = "";
                    String won = "";
                    String lost = "";
                    String points = "";

                    // Each pass assigns the same fixed cells: 1 is the team, 2 played, 3 won, 5
                    // lost and 9 points. A row with td cells but fewer than ten of them throws at
                    // one of these reads, which ends the loop and leaves the earlier rows in
                    // place.
                    for (int w = 0; w < cells.size(); w++) {

                        teamName = cells.get(1).text();
                        played = cells.get(2).text();
                        won = cells.get(3).text();
                        lost = cells.get(5).text();
                        points = cells.get(9).text();


                    }
                    Log.i("mytag", "Team name is " + teamName);
                    Log.i("mytag", "played " + played);
                    Log.i("mytag", "won " + won);
                    Log.i("mytag", "lost " + lost);
                    Log.i("mytag", "points " + points + "");

                    Log.i("mytag", "siz " + cells.size());

                    // Each row adds its value plus a blank line to every column, so row n sits on
                    // the same line in all five columns.
                    tv_teamname.append(teamName + "\n\n");
                    tv_played.append(played + "\n\n");
                    tv_won.append(won + "\n\n");
                    tv_lost.append(lost + "\n\n");
                    tv_points.append(points + "\n\n");

                }
            } catch (Exception eq) {

                Log.i("Exception", "Exception is" + eq.toString());

            }
        }
    }
}
