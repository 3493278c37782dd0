/*
 * Shows football match results scraped from a fixed web page as a column of views built at
 * runtime. onCreateView binds the results and message layouts and starts a JsoupAsyncTask. The
 * task downloads the page off the UI thread and keeps the second child of the first div.block640
 * element. Its onPostExecute on the UI thread then retries, shows an error message once retryCount
 * has reached 2, or walks every tr of that element. On that walk it adds a block of texts and
 * images for each cell that holds more than one nested row. retryCount and the jsoupAsyncTask
 * field are shared by all attempts, so onDestroyView cancels whichever task is current.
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

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link SpanishLeagueResultsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class SpanishLeagueResultsFragment extends Fragment {

    ProgressBar progressBar;
    JsoupAsyncTask jsoupAsyncTask;
    private TextView parsedHtmlNode;
    TextView td1,td2,td3,td4,td5;
    /**
     * linearLayout receives one generated block per match; linear receives only the error image
     * and message.
     */
    LinearLayout linear,linearLayout;
    TextView matchs;
    /**
     * Retries already made in the attempt chain; onPostExecute stops retrying when it equals 2.
     */
    int retryCount=0;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Set on every successful fetch; only its title is read.
     */
    private Document htmlDocument;
    /**
     * Results page that is downloaded and parsed.
     */
    private String htmlPageUrl = "https://www.supersport.com/football/spain/results";
    private String htmlContentInStringFormat;

    private String mParam1;
    private String mParam2;
    TextView Data,Dat;

    private OnFragmentInteractionListener mListener;
    public SpanishLeagueResultsFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment SpanishLeagueResultsFragment.
     *
     */
    public static SpanishLeagueResultsFragment newInstance(String param1, String param2) {
        // Both parameters travel in the arguments Bundle, which the framework keeps across
        // fragment recreation, and onCreate reads them back.
        SpanishLeagueResultsFragment fragment = new SpanishLeagueResultsFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is made with the empty constructor; then both
        // params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {

        // Inflated without attaching to container, because the framework attaches the returned
        // view itself.
        View view =inflater.inflate(R.layout.fragment_spanish_league_results, container, false);

        linearLayout=view.findViewById(R.id.SPRsultLayout1);
        linear=view.findViewById(R.id.SLresultsMssg);

        progressBar=view.findViewById(R.id.progressBar);
        // A new attempt starts each time a view is created. The field holds the current attempt so
        // that onDestroyView can cancel it.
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



    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }


    /**
     * One download-and-parse attempt. The background step leaves its results in div, divChildrn
     * and table, or sets exceptionToBeThrown. onPostExecute reads these on the UI thread and
     * decides whether to retry, report the error or build the result views.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {
        Element div;
        Elements divChildrn;
        /**
         * Second child element of the div, whose tr elements are turned into match blocks; it
         * stays null when the attempt fails.
         */
        Element table;
        Elements TD;
        Elements Td;
        Elements FirstTR;
        ProgressDialog dialog;
        /**
         * Non-null marks a failed attempt, and this alone selects the retry or error path.
         */
        private Exception exceptionToBeThrown;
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
                // The page is fetched twice per attempt: the first copy gives only the title, and
                // the second is the one parsed below.
                htmlContentInStringFormat=htmlDocument.title();
                Document doc = Jsoup.connect(htmlPageUrl).timeout(30000).get();

                // If no div has this class, get(0) throws. If the div has fewer than two child
                // elements, child(1) throws. Either way the attempt counts as failed.
                Elements divElements = doc.select("div.block640");
                div=divElements.get(0);

                divChildrn=div.children();
                table  = div.child(1) ;
                Log.i("Tag","table data"+divChildrn.size());

            } catch (Exception e) {
                // Any failure, network or parsing, is stored instead of rethrown, so onPostExecute
                // handles it on the UI thread.
                e.printStackTrace();
                exceptionToBeThrown = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hidden before either branch runs; on a retry, the next onPreExecute shows it again.
            progressBar.setVisibility(View.GONE);
            if (exceptionToBeThrown != null)
            {
                // after two retries show the error message
                if (retryCount==2) {
                    // Error path: with a fresh counter the attempts go 0 → 1 → 2, then the third
                    // failure lands here. A 120×120 error image and a message go into linear, and
                    // a toast is shown.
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
                    textView1.setPadding(20,2,20,2);
                    textView1.setText("Network Problem. Please Try Again.");
                    linear.addView(textView1);
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();

                    // No new task starts on this branch, so the attempt chain ends.
                    jsoupAsyncTask.cancel(true);
                }
                else
                {
                    // The counter rises before the next task starts, so that task's onPostExecute
                    // sees the new count. The field is replaced so onDestroyView cancels the
                    // running attempt.
                    retryCount++;
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }
            }

            else
            {
                try
                {
                    // select returns tr elements at every depth, not only direct rows, so nested
                    // rows are visited by this loop as well.
                    FirstTR =table.select("tr");
                    // Each child element of a row is tested on its own, so a single row can
                    // produce several match blocks.
                    for(int i=0;i<FirstTR.size();i++)
                    {
                        // Direct child elements of the row, such as its td cells.
                        TD=FirstTR.get(i).children();
                        for(int j=0;j<TD.size();j++)
                        {
                            Element Td=TD.get(j);
                            // Td is itself a cell, so t holds only tr elements nested inside it. A
                            // cell without a nested table gives an empty list.
                            Elements t=Td.select("tr");

                            // Only cells with two or more nested rows produce a match block. Zero
                            // rows are logged, and exactly one row is skipped without output.
                            if(t.size() < 1)
                            {
                                Log.i("Tag",""+t.size());
                            }
                            else if(t.size() > 1)
                            {
                                Log.i("Tag", "" + t.size());
                                Log.i("Tag", "" + t.text());
                                // The first nested row becomes a 16sp all-caps line at the top of
                                // the block.
                                TextView textView1=new TextView(getActivity());
                                textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                textView1.setTextColor(Color.WHITE);
                                textView1.setGravity(Gravity.CENTER);
                                // The font is loaded from assets once per block and shared by that
                                // block's text views.
                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                textView1.setTextSize(16);
                                textView1.setTypeface(custom_font);
                                textView1.setAllCaps(true);
                                textView1.setPadding(20,20,20,20);
                                // t holds at least two rows here, so get(0) and get(1) are in
                                // range and the else branches only append an empty string.
                                if(t.get(0) != null)
                                {
                                    textView1.append(t.get(0).text());
                                }
                                else
                                {
                                    textView1.append("");
                                }
                                linearLayout.addView(textView1);

                                // The second nested row is the largest text in the block, at 20sp.
                                TextView textView2=new TextView(getActivity());
                                textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                textView2.setGravity(Gravity.CENTER);
                                textView2.setAllCaps(true);
                                textView2.setTextColor(Color.WHITE);
                                textView2.setTextSize(20);
                                textView2.setTypeface(custom_font);
                                textView2.setPadding(20,10,20,20);
                                if(t.get(1) != null)
                                {
                                    textView2.append(t.get(1).text());
                                }
                                else
                                {
                                    textView2.append("");
                                }


                                ImageView img1=new ImageView(getActivity());
                                img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height);
                                layoutParams.gravity=Gravity.CENTER;
                                img1.setLayoutParams(layoutParams);
                                img1.getLayoutParams().height =ViewGroup.LayoutParams.WRAP_CONTENT;
                                img1.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                img1.setImageResource(R.mipmap.team);

                                // imga is built here but added last, after the venue text, as the
                                // divider under each block. Its width is MATCH_PARENT so the line
                                // image spans the container.
                                ImageView imga=new ImageView(getActivity());
                                imga.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height);
                                layoutParams2.gravity=Gravity.CENTER;
                                imga.setLayoutParams(layoutParams2);
                                imga.getLayoutParams().height =ViewGroup.LayoutParams.WRAP_CONTENT;
                                imga.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                imga.setImageResource(R.drawable.whiteline);

                                // Views are added per block in this fixed order: first-row text,
                                // team image, second-row text, goal image, scorers, stadium image,
                                // venue, divider.
                                linearLayout.addView(img1);
                                linearLayout.addView(textView2);

                                // textView3 takes the scorers text and textView4 the venue; the
                                // size test further down fills both.
                                TextView textView3=new TextView(getActivity());
                                textView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                textView3.setGravity(Gravity.CENTER);
                                textView3.setTypeface(custom_font);
                                textView3.setTextColor(Color.WHITE);
                                textView3.setTextSize(14);
                                textView3.setPadding(20,15,20,15);

                                ImageView img2=new ImageView(getActivity());
                                img2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height);
                                layoutParams1.gravity=Gravity.CENTER;
                                img2.setLayoutParams(layoutParams1);

                                img2.setPadding(0, 10, 0, 0);

                                img2.getLayoutParams().height =ViewGroup.LayoutParams.WRAP_CONTENT;
                                img2.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                img2.setImageResource(R.mipmap.goal);
                                linearLayout.addView(img2);
                                linearLayout.addView(textView3);

                                // The venue line is red and uses the same font as the other texts.
                                TextView textView4=new TextView(getActivity());
                                textView4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                textView4.setGravity(Gravity.CENTER);
                                textView4.setTextColor(Color.RED);
                                textView4.setTextSize(14);
                                textView4.setPadding(20,10,20,10);
                                textView4.setTypeface(custom_font);
                                // With five or more nested rows, row 2 holds the scorers and row 4
                                // the venue. With fewer, row 2 is the venue and scorers are shown
                                // as not available, and the venue is left empty when there are
                                // only two rows. Row 3 is never displayed.
                                if(t.size() > 4)
                                {
                                    textView3.append("GOAL SCORERS : "+t.get(2).text());
                                    textView4.append("! VENUE : "+t.get(4).text());
                                }
                                else
                                {
                                    textView3.append("GOAL SCORERS : Not Available");
                                    textView4.append("! VENUE : "+(t.size() > 2 ? t.get(2).text() : ""));
                                }
                                // With fewer than four rows, the || stops before get(3), so no
                                // out-of-range index is read.
                                if(t.size() < 4 || t.get(3) == null)
                                {
                                    textView4.append("");
                                }
                                ImageView img3=new ImageView(getActivity());
                                img3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParams3 = new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height);
                                layoutParams3.gravity=Gravity.CENTER;
                                img3.setLayoutParams(layoutParams3);
                                img3.getLayoutParams().height =ViewGroup.LayoutParams.WRAP_CONTENT;
                                img3.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                img3.setImageResource(R.mipmap.stadium);
                                linearLayout.addView(img3);
                                linearLayout.addView(textView4);
                                linearLayout.addView(imga);
                            }
                        }
                    }
                }
                catch(Exception x)
                {
                    // An exception stops building at the current cell, and the blocks already
                    // added stay on screen.
                    Log.i("Excption",""+x.toString());
                    x.printStackTrace();
                }
            }
        }
    }

}
