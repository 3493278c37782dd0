/*
 * Loads match results from a web page and builds the list of views for them at run time.
 * onCreateView resets the retry counter and starts a JsoupAsyncTask, which fetches the page with a
 * 30-second timeout and keeps the second child of the first div.block640. onPostExecute runs on
 * the UI thread. After a failure it retries with a fresh task, or shows an error image and message
 * once three attempts have failed. On success it walks the rows of that element and turns each
 * cell holding more than one nested tr into a block of heading, score, scorers and venue views.
 * retryCount and jsoupAsyncTask live on the fragment and are shared by all task instances, and
 * onDestroyView cancels the current task.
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

public class GermanBundesligaResults extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
TextView Dat;
    private String htmlPageUrl = "https://www.supersport.com/football/germany/results";
    private String htmlContentInStringFormat;
    private Document htmlDocument;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Kept on the fragment so every new JsoupAsyncTask sees the count left by the one before it.
     */
    int retryCount=0;
    /**
     * Replaced on each retry; onDestroyView and the error branch cancel whichever instance is
     * stored here at that moment.
     */
    JsoupAsyncTask jsoupAsyncTask;
    LinearLayout linearLayout,linear;

    ProgressBar progressBar;
    private TextView parsedHtmlNode;
    TextView td1,td2,td3,td4,td5,Data,matchs;
    public GermanBundesligaResults() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GermanBundesligaResults.
     */
    public static GermanBundesligaResults newInstance(String param1, String param2) {
        GermanBundesligaResults fragment = new GermanBundesligaResults();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was made with the constructor rather than
        // newInstance; the two parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_german_bundesliga_results, container, false);
        // linearLayout receives the generated match blocks, and linear only receives the error
        // image and message.
        linearLayout=view.findViewById(R.id.RsultLayout1);
        linear=view.findViewById(R.id.BLresultsMssg);
        progressBar=view.findViewById(R.id.progressBar);
        // Reset here because the fragment instance can outlive its view; a recreated view then
        // gets the full three attempts again.
        retryCount=0;
        // Started after progressBar, linear and linearLayout are bound, since the task's callbacks
        // use them directly.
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
        /**
         * These fields are filled on the background thread and read in onPostExecute on the UI
         * thread; after a failure they may still be null, and onPostExecute reads table only on
         * the success branch.
         */
        Elements divChildrn;
        private Exception exceptionToBeThrown;
        ProgressDialog dialog;
        Element table;
        Element div;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // A stalled connection fails after 30 seconds and takes the retry path.
                htmlDocument = Jsoup.connect(htmlPageUrl).timeout(30000).get();
                htmlContentInStringFormat = htmlDocument.title();
                // The parsed content comes from this second request for the same page; the first
                // only provides the title string.
                Document doc=Jsoup.connect(htmlPageUrl).timeout(30000).get();
                Elements blocks = doc.select("div.block640");
                // blocks.get(0) and div.child(1) throw when the page has no div.block640 or that
                // div has fewer than two child elements. The catch turns this into the retry path,
                // like a network error.
                div = blocks.get(0);
                divChildrn=div.children();
                // child(1) is zero-based, so this is the div's second child element; select("tr")
                // below searches its whole subtree whatever its tag.
                table=div.child(1);
                Log.i("Tag", "table data"+divChildrn.size());

            } catch (Exception e) {
                e.printStackTrace();
                // Stored instead of thrown so onPostExecute, on the UI thread, can pick between a
                // retry and the error view.
                exceptionToBeThrown=e;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
// Hidden on every finish; a retry's onPreExecute makes it visible again.
progressBar.setVisibility(View.GONE);
            // retryCount starts at 0, so a failing page gets three attempts in total
            // (retryCount = 0, 1, 2) before the error view is shown.
            if(exceptionToBeThrown != null){
                // After two retries, show the error message instead of retrying again
                if(retryCount==2){
                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    imgParam.gravity = Gravity.CENTER;
                    img1.setLayoutParams(imgParam);
                    // LayoutParams sizes are in pixels, so the error image is 120 by 120 pixels on
                    // any screen density.
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);
                    // The error view goes into linear, apart from the result blocks in
                    // linearLayout.
                    linear.addView(img1);
                    TextView Mssg=new TextView(getActivity());
                    Mssg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
                    Mssg.setTextColor(Color.WHITE);
                    Mssg.setGravity(Gravity.CENTER);
                    Typeface custom_font= Typeface.createFromAsset(getActivity().getAssets(),"fonts/steelfish.ttf");
                    Mssg.setTextSize(16);
                    Mssg.setTypeface(custom_font);
                    Mssg.setPadding(20,10,20,2);
                    Mssg.setText("Network Problem. Please Try Again.");
                    linear.addView(Mssg);
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                    jsoupAsyncTask.cancel(true);
                }
                else {
                    retryCount=retryCount+1;
                    // A fresh instance is needed because an AsyncTask can execute only once. It
                    // reads and updates the same retryCount.
                    jsoupAsyncTask=new JsoupAsyncTask();
                    jsoupAsyncTask.execute();

                }
            }

            else {

                try {
                    Elements TD;
                    // select("tr") also matches rows of nested tables, so FirstTR lists outer and
                    // inner rows alike, and each is walked below.
                    Elements FirstTR = table.select("tr");
                    for (int i = 0; i < FirstTR.size(); i++) {
                        // children() returns only element children of the row, normally its td or
                        // th cells.
                        TD = FirstTR.get(i).children();
                        for (int j = 0; j < TD.size(); j++) {

                            Element td = TD.get(j);
                            Elements t = td.select("tr");
                            // A cell with no nested tr is only logged, one with exactly one nested
                            // tr is skipped without a log, and only two or more nested rows
                            // produce a match block.
                            if (t.size()<1) {
                                Log.i("Tag", ""+t.size());
                            }
                            else if(t.size()>1) {
                                Log.i("Tag", ""+t.size());
                                Log.i("Tag", ""+t.text());
                                TextView txt=new TextView(getActivity());
                                txt.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
                                txt.setTextColor(Color.WHITE);
                                txt.setGravity(Gravity.CENTER);
                                // Created once per match block and reused below for score, goalscr
                                // and venue.
                                Typeface custom_font= Typeface.createFromAsset(getActivity().getAssets(),"fonts/steelfish.ttf");
                                txt.setTextSize(16);
                                txt.setTypeface(custom_font);
                                txt.setAllCaps(true);
                                txt.setPadding(20,20,20,20);
                                // The first nested row becomes the upper-case heading. The second
                                // goes into score.
                                if (t.get(0) != null) {
                                    txt.append(t.get(0).text());
                                } else {
                                    txt.append("");
                                }
                                linearLayout.addView(txt);

                                TextView score=new TextView(getActivity());
                                score.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                score.setGravity(Gravity.CENTER);
                                score.setAllCaps(true);
                                score.setTextColor(Color.WHITE);
                                score.setTextSize(20);
                                score.setTypeface(custom_font);
                                score.setPadding(20,10,20,20);
                                if(t.get(1)!=null){
                                    score.append(t.get(1).text());
                                }
                                else {
                                    score.append("");
                                }


                                ImageView img1 = new ImageView(getActivity());
                                img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                imgParam.gravity = Gravity.CENTER;
                                img1.setLayoutParams(imgParam);
                                // These two assignments replace the sizes passed to the
                                // LayoutParams constructor, so the team icon is laid out at its
                                // own size.
                                img1.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img1.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img1.setImageResource(R.mipmap.team);

                                ImageView img2 = new ImageView(getActivity());
                                img2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams imgParm = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                imgParm.gravity = Gravity.CENTER;
                                img2.setLayoutParams(imgParm);
                                img2.getLayoutParams().height =LinearLayout.LayoutParams.WRAP_CONTENT;
                                // Full width, so the whiteline image acts as a divider under each
                                // match block.
                                img2.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                                img2.setImageResource(R.drawable.whiteline);
                                // The order of addView calls sets the vertical order for one
                                // match: txt, img1, score, img3, goalscr, img, venue, then the img2
                                // divider.
                                linearLayout.addView(img1);
                                linearLayout.addView(score);

                                TextView goalscr=new TextView(getActivity());
                                goalscr.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                goalscr.setGravity(Gravity.CENTER);
                                goalscr.setTypeface(custom_font);
                                goalscr.setTextColor(Color.WHITE);
                                goalscr.setTextSize(14);
                                goalscr.setPadding(20,15,20,15);

                                ImageView img3 = new ImageView(getActivity());
                                img3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                imgParams.gravity = Gravity.CENTER;
                                img3.setLayoutParams(imgParams);
                                img3.setPadding(0, 10, 0, 0);
                                img3.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img3.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                // The goal icon is added just above the scorers text.
                                img3.setImageResource(R.mipmap.goal);
                                linearLayout.addView(img3);
                                linearLayout.addView(goalscr);

                                TextView venue=new TextView(getActivity());
                                venue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                venue.setGravity(Gravity.CENTER);
                                venue.setTextColor(Color.RED);
                                venue.setTextSize(14);
                                venue.setPadding(20,10,20,10);
                                venue.setTypeface(custom_font);

                                ImageView img = new ImageView(getActivity());
                                img.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams imgParamss = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                imgParamss.gravity = Gravity.CENTER;
                                img.setLayoutParams(imgParamss);
                                img.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img.setImageResource(R.mipmap.stadium);
                                // With five or more nested rows, row 2 holds the scorers and row 4
                                // the venue. Otherwise row 2 is used as the venue, left empty
                                // when there are only two rows.
                                if(t.size()>4) {
                                    goalscr.append("GOAL SCORERS : " + t.get(2).text());
                                    venue.append("! VENUE : " + t.get(4).text());
                                }
                                else {
                                    goalscr.append("GOAL SCORERS : Not Available");
                                    venue.append("! VENUE : " + (t.size()>2 ? t.get(2).text() : ""));

                                }
                                // The || short-circuits, so with fewer than four rows t.get(3) is
                                // not evaluated; appending an empty string leaves venue's text as
                                // it was.
                                if(t.size()<4 || t.get(3)==null){
                                    venue.append("");
                                }

                                linearLayout.addView(img);
                                linearLayout.addView(venue);
                                // Added last, so the divider separates this match from the next
                                // block.
                                linearLayout.addView(img2);

                            }
                    }


                    }
                }catch (Exception x){
                    // Any parse or index error stops the whole walk; match blocks already added to
                    // linearLayout stay on screen.
                    Log.i("Excption", x.toString()+"");
                    x.printStackTrace();
                }


            }

        }

    }
}
