/*
 * Shows match results scraped from a results web page as a list of cards inside a fragment.
 * onCreateView binds the card container, the error container and the progress bar, then starts a
 * JsoupAsyncTask. Its doInBackground fetches the page and keeps the second child of the first
 * div.block640 element. Its onPostExecute, on the UI thread, starts a fresh task, shows an error
 * image and message after the third failure, or walks every row of that element and turns each
 * cell holding more than one nested row into a card of text views and icons. The jsoupAsyncTask
 * field always holds the newest task, which onDestroyView cancels.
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
import android.widget.TextView;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class FrenchLeagueResults extends Fragment {
    TextView Dat;
    TextView Data;
    TextView matchs;
    /**
     * Container that receives every result card built in onPostExecute.
     */
    LinearLayout linearLayout;
    /**
     * Container that receives the error image and message after the last failed attempt.
     */
    LinearLayout linear;
    ProgressBar progressBar;
    TextView td1,td2,td3,td4,td5;
/**
 * Retry counter kept by the fragment, not the task, so it carries over to each new task; failures
 * seen at 0 and 1 start another attempt and the failure seen at 2 shows the error, three attempts
 * in all. It is never reset.
 */
int retryCount = 0;
    JsoupAsyncTask jsoupAsyncTask ;
    /**
     * Results page fetched by every attempt; parsing expects a div with class block640 whose
     * second child holds the results.
     */
    private String htmlPageUrl = "https://www.supersport.com/football/france/results";
    private Document htmlDocument;
    private String htmlContentInStringFormat;
    private TextView parsedHtmlNode;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    public FrenchLeagueResults() {
    }

    public static FrenchLeagueResults newInstance(String param1, String param2) {
        FrenchLeagueResults fragment = new FrenchLeagueResults();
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

        View v = inflater.inflate(R.layout.fragment_french_league_results, container, false);
        linearLayout = v.findViewById(R.id.RsultLayout1);
        linear = v.findViewById(R.id.FLresultsMssg);
        progressBar = v. findViewById(R.id.progressBar);

        // Loading starts when the view is built; the field keeps the task so onDestroyView can
        // cancel it.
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

    /**
     * Background fetch and parse plus UI-thread rendering for one attempt; a failed attempt starts
     * a fresh instance, since an AsyncTask instance can be executed only once.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        /**
         * Records a failure from doInBackground so onPostExecute, on the UI thread, can decide to
         * retry or show the error.
         */
        private Exception exceptionToBeThrown;
        /**
         * Parse results handed from doInBackground to onPostExecute; table stays null when the
         * parse failed.
         */
        Elements divChildrn;
        Element div;
        Element table;
        Elements TD,FirstTR,Td;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before each attempt, retries included, and hidden again at the start of
            // onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A stalled connection fails after 30 seconds and takes the retry path.
                htmlDocument = Jsoup.connect(htmlPageUrl).timeout(30000).get();
                htmlContentInStringFormat = htmlDocument.title();
                // A second download of the same page is what gets parsed; the first only provides
                // the title stored in htmlContentInStringFormat.
                Document doc = Jsoup.connect(htmlPageUrl).timeout(30000).get();
                Elements t = doc.select("div.block640");
                // get(0) throws when no div.block640 exists, and child(1) below throws when that
                // div has fewer than two children; both count as a failed attempt.
                div = t.get(0);
                divChildrn = div.children();
                // table is the div's second child, taken by position whatever its tag; only the
                // first matching div is used.
                table = div.child(1);
                Log.i("Tag","table data"+divChildrn.size());

            }  catch (Exception e) {
                e.printStackTrace();
                exceptionToBeThrown = e;
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // Hidden on every outcome before the retry, error or rendering branch runs.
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
                    // Storing the new task in the field lets onDestroyView cancel the attempt that
                    // is actually running.
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }
            }
            else{
                try {
                    // select("tr") on the table returns its rows at every nesting depth, outer and
                    // inner, in document order.
                    FirstTR = table.select("tr");
                   for (int i = 0; i < FirstTR.size(); i++) {
                        // The row's direct children, normally its cells, are each checked for rows
                        // nested inside them.
                        TD = FirstTR.get(i).children();
                        for (int j = 0; j < TD.size(); j++) {
                            Element Td = TD.get(j);

                            // Rows nested in this cell; a cell holding more than one of them
                            // becomes a result card.
                            Elements t = Td.select("tr");

                            // A cell with no nested rows is only logged, and one with exactly one
                            // nested row matches neither branch and adds nothing.
                            if (t.size()<1){
                            Log.i("Tag",""+t.size());
                            }else if(t.size()>1){

                                Log.i("Tag",""+t.size());
                                Log.i("Tag",""+ t.text());

                                // Card layout, top to bottom: row 0 text, team icon, row 1 text in
                                // larger type, goal icon, scorers, stadium icon, venue in red,
                                // then a white separator line.
                                TextView tv1 = new TextView(getActivity());
                                tv1.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                tv1.setTextColor(Color.WHITE);
                                tv1.setGravity(Gravity.CENTER);
                                // The typeface is loaded from assets again for each card and
                                // shared by all four of its text views.
                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                tv1.setTextSize(16);
                                tv1.setTypeface(custom_font);
                                tv1.setAllCaps(true);
                                tv1.setPadding(20, 20, 20, 20);
                                // Both t.get(0) and t.get(1) exist here, since this branch needs
                                // more than one nested row.
                                if (t.get(0)!=null){
                                    tv1.append(t.get(0).text());
                                }else{
                                    tv1.append("");
                                }
                                linearLayout.addView(tv1);


                                TextView tv2 = new TextView(getActivity());
                                tv2.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                tv2.setGravity(Gravity.CENTER);
                                tv2.setAllCaps(true);
                                tv2.setTextColor(Color.WHITE);
                                tv2.setTextSize(20);
                                tv2.setTypeface(custom_font);
                                tv2.setPadding(20, 10, 20, 20);
                                if (t.get(1)!=null){
                                    tv2.append(t.get(1).text());
                                }else{
                                    tv2.append("");
                                }

                                ImageView img1 = new ImageView(getActivity());
                                img1.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // The size given to these params is replaced just below by
                                // WRAP_CONTENT in both directions.
                                LinearLayout.LayoutParams p1 = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                p1.gravity = Gravity.CENTER;
                                img1.setLayoutParams(p1);
                                img1.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img1.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img1.setImageResource(R.mipmap.team);

                                ImageView imga = new ImageView(getActivity());
                                imga.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams p2 = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                p2.gravity = Gravity.CENTER;
                                imga.setLayoutParams(p2);
                                imga.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                // MATCH_PARENT width stretches the separator line across the
                                // layout while its height wraps the image.
                                imga.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                                imga.setImageResource(R.drawable.whiteline);

                                // Views are added in display order; the team icon and row 1 text
                                // follow tv1, which was added above.
                                linearLayout.addView(img1);
                                linearLayout.addView(tv2);


                                // tv3 is added to the layout before the branch below fills in its
                                // scorers text.
                                TextView tv3 = new TextView(getActivity());
                                tv3.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                tv3.setGravity(Gravity.CENTER);
                                tv3.setTypeface(custom_font);
                                tv3.setTextColor(Color.WHITE);
                                tv3.setTextSize(14);

                                tv3.setPadding(20, 15, 20, 15);
                                ImageView img2 = new ImageView(getActivity());
                                img2.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams p3 = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                p3.gravity = Gravity.CENTER;
                                img2.setLayoutParams(p3);
                                img2.setPadding(0,10,0,0);
                                img2.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img2.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img2.setImageResource(R.mipmap.goal);
                                linearLayout.addView(img2);
                                linearLayout.addView(tv3);

                                TextView tv4 = new TextView(getActivity());
                                tv4.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                tv4.setGravity(Gravity.CENTER);
                                tv4.setTextColor(Color.RED);
                                tv4.setTextSize(14);
                                tv4.setPadding(20, 10, 20, 10);
                                tv4.setTypeface(custom_font);
                                // With more than four nested rows, row 2 holds the scorers and row
                                // 4 the venue. Otherwise scorers are shown as unavailable and row
                                // 2 is taken as the venue, left empty when there are only two
                                // rows.
                                if (t.size()>4){
                                    tv3.append("GOAL SCORERS : "+t.get(2).text());
                                    tv4.append("! VENUE : "+t.get(4).text());

                                }else{
                                    tv3.append("GOAL SCORERS : Not Available");
                                    tv4.append("! VENUE : "+(t.size()>2 ? t.get(2).text() : ""));
                                }
                                 if (t.size()<4 || t.get(3)==null){
                                    tv4.append("");
                                }
                                ImageView img3 = new ImageView(getActivity());
                                img3.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams p4 = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                p4.gravity = Gravity.CENTER;
                                img3.setLayoutParams(p4);
                                img3.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img3.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img3.setImageResource(R.mipmap.stadium);

                                // Stadium icon, venue and separator close the card; the next
                                // card's first view follows the separator.
                                linearLayout.addView(img3);
                                linearLayout.addView(tv4);
                                linearLayout.addView(imga);

                            }

                        }

                    }
                }catch (Exception x){
                    // Any exception while building cards ends the walk here; cards already added
                    // to linearLayout stay on screen.
                    Log.i("Excption",""+x.toString());
                    x.printStackTrace();
                }

            }

        }
    }
}
