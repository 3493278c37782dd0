/*
 * Shows a football league points table scraped from a fixed web page. onCreateView binds the
 * column and heading views, applies the asset font and starts a JsoupAsyncTask. The task downloads
 * and parses the page off the UI thread. Its onPostExecute then runs on the UI thread and either
 * starts a fresh task, shows an error message, or appends one line per table row to five
 * side-by-side TextViews. retryCount and the jsoupAsyncTask field are shared by every attempt, and
 * each retry replaces the field, so onDestroyView cancels the latest attempt. The host activity
 * must be MainActivity, since both onCreateView and the success path cast to it.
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
 * Use the {@link SpanishLeaguePointsTableFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SpanishLeaguePointsTableFragment extends Fragment
{
    ProgressBar progressBar;
    JsoupAsyncTask jsoupAsyncTask;
    /**
     * One TextView per table column. Each row's value is appended to it followed by a blank line,
     * so the rows in all five columns line up vertically.
     */
    TextView tv_teamname;
    TextView tv_played;
    TextView tv_won;
    TextView tv_lost;
    TextView tv_points;
    /**
     * Heading views; their texts are set only when a fetch succeeds.
     */
    TextView HD_Team,HD_P,HD_L,HD_W,HD_PTS;
    /**
     * Container for the table; it is made visible only on the success path of onPostExecute.
     */
    RelativeLayout Rl;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Receives the error image and message that are added after the last failed attempt.
     */
    LinearLayout linear;
    /**
     * Number of retries already made. onPostExecute compares it with 2, and onCreateView resets
     * it, so at most three fetches run per created view.
     */
    int retryCount=0;
    /**
     * Written by each attempt's background step; only its title is read, into
     * htmlContentInStringFormat.
     */
    private Document htmlDocument;

    /**
     * Page that is downloaded and parsed for the table rows.
     */
    private String htmlPageUrl = "http://www.skysports.com/la-liga-table";
    private String htmlContentInStringFormat;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public SpanishLeaguePointsTableFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SpanishLeaguePointsTableFragment.

     */
    public static SpanishLeaguePointsTableFragment newInstance(String param1, String param2) {
        // Both parameters travel in the arguments Bundle, which the framework keeps across
        // fragment recreation, and onCreate reads them back.
        SpanishLeaguePointsTableFragment fragment = new SpanishLeaguePointsTableFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the empty constructor instead of
        // newInstance; then both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        // Inflated without attaching to container, because the framework attaches the returned
        // view itself.
        View view =inflater.inflate(R.layout.fragment_spanish_league_points_table, container, false);
        progressBar=view.findViewById(R.id.progressBar);
        linear=view.findViewById(R.id.SLpoitstableMssg);

        tv_teamname=view.findViewById(R.id.teamname);
        tv_played=view.findViewById(R.id.played);
        tv_won=view.findViewById(R.id.won);
        tv_lost=view.findViewById(R.id.lost);
        tv_points=view.findViewById(R.id.points);
        Rl=view.findViewById(R.id.SpanishRel);
        HD_Team=view.findViewById(R.id.SHDTeam);
        HD_P=view.findViewById(R.id.SHDP);
        HD_W=view.findViewById(R.id.SHDW);
        HD_L=view.findViewById(R.id.SHDL);
        HD_PTS=view.findViewById(R.id.SHDPts);

        // font applied
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/steelfish.ttf");
        tv_teamname.setTypeface(custom_font);
        tv_played.setTypeface(custom_font);
        tv_won.setTypeface(custom_font);
        tv_lost.setTypeface(custom_font);
        tv_points.setTypeface(custom_font);
        // font applied to heading

        HD_Team.setTypeface(custom_font);
        HD_P.setTypeface(custom_font);
        HD_W.setTypeface(custom_font);
        HD_L.setTypeface(custom_font);
        HD_PTS.setTypeface(custom_font);

        // A fetch starts every time the view is created, with its full retries. The cast requires
        // the host activity to be MainActivity.
        retryCount = 0;
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();
        ((MainActivity)getActivity()).ads();

        return view;
    }

    /**
     * Forwards the uri only while a listener is set; onDetach sets it back to null.
     */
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

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * Fetches the table off the UI thread and keeps its rows in rows. onPostExecute then either
     * retries or fills the five column views.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        /**
         * Non-null means the download or parse failed; onPostExecute chooses between the retry
         * path and the error path from this alone.
         */
        private Exception exceptionToBeThrown;

        /**
         * Filled on the background thread and read in onPostExecute on the UI thread; it stays
         * null when the attempt fails.
         */
        Elements rows;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before every attempt, including retries, and hidden again first thing in
            // onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The page is downloaded twice per attempt: this copy supplies only the title, and
                // the second copy below is the one parsed for rows.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat=htmlDocument.title();
                Document doc = Jsoup.connect(htmlPageUrl).get();
                // Only the first matching div is used. If none matches, get(0) throws and the
                // attempt counts as failed, just like a network error.
                Elements divElements = doc.select("div.page-filters__offset");
                Element div=divElements.get(0);
                 // Every tr at any depth under that div is kept, heading rows included.
                 rows = div.select("tr");
            } catch (Exception e) {
                // Any exception, network or parsing, is stored rather than rethrown, so
                // onPostExecute can handle it on the UI thread.
                e.printStackTrace();
                exceptionToBeThrown = e;
            }
            return null;

        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            if (exceptionToBeThrown != null) {

                // after two retries show the error message
                if (retryCount == 2) {
                    // Error path, reached on the third failure: a 120×120 error image and a
                    // message are added to linear, and a toast is shown. Trace: the first attempt
                    // fails with retryCount 0 → 1, the second fails with 1 → 2, and the third sees
                    // 2 and ends here.
                    ImageView img1=new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height);
                    layoutParams.gravity=Gravity.CENTER;
                    img1.setLayoutParams(layoutParams);
                    img1.getLayoutParams().height =120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);
                    linear.addView(img1);

                    TextView textView1=new TextView(getActivity());
                    textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView1.setTextColor(Color.WHITE);
                    textView1.setGravity(Gravity.CENTER);
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    textView1.setTextSize(16);
                    textView1.setTypeface(custom_font);
                    textView1.setPadding(20,10,20,2);
                    textView1.setText("Network Problem. Please Try Again.");
                    linear.addView(textView1);
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                    // No new task is started on this branch, so no further attempts follow.
                    jsoupAsyncTask.cancel(true);
                }
                else
                {
                    // The counter rises before the new task starts, so that task's onPostExecute
                    // sees the updated count.
                    retryCount++;
                    // Replacing the field makes onDestroyView cancel this new attempt rather than
                    // the finished one.
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }
            }
            else
            {
                try
                {
                    // Any exception in this block is caught below and stops the filling of the
                    // remaining rows, while rows already appended stay. This includes the
                    // MainActivity cast and a row that is too short.
                    Rl.setVisibility(View.VISIBLE);
                    ((MainActivity)getActivity()).displayInterstitial();
                    HD_Team.setText("TEAM");
                    HD_P.setText("P");
                    HD_L.setText("L");
                    HD_W.setText("W");
                    HD_PTS.setText("PTS");
                    for (int j = 0; j < rows.size(); j++) {
                        Element data = rows.get(j);
                        // Cells of this row. A row made only of header cells yields zero td
                        // elements.
                        Elements a = data.select("td");

                        // Values default to empty, so a row without td cells still appends blank
                        // lines and keeps the five columns aligned.
                        String teamName="";
                        String played="";
                        String won="";
                        String lost="";
                        String points="";
                        // Every pass reads the same fixed cells, so the result equals a single
                        // read, and with zero cells the loop doesn't run. Cells 1, 2, 3, 5 and 9
                        // are shown, and cells 4, 6, 7 and 8 are not. A row with 1 to 9 cells
                        // throws on one of these gets.
                        for (int w=0; w< a.size();w++)
                        {
                            teamName=a.get(1).text();
                            played=a.get(2).text();
                            won=a.get(3).text();
                            lost=a.get(5).text();
                            points=a.get(9).text();

                        }

                        Log.i("mytag","Team name is "+teamName);
                        Log.i("mytag","played "+played);
                        Log.i("mytag","won "+won);
                        Log.i("mytag","lost "+lost);
                        Log.i("mytag","points "+points);
                        Log.i("mytag","siz "+a.size());
                        // Row j ends up at the same height in all five views, because every column
                        // receives exactly one value plus two newlines per row.
                        tv_teamname.append(teamName+"\n\n");
                        tv_played.append(played+"\n\n");
                        tv_won.append(won+"\n\n");
                        tv_lost.append(lost+"\n\n");
                        tv_points.append(points+"\n\n");
                    }

                }
                catch(Exception eq)
                {
                    Log.i("Exception","Exception is"+eq.toString());
                }
            }

        }
    }

}
