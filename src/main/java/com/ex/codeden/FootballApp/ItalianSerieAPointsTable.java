/*
 * Loads a league standings table from a web page in the background and lays it out as five text
 * columns under fixed headers. onCreateView binds the views and starts a JsoupAsyncTask. Its
 * doInBackground downloads the page and selects the table rows. onPostExecute then runs on the UI
 * thread and either retries, shows an error panel, or fills the columns. The fragment's retryCount
 * is shared by the chain of tasks, and the jsoupAsyncTask field always holds the newest task, so
 * onDestroyView cancels whichever attempt is running.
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

import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ItalianSerieAPointsTable extends Fragment {

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String htmlPageUrl = "http://www.skysports.com/serie-a-table";
    private Document htmlDocument;
    private String htmlContentInStringFormat;
    /**
     * The tv_ views are the data columns, each receiving one block of text per table row; the
     * unprefixed views hold the fixed headers.
     */
    ProgressBar progressBar;
    TextView teamname,played,won,lost,points;
    TextView tv_teamname,tv_played,tv_won,tv_lost,tv_points;
    RelativeLayout Rel;
    private String mParam1;
    private String mParam2;
    JsoupAsyncTask jsoupAsyncTask;
    LinearLayout linear,linearLayout;
    private OnFragmentInteractionListener mListener;
    /**
     * Counts failed attempts for this fragment instance. It is only ever increased, so it is not
     * reset when the view is created again.
     */
    int retryCount=0;

    public ItalianSerieAPointsTable() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the arguments bundle, which the framework keeps when it recreates the
     * fragment, so onCreate can restore them.
     */
    public static ItalianSerieAPointsTable newInstance(String param1, String param2) {
        ItalianSerieAPointsTable fragment = new ItalianSerieAPointsTable();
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

        View view = inflater.inflate(R.layout.fragment_italian_serie_apoints_table, container, false);

        progressBar=view.findViewById(R.id.progressBar);
        tv_teamname=view.findViewById(R.id.teamname);
        tv_played=view.findViewById(R.id.played);
        tv_won=view.findViewById(R.id.won);
        tv_lost=view.findViewById(R.id. lost);
        tv_points=view.findViewById(R.id. points);
        Rel=view.findViewById(R.id.ItalianRel);
        /*Main Headers*/
        teamname=view.findViewById(R.id.EPLTeam);
        played=view.findViewById(R.id.EPLP);
        won=view.findViewById(R.id.EPLW);
        lost=view.findViewById(R.id. EPLL);
        points=view.findViewById(R.id. EPLPnts);

        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
        tv_teamname.setTypeface(custom_font);
        tv_played.setTypeface(custom_font);
        tv_won.setTypeface(custom_font);
        tv_lost. setTypeface(custom_font);
        tv_points. setTypeface(custom_font);

        teamname.setTypeface(custom_font);
        played.setTypeface(custom_font);
        won.setTypeface(custom_font);
        lost. setTypeface(custom_font);
        points. setTypeface(custom_font);

        custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/head.ttf");

        linear=view.findViewById(R.id.ll);




        // Each new view starts its own load. Keeping the task in the field lets onDestroyView
        // cancel it.
        jsoupAsyncTask =new JsoupAsyncTask();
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

    /**
     * Makes one download attempt. doInBackground runs off the UI thread and only records its
     * outcome in rows or exceptionToBeThrown. AsyncTask hands those fields to onPostExecute on the
     * UI thread, which decides what to show.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        /**
         * Null means the attempt succeeded. Any exception from the download or the table lookup is
         * stored here instead of being thrown.
         */
        private Exception exceptionToBeThrown;
        Elements rows;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // The page is fetched twice: this first document only supplies the title kept in
                // htmlContentInStringFormat, and rows are taken from the second one.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat = htmlDocument.title();
                Document doc = Jsoup.connect(htmlPageUrl).get();
                // get(0) throws when the page has no table of this class, which sends the attempt
                // down the retry path like a network error.
                Elements divChildrn = doc.select("table.standing-table__table");
                rows=divChildrn.get(0).select("tr");



            } catch (Exception e) {
                e.printStackTrace();
                exceptionToBeThrown=e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hidden on every outcome; a retry task shows it again in its own onPreExecute.
            progressBar.setVisibility(View.GONE);
            // Failures at retryCount 0 and 1 each start a new task, so the error panel appears on
            // the third failed attempt.
            if (exceptionToBeThrown != null) {
                // give up and show the error after two retries
                if(retryCount==2) {

                    // Error panel: an error image and a message are added to linear, and a toast
                    // is shown.
                    LinearLayout.LayoutParams lp = new
                            LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    ImageView img1=new ImageView(getActivity());
                    img1.setLayoutParams(lp);
                    LinearLayout.LayoutParams imgparams = new
                            LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    imgparams.gravity=Gravity.CENTER;
                    img1.setLayoutParams(imgparams);
                    img1.getLayoutParams().height=120;
                    img1.getLayoutParams().width=120;
                    img1.setImageResource(R.drawable.error);

                    linear.addView(img1);
                    TextView tv=new TextView(getActivity());
                    LinearLayout.LayoutParams params = new
                            LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    tv.setLayoutParams(params);
                    tv.setTextColor(Color.WHITE);

                    tv.setGravity(Gravity.CENTER);
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    tv.setTextSize(16);
                    tv.setTypeface(custom_font);

                    tv.setPadding(20,10,20,2);

                    tv.setText("Network Problem. Please Try Again.");
                    linear.addView(tv);

                    Toast.makeText(getActivity(),"Connection Error!",Toast.LENGTH_SHORT).show();
                    // This refers to the task stored in the field, the one now finishing.
                    jsoupAsyncTask.cancel(true);
                }
                else {

                    retryCount=retryCount+1;

                    // The field follows the retry, so leaving the screen ends it too.
                    jsoupAsyncTask =new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }

            }


            else
            {
                Rel.setVisibility(View.VISIBLE);
            }

            // Runs after failures too. In that case rows is null: the headers are still set, and
            // the exception from the loop is caught and logged.
            try {
                teamname.setText("TEAM");
                played.setText("P");
                won.setText("W");
                lost.setText("L");
                points.setText("PNTS");
                // A row with no td cells leaves all five strings empty, yet it still appends blank
                // lines to each column.
                for (int j = 0; j < rows.size(); j++) {
                    Element data = rows.get(j);
                    Elements a = data.select("td");

                    String teamName="";String played = "" ;String won = "";
                    String lost = "";String points = "";
                    // Every pass reads the same fixed cells, so the result is the text of cells 1,
                    // 2, 3, 5 and 9. For a row of 10 cells, w runs 10 times with the same outcome.
                    // A row with at least one but fewer than 10 cells throws on one of these gets,
                    // which jumps to the catch and ends the loop, so later rows are not shown.
                    for (int w = 0; w < a.size(); w++) {
                        teamName= a.get(1).text();
                        played= a.get(2).text();
                        won= a.get(3).text();
                        lost= a.get(5).text();
                        points= a.get(9).text();

                    }
                    Log.i("mytag", "Team name is " + teamName);
                    Log.i("mytag", "played " + played);
                    Log.i("mytag", "won " + won);
                    Log.i("mytag", "lost " + lost);
                    Log.i("mytag", "points " + points);

                    Log.i("mytag", "siz "+a.size());
                    // Each value takes one line plus a blank line, so the five separate columns
                    // stay level row for row as long as no value wraps.
                    tv_teamname.append( teamName  + "\n\n");
                    tv_played.append( played + "\n\n");
                    tv_won.append(won + "\n\n");
                    tv_lost.append( lost + "\n\n");
                    tv_points.append( points + "\n\n");
                }

            } catch (Exception eq) {
                // Whatever was appended before the exception stays on screen.
                Log.i("Exception", "Exception is"+eq.toString());
            }

        }
    }

}
