/*
 * Shows a league standings table scraped from a web page inside a fragment. onCreateView binds two
 * sets of five TextViews, gives them a font from the app's assets and starts a JsoupAsyncTask.
 * That task's doInBackground downloads and parses the page off the UI thread and keeps the table
 * rows in the task. Its onPostExecute then runs on the UI thread and does one of three things:
 * starts a fresh task, shows an error image and message after the third failure, or reveals the
 * table layout and appends one entry per row to each column view. The jsoupAsyncTask field always
 * holds the newest task, which onDestroyView cancels.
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

public class FrenchLeaguePointsTable extends Fragment {
    ProgressBar progressBar;
    LinearLayout linear;
    RelativeLayout Rel;
    /**
     * Retry counter for failed fetches. It is never reset, so it counts across every task this
     * fragment instance starts. The failures seen with retryCount at 0 and 1 each start one more
     * task, and the failure seen with retryCount at 2 shows the error view, so there are three
     * attempts at most.
     */
    int retryCount =0;
    /**
     * Two sets of columns: teamname, played, won, lost and points get the header labels, while the
     * tv_ views collect the data, one appended entry per table row.
     */
    TextView teamname,played,won,lost,points,tv_teamname,tv_played,tv_won,tv_lost,tv_points;
    JsoupAsyncTask jsoupAsyncTask;


    /**
     * Page fetched by every attempt; the parsing expects it to contain a table with class
     * standing-table__table.
     */
    private String htmlPageUrl = "http://www.skysports.com/ligue-1-table";
    private Document htmlDocument;
    private String htmlContentInStringFormat;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public FrenchLeaguePointsTable() {
    }

    public static FrenchLeaguePointsTable newInstance(String param1, String param2) {
        FrenchLeaguePointsTable fragment = new FrenchLeaguePointsTable();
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_french_league_points_table, container, false);
        progressBar = v.findViewById(R.id.progressBar);
        linear = v.findViewById(R.id.FLpointstableMssg);
        Rel = v.findViewById(R.id.FrenchRel);

        tv_teamname = v.findViewById(R.id.teamname);
        tv_played = v.findViewById(R.id.played);
        tv_won = v.findViewById(R.id.won);
        tv_lost = v.findViewById(R.id.lost);
        tv_points = v.findViewById(R.id.points);

        teamname = v.findViewById(R.id.EPLTeam);
        played = v.findViewById(R.id.EPLP);
        won = v.findViewById(R.id.EPLW);
        lost = v.findViewById(R.id.EPLL);
        points = v.findViewById(R.id.EPLPnts);

        // All ten header and column views share one steelfish typeface loaded from the app's
        // assets.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
        teamname.setTypeface(custom_font);
        played.setTypeface(custom_font);
        won.setTypeface(custom_font);
        lost.setTypeface(custom_font);
        points.setTypeface(custom_font);
        tv_teamname.setTypeface(custom_font);
        tv_played.setTypeface(custom_font);
        tv_won.setTypeface(custom_font);
        tv_lost.setTypeface(custom_font);
        tv_points.setTypeface(custom_font);

        Typeface.createFromAsset(getActivity().getAssets(), "fonts/head.ttf");
        // Loading starts as soon as the view exists; the task is kept in jsoupAsyncTask so
        // onDestroyView can cancel it.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();
        return v;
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
        /**
         * Table rows from the parse; it stays null when the fetch or parse fails, and
         * onPostExecute reads it either way.
         */
        Elements rows;
        ProgressDialog dialog;
        /**
         * Set by doInBackground when any step throws, so that onPostExecute, on the UI thread, can
         * choose between retrying and drawing instead of the worker thread failing.
         */
        private Exception exceptionToBeThrown;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before each attempt, so the spinner reappears for every retry
            // and is hidden again in onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // The page is downloaded twice: this first copy only supplies the title kept in
                // htmlContentInStringFormat, and the rows are parsed from the second copy below.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();

                htmlContentInStringFormat = htmlDocument.title();
                Document doc = Jsoup.connect(htmlPageUrl).get();
                Elements t = doc.select("table.standing-table__table");
                // get(0) throws when the page has no matching table, which lands in the catch and
                // makes this attempt count as failed.
                Element table = t.get(0);
                // select("tr") returns every row inside the table, header rows included, in
                // document order.
                rows = table.select("tr");

            } catch (Exception e) {
                e.printStackTrace();
                exceptionToBeThrown = e;
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // The spinner is hidden on every outcome, before deciding between retry, error view
            // and table.
            progressBar.setVisibility(View.GONE);
            if (exceptionToBeThrown != null) {
                // after two retries show the error message instead of trying again
                if (retryCount == 2) {

                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    // The size given to these params is replaced right after by the 120 by 120 set
                    // on them.
                    LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    p.gravity = Gravity.CENTER;
                    img1.setLayoutParams(p);
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);

                    linear.addView(img1);

                    TextView tv = new TextView(getActivity());
                    tv.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    tv.setTextColor(Color.WHITE);
                    tv.setGravity(Gravity.CENTER);
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    tv.setTextSize(16);
                    tv.setTypeface(custom_font);
                    tv.setPadding(20, 10, 20, 2);
                    tv.setText("Network Problem. Please Try Again.");

                    linear.addView(tv);
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                    jsoupAsyncTask.cancel(true);
                } else {
                    retryCount = retryCount + 1;
                    // The new task replaces the field so a later onDestroyView cancels the attempt
                    // that is actually running.
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }
            } else {
                // Only a successful attempt reveals Rel, the layout holding the table.
                Rel.setVisibility(View.VISIBLE);
            }

            // After a failed fetch rows is still null, so this block throws at the loop and the
            // catch only logs it. Rows are drawn only after a fetch that succeeded.
            try {


                // Header labels go into the first set of views; the row data goes into the tv_
                // views.
                teamname.setText("TEAM");
                played.setText("P");
                won.setText("W");
                lost.setText("L");
                points.setText("PNTS");

                for (int j=0;j<rows.size();j++){

                    Element row = rows.get(j);
                    Elements cols = row.select("td");
                    String teamName="";
                    String p="";
                    String w="";
                    String l="";
                    String pnts="";

                    // The loop reads the same fixed cells on each pass, so the result is cells 1,
                    // 2, 3, 5 and 9 of the row; a row with no td cells, such as one made of th
                    // cells, leaves all five strings empty and adds only blank lines.
                    for (int i=0;i<cols.size();i++){
                        // A row with some td cells but fewer than ten makes one of these get calls
                        // throw, which ends the whole loop in the catch below and keeps only the
                        // rows drawn so far.
                        teamName = cols.get(1).text();
                        p = cols.get(2).text();
                        w = cols.get(3).text();
                        l = cols.get(5).text();
                        pnts = cols.get(9).text();

                    }
                    Log.i("mytag","Team name is "+teamName);
                    Log.i("mytag","played "+p);
                    Log.i("mytag","won "+w);
                    Log.i("mytag","lost "+l);
                    Log.i("mytag","points "+pnts);
                    Log.i("mytag","siz "+cols.size());

                    // Each row appends exactly one entry, ending in two newlines, to each of the
                    // five column views, so entry n of every column belongs to the same team.
                    tv_teamname.append(teamName+"\n\n");
                    tv_played.append(p+"\n\n");
                    tv_won.append(w+"\n\n");
                    tv_lost.append(l+"\n\n");
                    tv_points.append(pnts+"\n\n");
                }
            }catch (Exception eq){
                Log.i("Exception","Exception is"+eq.toString());            }

        }
    }

}
