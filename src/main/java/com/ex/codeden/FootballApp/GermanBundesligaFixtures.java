/*
 * Shows upcoming German league fixtures by fetching a fixtures web page with Jsoup on a background
 * task and building the screen from its tables one view at a time. onCreateView inflates the
 * layout, finds the two containers, loads the fonts and starts a JsoupAsyncTask. doInBackground
 * keeps the children of the first div.block640 block, and onPostExecute then retries, shows an
 * error, or turns table rows into views. The task reads and writes the fragment's fields
 * (containers, fonts, retryCount and the jsoupAsyncTask field), so the views must exist before it
 * starts, and onDestroyView cancels whichever task the field holds at that moment.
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

public class GermanBundesligaFixtures extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String htmlContentInStringFormat;
    private Document htmlDocument;
    /**
     * Page requested on every attempt; the fixtures are read only from its first div.block640
     * element.
     */
    private String htmlPageUrl = "https://www.supersport.com/football/germany/fixtures";
    private String mParam1;
    private String mParam2;

    /**
     * Loaded in onCreateView from the app's assets; the task's callbacks load their own local
     * copies of the first font rather than reading these fields.
     */
    Typeface custom_font,custom_fontb;
    TextView  mssg;
    /**
     * linearLayout receives the fixture cards or the no-fixtures message, while linear receives
     * only the error image and text after the last failed attempt.
     */
    LinearLayout linearLayout,linear;
    ProgressBar progressBar;

    TextView matchs,Data,Dat,td1,td2,td3 ,td4 ,td5;
 /**
  * Retry counter shared by every task this fragment starts. With retryCount at 0 and 1 a failure
  * starts a new task, and at 2 the error is shown, so at most three fetch attempts are made.
  */
 int retryCount=0;
    /**
     * Holds the most recent task; a retry replaces it, so onDestroyView cancels the one that may
     * still be running.
     */
    JsoupAsyncTask jsoupAsyncTask;
    private OnFragmentInteractionListener mListener;

    private TextView parsedHtmlNode;

    public GermanBundesligaFixtures() {
        // Required empty public constructor
    }

    /**
     * Packs both strings into the argument bundle, which the system keeps when it recreates the
     * fragment; onCreate unpacks them.
     */
    public static GermanBundesligaFixtures newInstance(String param1, String param2) {
        GermanBundesligaFixtures fragment = new GermanBundesligaFixtures();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment is built with the empty constructor instead of
        // newInstance, and both parameters then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view=inflater.inflate(R.layout.fragment_german_bundesliga_fixtures, container, false);
        linearLayout  = view.findViewById(R.id.Layout1);
        linear  = view.findViewById(R.id.BLfixturesMssg);
        custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/steelfish.ttf");
        custom_fontb = Typeface.createFromAsset(getActivity().getAssets(), "fonts/head.ttf");
        progressBar = view.findViewById(R.id.progressBar);
        ((MainActivity) getActivity()).ads();
        // Started only after linearLayout, linear, the fonts and progressBar are set, since the
        // task's callbacks use all of them. Each new view starts a fresh task with a fresh retry
        // chain.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();
        return view;
    }

    /**
     * Forwards the URI only while a listener is attached; once onDetach clears mListener, calls do
     * nothing.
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
     * Callback through which interactions in this fragment are passed on.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }
    /**
     * onPreExecute shows the spinner on the UI thread, doInBackground does the network work and
     * leaves its result in the fields below, and onPostExecute reads those fields back on the UI
     * thread. An AsyncTask instance can execute only once, so a retry needs a new instance.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {
        Element div;
        Elements divChildrn;
        ProgressDialog dialog;
        /**
         * Kept instead of thrown, because doInBackground cannot hand an exception to the UI
         * thread; onPostExecute uses it to choose between retry, error and success.
         */
        private Exception exceptionToBeThrown;
        Element table;
        /**
         * TD ends up holding the cells of the last row of the table being scanned, and it decides
         * how that whole table is drawn.
         */
        Elements TR, TD,Td;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The page is requested here and again two lines down; only the second document's
                // block is used to draw fixtures.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat = htmlDocument.title();
                Document doc = Jsoup.connect(htmlPageUrl).get();
                Elements blocks = doc.select("div.block640");
                 // get(0) throws when the page has no div.block640, which lands in the catch like
                 // a network failure and counts as a failed attempt.
                 div = blocks.get(0);
                 divChildrn =div.children();
                Log.i("Tag", "table data" +divChildrn.size());
            } catch (Exception e) {
                e.printStackTrace();
                // When any step above throws, divChildrn keeps its null starting value for this
                // task instance.
                exceptionToBeThrown = e;


            }
            return null;
        }


        @Override
        protected void onPostExecute(Void result) {
            // Hidden before branching so the spinner disappears in every outcome; a retry shows it
            // again in its own onPreExecute.
            progressBar.setVisibility(View.GONE);
            if(exceptionToBeThrown!=null) {
                // give up after two retries and show an error message
                if (retryCount == 2) {
                    // The params built from attribute ids are replaced straight after: height and
                    // width are forced to 120 pixels, so only the centre gravity from that object
                    // remains.
                    final ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    layoutParams.gravity = Gravity.CENTER;
                    img1.setLayoutParams(layoutParams);
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);
                    linear.addView(img1);
                    TextView mssg=new TextView(getActivity());
                    mssg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    mssg.setTextColor(Color.WHITE);
                    mssg.setGravity(Gravity.CENTER);
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    mssg.setTextSize(16);
                    mssg.setTypeface(custom_font);mssg.setPadding(20, 10, 20, 2);
                    mssg.setText("Network Problem. Please Try Again.");
                    linear.addView(mssg);
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                    // This refers to the field, which holds the task now finishing, the last retry.
                    jsoupAsyncTask.cancel(true);
                }
                else{
                    // Incremented before the new task starts, so that task's onPostExecute
                    // compares the updated count with 2.
                    retryCount++;
                    // The jsoupAsyncTask field follows the retry, and each retry reads the same
                    // retryCount.
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }
            }else{
                ((MainActivity) getActivity()).displayInterstitial();
            }
                // Runs after every branch above, including a retry and the final error. When the
                // fetch failed, divChildrn is null, the select throws, and the catch at the end
                // only logs it, so nothing is drawn.
                try {
                    Elements Tables = divChildrn.select("table.fixturestable");
                    // A fetched block with no fixturestable table gets a single centred message
                    // instead of fixtures.
                    if (Tables.size()<1){
                        TextView mssg=new TextView(getActivity());
                        mssg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        mssg.setText("There are no upcoming fixtures");
                        mssg.setGravity(Gravity.CENTER);
                        mssg.setTextColor(Color.WHITE);
                        mssg.setTextSize(16);
                        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                        mssg.setTypeface(custom_font);
                        mssg.setAllCaps(true);
                        mssg.setTypeface(custom_font);
                        mssg.setPadding(20, 20, 20, 20);
                        linearLayout.addView(mssg);
                    }else{
                    for (int i = 0; i < Tables.size(); i++) {
                        Log.i("tag", "" + i);

                        table = Tables.get(i);
                        // The first child element is taken as the table body; select then finds
                        // every tr beneath it, including rows of nested tables.
                        Element TBody=table.child(0);
                        TR = TBody.select("tr");
                        Log.i("Tag", "TR size " + TR.size());
                        // Each pass of the inner loop overwrites TD, so after both loops TD holds
                        // the children of the last row. With rows of 1, 1 and 5 cells, TD ends
                        // with 5 cells and the table is drawn as fixture cards.
                        for (int j = 0; j < TR.size(); j++) {
                            for (int k = 0; k < TR.size(); k++) {

                                TD = TR.get(k).children();
                                Log.i("Tag", "TD size " + TD.size());

                            }
                        }
                        // When the last row has a single cell, the whole table becomes one text:
                        // TR.text() joins the text of all its rows, so fixture rows in such a
                        // table are not split into fields.
                        if (TD.size() == 1) {
                            TextView dates=new TextView(getActivity());
                            dates.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                            dates.append(TR.text() + "\n");
                            dates.setGravity(Gravity.CENTER);
                            Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                            dates.setTextSize(16);
                            dates.setTextColor(Color.WHITE);
                          dates.setTypeface(custom_font);
                            dates.setPadding(20, 20, 20, 0);
                            linearLayout.addView(dates);

                        }else if (TD.size() > 1) {
                            // Each row is drawn as its own card here; a last row with no cells
                            // matches neither branch, and that table draws nothing.
                            for (int z = 0; z < TR.size(); z++) {


                                // Each row is expected to have at least five td cells, in the
                                // order home team, separator, away team, venue, time.
                                Elements TDS = TR.get(z).select("td");
                                // A row without the five cells of a fixture, such as a date row,
                                // is passed over so the rows after it still show.
                                if (TDS.size() < 5) continue;
                                Log.i("TDS", "Tds are " + TDS.size() + TDS.get(0).text() + TDS.get(1).text() + TDS.get(2).text());


                                // For a row with cells Home, v, Away, Ground, 20:30 the card reads
                                // HOME, v, AWAY, an underline, the stadium icon with "! VENUE :
                                // Ground", then the hourglass and the time in red. setAllCaps
                                // changes only how the team names are displayed, not the text
                                // itself.
                                TextView teamA = new TextView(getActivity());
                                teamA.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                teamA.append(TDS.get(0).text());
                                teamA.setAllCaps(true);
                                teamA.setTextColor(Color.WHITE);
                                teamA.setGravity(Gravity.CENTER);
                                // Loaded once per row and reused for the separator, away team,
                                // venue and time views below.
                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                teamA.setTypeface(custom_font);
                                teamA.setTextSize(20);
                                teamA.setPadding(20,20,20,0);


                                final ImageView img1 = new ImageView(getActivity());
                                img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

                                // The values passed here are attribute ids, not sizes; the next
                                // lines replace height and width with WRAP_CONTENT, so only the
                                // gravity is kept.
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                layoutParams.gravity = Gravity.CENTER;

                                img1.setLayoutParams(layoutParams);
                                img1.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img1.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;

                                img1.setImageResource(R.mipmap.team);
                                img1.setPadding(20,10,20,0);

                                // The white divider is built here but added only after the time,
                                // so it closes the card.
                                final ImageView imga = new ImageView(getActivity());
                                imga.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);

                                layoutParams1.gravity = Gravity.CENTER;

                                imga.setLayoutParams(layoutParams1);
                                imga.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                imga.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;

                                imga.setImageResource(R.drawable.whiteline);


                                // The order of addView calls is the order on screen: icon, home
                                // team, separator, away team, underline, stadium, venue,
                                // hourglass, time, divider, which makes ten views per fixture.
                                linearLayout.addView(img1);
                                linearLayout.addView(teamA);

                                TextView VS=new TextView(getActivity());
                                VS.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                VS.append(TDS.get(1).text());
                                VS.setTextColor(Color.WHITE);
                                VS.setGravity(Gravity.CENTER);
                                VS.setTypeface(custom_font);
                                VS.setTextSize(16);
                                VS.setPadding(20, 2, 20, 2);
                                linearLayout.addView(VS);
                                TextView team2 = new TextView(getActivity());
                                team2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                team2.append(TDS.get(2).text());
                                team2.setTypeface(custom_font);
                                team2.setAllCaps(true);
                                team2.setTextColor(Color.WHITE);
                                team2.setGravity(Gravity.CENTER);
                                team2.setTextSize(20);
                                team2.setPadding(20, 0, 20, 0);

                                linearLayout.addView(team2);
                                TextView Score = new TextView(getActivity());
                                        // Score takes no cell text; it only draws a row of
                                        // underscores beneath the teams.
                                        Score.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                Score.setGravity(Gravity.CENTER);
                                Score.append("___________________________");
                                Score.setTextColor(Color.WHITE);
                                Score.setPadding(20,0,20,20);
                                linearLayout.addView(Score);
                                final ImageView img2 = new ImageView(getActivity());
                                img2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParamsc = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);

                                layoutParamsc.gravity = Gravity.CENTER;

                                img2.setLayoutParams(layoutParamsc);
                                img2.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img2.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img2.setImageResource(R.mipmap.stadium);
                                linearLayout.addView(img2);
                                TextView Venue=new TextView(getActivity());
                                Venue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Cell 3 is shown as the venue, with a fixed prefix.
                                Venue.append("! VENUE : "+TDS.get(3).text());
                                Venue.setTextColor(Color.WHITE);
                                Venue.setGravity(Gravity.CENTER);
                                Venue.setTypeface(custom_font);
                                Venue.setTextSize(16);
                                Venue.setPadding(20, 0, 20, 20);
                                linearLayout.addView(Venue);
                                final ImageView img3 = new ImageView(getActivity());
                                img3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParamsd = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);

                                 layoutParamsd.gravity = Gravity.CENTER;

                                img3.setLayoutParams(layoutParamsd);
                                img3.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img3.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img3.setPadding(0,5,0,0);
                                img3.setImageResource(R.mipmap.hourglass);
                                linearLayout.addView(img3);
                                TextView Time=new TextView(getActivity());
                                Time.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Cell 4 is shown as the time; the time-zone label is fixed text
                                // appended to the cell, not worked out from it.
                                Time.append(TDS.get(4).text()+"  'CAT(GMT+2)'");
                                Time.setTextColor(Color.RED);
                                Time.setGravity(Gravity.CENTER);
                                Time.setTypeface(custom_font);
                                Time.setTextSize(18);
                                Time.setPadding(20, 5, 20, 10);
                                linearLayout.addView(Time);
                            // Added inside the row loop, so every fixture gets its own divider.
                            linearLayout.addView(imga);
                            }

                        }


                    }
                }

                }catch (Exception eq){
                    // Any parse or view error stops drawing at that point; views already added
                    // stay on screen and no message is shown to the user.
                    Log.i("Exception", "EXCEPTION" + eq.toString());
                }

        }
    }
}
