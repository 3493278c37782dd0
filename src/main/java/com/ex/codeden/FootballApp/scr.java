/*
 * Downloads a live-scores web page with Jsoup on a background AsyncTask and takes the first
 * div.vidiprinter from it. Back on the main thread, the task turns that div's fixturestable tables
 * into stacked TextViews and ImageViews appended to Layout1. The task passes its results to
 * onPostExecute through its own fields, and a non-null exceptionToBeThrown marks a failed attempt.
 * Each failure starts a new task until retryCount reaches 2, so at most three attempts run before
 * an error image and message appear in the ScfixturesMssg layout. onDestroyView cancels whichever
 * task the jsoupAsyncTask field holds, and the retry path keeps that field current.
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
 * Use the {@link scr#newInstance} factory method to
 * create an instance of this fragment.
 */
public class scr extends Fragment {

    /**
     * Counts failed attempts. It lives on the fragment, not on the task, so each retry task sees
     * the count its predecessor left.
     */
    int  retryCount=0;
    /**
     * Holds the most recent task: each retry overwrites it, so onDestroyView cancels the one
     * started last.
     */
    JsoupAsyncTask jsoupAsyncTask;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * Both are set on the background thread from the first download; the views are built from a
     * second download of the same page.
     */
    private Document htmlDocument;
    private String htmlContentInStringFormat;
    private TextView parsedHtmlNode;

    /**
     * Fixture views, or the no-fixtures notice, are appended here.
     */
    LinearLayout linearLayout;

    private String htmlPageUrl = "http://www.skysports.com/live-scores";

    TextView mssg,matchs;
    Typeface custom_font;
    /**
     * Receives the error image and message after the last failed attempt.
     */
    LinearLayout linear;
    ProgressBar progressBar;
    TextView Data,Dat,td1,td2,td3,td4,td5;


    public scr() {
    }


    /**
     * The two strings travel in the arguments Bundle, which the framework keeps across recreation,
     * and onCreate reads them back.
     */
    public static scr newInstance(String param1, String param2) {
        scr fragment = new scr();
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

        View view=inflater.inflate(R.layout.fragment_scr, container, false);

        linearLayout=view.findViewById(R.id.Layout1);
        custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
        progressBar = view.findViewById(R.id.progressBar);

        linear=view.findViewById(R.id.ScfixturesMssg);

        // The task's callbacks use linearLayout, linear and progressBar, so those are looked up
        // before it starts; each created view starts its own task.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();

        return  view;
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

        public void onFragmentInteraction(Uri uri);
    }

    // JsoupAsyncTask does the network operation for us
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * div and divChildrn carry the parsed page from doInBackground to onPostExecute; AsyncTask
         * makes writes made in the background step visible to onPostExecute.
         */
        Element div,table;
        /**
         * TR and TD are rewritten for each table in onPostExecute.
         */
        Elements TD,Td,divChildrn,TR;
        ProgressDialog dialog;


        /**
         * Non-null marks this attempt as failed; the task only checks it and never throws it.
         */
        private Exception exceptionToBeThrown;


        /**
         * Runs on the main thread before every attempt, retries included, so the bar shows again
         * while a retry downloads.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... voids) {

            try {
                // The page is fetched twice: this copy only supplies the title, and the second
                // copy is the one searched.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat = htmlDocument.title();

                Document divDoc= Jsoup.connect(htmlPageUrl).get();
                Elements div1=divDoc.select("div.vidiprinter");

                // get(0) throws when the page has no div.vidiprinter, and the catch below records
                // that as a failed attempt, exactly like a network error.
                div=div1.get(0);

                Log.i("Tag", "table"+ div.text());

                divChildrn=div.children();

                // first() returns null for a div with no children, and c.children() then throws
                // into the same catch. divChildrn is already set by then, but onPostExecute does
                // not use it once an exception is recorded.
                Element c=divChildrn.first();
                Elements el=c.children();

                Element t=el.first();
                Log.i("Tag","table data"+c.toString());

                Log.i("Tag","size"+t);


            } catch (Exception e) {
                // Any exception, from the network or from a missing element, is kept for
                // onPostExecute instead of escaping the background thread.
                e.printStackTrace();
                exceptionToBeThrown = e;
            }


            return null;
        }


        /**
         * Runs on the main thread, and not at all for a task cancelled by onDestroyView.
         */
        @Override
        protected void onPostExecute(Void result) {

            progressBar.setVisibility(View.GONE);

            if (exceptionToBeThrown != null) {
                // Trace: on the first failure the count goes from 0 to 1 and a retry starts; on
                // the second it goes from 1 to 2 and another retry starts; on the third the count
                // equals 2 and the error views appear.
                if (retryCount == 2) {

                        ImageView img1 = new ImageView(getActivity());
                        img1.setLayoutParams(new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        // The size given here is replaced below by 120 for both sides, so the
                        // image is 120 by 120 pixels, centred.
                        LinearLayout.LayoutParams layoutParams =
                                new LinearLayout.LayoutParams(android.R.attr.width,
                                        R.attr.height);

                        layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        img1.setLayoutParams(layoutParams);
                        img1.getLayoutParams().height = 120;

                        img1.getLayoutParams().width = 120;

                        img1.setImageResource(R.drawable.error);
                        linear.addView(img1);

                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        textView.setTextColor(Color.WHITE);
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        textView.setTextSize(16);
                        textView.setPadding(20, 10, 20, 2);
                        textView.setText("Network Problem. Please Try Again.");
                        linear.addView(textView);

                        Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                    } else {
                        retryCount = retryCount + 1;
                        // Retry the download until the retry limit is reached
                        jsoupAsyncTask = new JsoupAsyncTask();
                        jsoupAsyncTask.execute();
                    }
            } else {
                try {

                    // select searches each child of the vidiprinter div, and all of their
                    // descendants, for tables with class fixturestable.
                    Elements Tables=divChildrn.select("table.fixturestable");

                    // A page that downloaded fine but has no such table is shown as a single white
                    // notice.
                    if(Tables.size()<1)
                    {
                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new LinearLayout.LayoutParams
                                (LinearLayout.LayoutParams.MATCH_PARENT
                                        , LinearLayout.LayoutParams.WRAP_CONTENT));
                        textView.setText("There are no upcoming fixtures");
                        textView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                        textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        textView.setTextColor(Color.BLACK);
                        textView.setTextSize(18);
                        textView.setTypeface(Typeface.SANS_SERIF);
                        textView.setPadding(20,20,20,0);
                        linearLayout.addView(textView);

                    }


                    else {
                        for (int i = 0; i < Tables.size(); i++) {

                            Log.i("tag", "" + i);

                            table = Tables.get(i);

                            // child(0) is the table's first child element, used as its body. A
                            // table with no child elements throws here; the catch at the end then
                            // stops the remaining tables and keeps the views already added.
                            Element TBody = table.child(0);

                            // select finds every tr below that element, nested rows included.
                            TR = TBody.select("tr");

                            Log.i("Tag", "TR size " + TR.size());

                            // Every pass of both loops assigns TD, so when they end TD holds the
                            // children of the last row, and that one count decides below how the
                            // whole table is drawn. A table with no rows leaves TD unchanged from
                            // before.
                            for (int j = 0; j < TR.size(); j++) {

                                for (int k = 0; k < TR.size(); k++) {

                                    TD = TR.get(k).children();

                                    Log.i("Tag", "TD size " + TD.size());
                                }
                            }

                            // When the last row has a single cell, the text of all rows, joined by
                            // spaces, goes into one dark banner; rows "Saturday" and "Cup" show as
                            // "Saturday Cup".
                            if (TD.size() == 1) {

                                TextView textView = new TextView(getActivity());
                                textView.setLayoutParams(new LinearLayout.LayoutParams
                                        (LinearLayout.LayoutParams.MATCH_PARENT
                                                , LinearLayout.LayoutParams.WRAP_CONTENT));
                                textView.append(TR.text() + "\n");
                                textView.setBackgroundColor(Color.parseColor("#0e0936"));
                                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                textView.setTextColor(Color.WHITE);
                                textView.setTextSize(14);
                                textView.setTypeface(Typeface.SANS_SERIF);
                                textView.setPadding(20, 20, 20, 0);
                                linearLayout.addView(textView);
                            } else if (TD.size() > 1) {
                                for (int z = 0; z < TR.size(); z++) {

                                    // select("td") counts only td cells, while TD above counts
                                    // every child element of the row.
                                    Elements InnerTD = TR.get(z).select("td");

                                    // A row without the five cells of a fixture is passed over, so
                                    // the rows after it still show.
                                    if (InnerTD.size() < 5) continue;
                                    Log.i("TDS", "Tds are " + InnerTD.size() + InnerTD.get(0).text() + InnerTD.get(1).text() + InnerTD.get(2).text());

                                    TextView textView = new TextView(getActivity());
                                    textView.setLayoutParams(new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.MATCH_PARENT
                                                    , LinearLayout.LayoutParams.WRAP_CONTENT));
                                    // Cells are read by position: 0 is the first team, 1 the text
                                    // between the teams, 2 the second team, 3 the venue and 4 the
                                    // time. Example: cells Team A, v, Team B, Ground, 15:00 give
                                    // TEAM A, v, TEAM B, a dashed line, "! VENUE : Ground" and
                                    // "15:00  'CAT(GMT+2)'".
                                    textView.append(InnerTD.get(0).text());
                                    textView.setAllCaps(true);
                                    textView.setTextColor(Color.BLACK);
                                    textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                    textView.setTypeface(Typeface.DEFAULT_BOLD);
                                    textView.setTextSize(20);
                                    textView.setPadding(20, 10, 20, 0);

                                    ImageView img1 = new ImageView(getActivity());
                                    img1.setLayoutParams(new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParams =
                                            new LinearLayout.LayoutParams(android.R.attr.width,
                                                    R.attr.height);

                                    layoutParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                                    img1.setLayoutParams(layoutParams);
                                    // The size given to the constructor is replaced here by
                                    // WRAP_CONTENT on both sides, so the icon draws at its own
                                    // size.
                                    img1.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                                    img1.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                                    img1.setImageResource(R.mipmap.team);

                                    // imga is built now but added last, so its line image closes
                                    // each card.
                                    ImageView imga = new ImageView(getActivity());
                                    imga.setLayoutParams(new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParams2 =
                                            new LinearLayout.LayoutParams(android.R.attr.width,
                                                    R.attr.height);

                                    layoutParams2.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                                    imga.setLayoutParams(layoutParams2);
                                    imga.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                                    // A MATCH_PARENT width stretches the divider across the
                                    // layout.
                                    imga.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;

                                    imga.setImageResource(R.drawable.line);
                                    // Views are added in card order: team icon, first team, middle
                                    // text, second team, dashes, stadium icon, venue, hourglass
                                    // icon, time, divider.
                                    linearLayout.addView(img1);

                                    linearLayout.addView(textView);


                                    TextView textVS = new TextView(getActivity());
                                    textVS.setLayoutParams(new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.MATCH_PARENT
                                                    , LinearLayout.LayoutParams.WRAP_CONTENT));
                                    textVS.append(InnerTD.get(1).text());
                                    textVS.setTextColor(Color.BLACK);
                                    textVS.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                    textVS.setTextSize(16);
                                    textVS.setPadding(20, 4, 20, 4);
                                    linearLayout.addView(textVS);


                                     TextView textView2ndTeam = new TextView(getActivity());
                                    textView2ndTeam.setLayoutParams(new LinearLayout.LayoutParams
                                             (LinearLayout.LayoutParams.MATCH_PARENT
                                                     , LinearLayout.LayoutParams.WRAP_CONTENT));
                                    textView2ndTeam.append(InnerTD.get(2).text());
                                     textView2ndTeam.setAllCaps(true);
                                     textView2ndTeam.setTextColor(Color.BLACK);
                                     textView2ndTeam.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                     textView2ndTeam.setTextSize(20);
                                    textView2ndTeam.setTypeface(Typeface.DEFAULT_BOLD);
                                     textView2ndTeam.setPadding(20, 0, 20, 0);
                                     linearLayout.addView(textView2ndTeam);


                                    TextView textdashes= new TextView(getActivity());
                                    textdashes.setLayoutParams(new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.MATCH_PARENT
                                                    , LinearLayout.LayoutParams.MATCH_PARENT));
                                    textdashes.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                    textdashes.append("___________________________");
                                    textdashes.setTextColor(Color.BLACK);
                                    textdashes.setPadding(20, 0, 20, 0);
                                    linearLayout.addView(textdashes);

                                    ImageView img3 = new ImageView(getActivity());
                                    img3.setLayoutParams(new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParamsc =
                                            new LinearLayout.LayoutParams(android.R.attr.width,
                                                    R.attr.height);

                                    layoutParamsc.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                                    img3.setLayoutParams(layoutParamsc);
                                    img3.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                                    img3.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;

                                    img3.setImageResource(R.mipmap.stadium);
                                    linearLayout.addView(img3);



                                    TextView txtVenue = new TextView(getActivity());
                                    txtVenue.setLayoutParams(new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.MATCH_PARENT
                                                    , LinearLayout.LayoutParams.WRAP_CONTENT));
                                    txtVenue.append("! VENUE : "+ InnerTD.get(3).text());
                                    txtVenue.setTextColor(Color.BLACK);
                                    txtVenue.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                    txtVenue.setTextSize(12);
                                    txtVenue.setPadding(20, 0, 20, 0);
                                    linearLayout.addView(txtVenue);

                                    ImageView img4 = new ImageView(getActivity());
                                    img4.setLayoutParams(new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParamsd =
                                            new LinearLayout.LayoutParams(android.R.attr.width,
                                                    R.attr.height);

                                    layoutParamsd.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                                    img4.setLayoutParams(layoutParamsd);
                                    img4.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                                    img4.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img4.setPadding(0, 5, 0, 0);
                                    img4.setImageResource(R.mipmap.hourglass);
                                    linearLayout.addView(img4);



                                    TextView txtTime = new TextView(getActivity());
                                    txtTime.setLayoutParams(new LinearLayout.LayoutParams
                                            (LinearLayout.LayoutParams.MATCH_PARENT
                                                    , LinearLayout.LayoutParams.WRAP_CONTENT));
                                    // The cell text is shown with a fixed time-zone label after
                                    // it; the time itself is not converted.
                                    txtTime.append(InnerTD.get(4).text()+"" +
                                            "  'CAT(GMT+2)'");
                                    txtTime.setTextColor(Color.BLACK);
                                    txtTime.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                                    txtTime.setTextSize(14);
                                    txtTime.setPadding(20, 0, 20, 0);
                                    linearLayout.addView(txtTime);

                                    linearLayout.addView(imga);

                                }


                            }
                        }
                    }


                } catch (Exception eq) {
                    // Any exception while building the views is only logged. Views added before it
                    // stay on screen, and no retry starts from here.
                    Log.i("Exception", "EXCEPTION" + eq.toString());
                }
            }
        }
    }
}
