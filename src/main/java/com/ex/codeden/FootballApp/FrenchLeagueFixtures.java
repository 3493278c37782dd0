/*
 * Shows upcoming French league fixtures by downloading a web page with Jsoup and building the
 * screen from its tables at runtime. onCreateView inflates the layout, keeps its two containers
 * and starts a JsoupAsyncTask. The task fetches the page off the main thread, keeps the children
 * of the first div.block640, and then, on the main thread, turns each fixture row into a stack of
 * text and image views. A failed fetch starts a fresh task, up to two retries counted in the
 * shared retryCount field; after that an error image and message go into the separate message
 * container. onDestroyView cancels whichever task is current.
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

public class FrenchLeagueFixtures extends Fragment {

    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView td1,td2,td3,td4,td5,matchs,mssg,Data,Dat;
    Typeface custom_font;
    Typeface custom_fontb;
    LinearLayout linear;
    LinearLayout linearLayout;
    ProgressBar progressBar;
    private String mParam1;
    private String mParam2;
    /**
     * Counts failed attempts across all task instances, because each retry is a new
     * JsoupAsyncTask. It starts at 0, so attempts run with values 0, 1 and 2, and the third
     * failure shows the error.
     */
    int retryCount=0;
    private OnFragmentInteractionListener mListener;
    /**
     * Holds the current attempt. It is reassigned on each retry so that onDestroyView cancels the
     * latest one, and a cancelled AsyncTask gets onCancelled instead of onPostExecute, so it adds
     * no views to a destroyed screen.
     */
    JsoupAsyncTask jsoupAsyncTask;
    private TextView parsedHtmlNode;
    /**
     * Read on each attempt. The parsing in onPostExecute depends on this page having a div with
     * class block640 that holds tables with class fixturestable.
     */
    private String htmlPageUrl = "https://www.supersport.com/football/france/fixtures";
    private String htmlContentInStringFormat;
    private Document htmlDocument;
    public FrenchLeagueFixtures() {
    }

    /**
     * Puts the two strings in the arguments Bundle, which the framework restores when the fragment
     * is recreated; onCreate copies them into mParam1 and mParam2.
     */
    public static FrenchLeagueFixtures newInstance(String param1, String param2) {
        FrenchLeagueFixtures fragment = new FrenchLeagueFixtures();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment was made with the bare constructor instead of
        // newInstance; the two fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view =  inflater.inflate(R.layout.fragment_french_league_fixtures, container, false);
        // Layout1 receives the fixture views and FLfixturesMssg receives the error image and
        // message. Both are looked up before the task starts, because onPostExecute adds to them.
        linearLayout = view.findViewById(R.id.Layout1);
        linear = view.findViewById(R.id.FLfixturesMssg);
        custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/steelfish.ttf");
        custom_fontb = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/head.ttf");
        progressBar = view.findViewById(R.id.progressBar);
        // Started here rather than in onCreate so that the containers and progressBar, which the
        // task touches in onPreExecute and onPostExecute, already exist.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();

        return view;
    }

    /**
     * Forwards a Uri to the hosting listener. It does nothing while mListener is null, which is
     * the case after onDetach.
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

    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }

    /**
     * Each instance runs once, since AsyncTask allows one execute per object, so a retry creates a
     * new one. doInBackground fills either div and divChildrn or exceptionToBeThrown, and
     * onPostExecute reads whichever was set, on the main thread.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        private Exception exceptionToBeThrown;
        Element div;
        Elements divChildrn,Td,TR,TD;
        Element table;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown on every attempt, including retries, and hidden again at the start of
            // onPostExecute whatever the outcome.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                // Runs off the main thread. The document and its title are stored, but only div
                // and divChildrn feed onPostExecute.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();

                // get all the content in <title></title>
                htmlContentInStringFormat = htmlDocument.title();
                // div comes from a second fetch of the same URL. get(0) throws when the page has
                // no div.block640, and the catch below then treats that like a network failure, so
                // it is retried too.
                div = Jsoup.connect(htmlPageUrl).get().select("div.block640").get(0);
                divChildrn = div.children();
                Log.i("Tag", "table data" + divChildrn.size());
            }
            catch (Exception e) {
                e.printStackTrace();
                // Any exception, not only I/O, lands here. A non-null value is what sends
                // onPostExecute down the retry path.
                exceptionToBeThrown = e;
            }
            // return null to indicate an AsyncTask has completed
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            if (exceptionToBeThrown != null){
                // after two retries, show the network error message
                if(retryCount==2){
                    // The image ends up 120 by 120 pixels, since those values replace the width
                    // and height given to the LayoutParams constructor. It and the message go to
                    // linear, not to the fixtures container.
                    ImageView img1 =new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    layoutParams.gravity = Gravity.CENTER;
                    img1.setLayoutParams(layoutParams);
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);
                    linear.addView(img1);
                    TextView textView = new TextView(getActivity());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    textView.setTextSize(16);
                    textView.setTypeface(custom_font);
                    textView.setPadding(20, 10, 20, 2);
                    textView.setText("Network Problem. Please Try Again.");
                    linear.addView(textView);
                    Toast.makeText(getActivity(),"Connection Error!",Toast.LENGTH_SHORT).show();
                    jsoupAsyncTask.cancel(true);
                }
                else {
                    // For example, on the first failure retryCount goes from 0 to 1 and a second
                    // task starts; its onPreExecute shows the progress bar again.
                    retryCount++;
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }
            }
            else {
                try {
                    // Searches the children of the block and their descendants, so a fixtures
                    // table nested deeper inside the block is found too.
                    Elements Tables = divChildrn.select("table.fixturestable");
                    // No matching table is shown as a single centred line in the fixtures
                    // container.
                    if(Tables.size()<1){
                        TextView textView = new TextView(getActivity());
                        textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView.setText("There are no upcoming fixtures");
                        textView.setGravity(Gravity.CENTER);
                        textView.setTextColor(Color.WHITE);
                        textView.setTextSize(16);
                        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                        textView.setTypeface(custom_font);
                        textView.setAllCaps(true);
                        textView.setTypeface(custom_font);
                        textView.setPadding(20,20,20,20);
                        linearLayout.addView(textView);
                    }
                    else {
                        // Each table is handled on its own, and its views are appended after those
                        // of the tables before it.
                        for (int i = 0; i < Tables.size(); i++) {
                            Log.i("tag", "" + i);
                            table = Tables.get(i);
                            // child(0) is the table's first child element, and select gathers
                            // every tr beneath it at any depth.
                            Element TBody = table.child(0);
                            TR = TBody.select("tr");
                            Log.i("Tag", "TR size " + TR.size());
                            // Both loops only log. When they finish, TD holds the cells of the
                            // last row in TR, and that row's cell count picks the branch below.
                            for (int j = 0; j < TR.size(); j++) {
                                for (int k = 0; k < TR.size(); k++) {
                                    TD = TR.get(k).children();
                                    Log.i("Tag", "TD size " + TD.size());
                                }
                            }
                            // A last row with exactly one cell makes the whole table one block of
                            // text, because TR.text() joins the text of every row with spaces.
                            if (TD.size() == 1) {
                                TextView textView = new TextView(getActivity());
                                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                textView.append(TR.text() + "\n");
                                textView.setGravity(Gravity.CENTER);
                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                textView.setTextSize(16);
                                textView.setTextColor(Color.WHITE);
                                textView.setTypeface(custom_font);
                                textView.setPadding(20, 20, 20, 0);
                                linearLayout.addView(textView);
                            } else if (TD.size() > 1) {
                                for (int z = 0; z < TR.size(); z++) {
                                    Elements InnerTD = TR.get(z).select("td");
                                    // A row without the five cells of a fixture, such as a heading
                                    // or date row, is passed over so the rows after it still show.
                                    if (InnerTD.size() < 5) continue;
                                    // Logs the cell count followed directly by the text of the
                                    // first three cells, with no separators.
                                    Log.i("TDS", "Tds are " + InnerTD.size() + InnerTD.get(0).text() + InnerTD.get(1).text() + InnerTD.get(2).text());
                                    // Cell 0 is shown in capitals at size 20 under a team icon.
                                    // Cell 2 below gets the same styling, with cell 1 between them
                                    // at size 16.
                                    TextView textView = new TextView(getActivity());
                                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // Every row that reaches here has at least five cells,
                                    // indexes 0 to 4.
                                    textView.append(InnerTD.get(0).text());
                                    textView.setAllCaps(true);
                                    textView.setTextColor(Color.WHITE);
                                    textView.setGravity(Gravity.CENTER);
                                    // Loaded once per row and reused by the card's other text
                                    // views.
                                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                    textView.setTypeface(custom_font);
                                    textView.setTextSize(20);
                                    textView.setPadding(20, 20, 20, 0);

                                    // The width and height given to the LayoutParams constructor
                                    // are replaced right after with WRAP_CONTENT. The gravity on
                                    // the params asks the container to centre the image.
                                    ImageView img1 = new ImageView(getActivity());
                                    img1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParams.gravity = Gravity.CENTER;
                                    img1.setLayoutParams(layoutParams);
                                    img1.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img1.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img1.setImageResource(R.mipmap.team);
                                    img1.setPadding(20, 10, 20, 0);

                                    // Built now but added last, after the time, as the white line
                                    // that closes each card. Its MATCH_PARENT width stretches it
                                    // across the container.
                                    ImageView imga = new ImageView(getActivity());
                                    imga.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParams1.gravity = Gravity.CENTER;
                                    imga.setLayoutParams(layoutParams1);
                                    imga.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    imga.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    imga.setImageResource(R.drawable.whiteline);

                                    // Views stack in the order they are added: team icon, first
                                    // team, cell 1, second team, underscore line, stadium icon,
                                    // venue, hourglass icon, time, white line.
                                    linearLayout.addView(img1);
                                    linearLayout.addView(textView);

                                    TextView textViewVS = new TextView(getActivity());
                                    textViewVS.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textViewVS.append(InnerTD.get(1).text());
                                    textViewVS.setTextColor(Color.WHITE);
                                    textViewVS.setGravity(Gravity.CENTER);
                                    textViewVS.setTypeface(custom_font);
                                    textViewVS.setTextSize(16);
                                    textViewVS.setPadding(20, 2, 20, 2);
                                    linearLayout.addView(textViewVS);

                                    // Cell 2 is placed directly under cell 1, with no top padding.
                                    TextView textView2ndTeam = new TextView(getActivity());
                                    textView2ndTeam.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textView2ndTeam.append(InnerTD.get(2).text());
                                    textView2ndTeam.setTypeface(custom_font);
                                    textView2ndTeam.setAllCaps(true);
                                    textView2ndTeam.setTextColor(Color.WHITE);
                                    textView2ndTeam.setGravity(Gravity.CENTER);
                                    textView2ndTeam.setTextSize(20);
                                    textView2ndTeam.setPadding(20, 0, 20, 0);
                                    linearLayout.addView(textView2ndTeam);

                                    // A fixed run of underscores separating the teams from venue
                                    // and time. Unlike the other text views, its height is
                                    // MATCH_PARENT.
                                    TextView textView2 = new TextView(getActivity());
                                    textView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    textView2.setGravity(Gravity.CENTER);
                                    textView2.append("___________________________");
                                    textView2.setTextColor(Color.WHITE);
                                    textView2.setPadding(20, 0, 20, 20);
                                    linearLayout.addView(textView2);

                                    // Sized and centred the same way as the team icon. It marks
                                    // the venue line that follows.
                                    ImageView img3 = new ImageView(getActivity());
                                    img3.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParamsc = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParamsc.gravity = Gravity.CENTER;
                                    img3.setLayoutParams(layoutParamsc);
                                    img3.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img3.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img3.setImageResource(R.mipmap.stadium);
                                    linearLayout.addView(img3);

                                    TextView textViewVenue = new TextView(getActivity());
                                    textViewVenue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // Cell 3 with a fixed label before it.
                                    textViewVenue.append("! VENUE : " + InnerTD.get(3).text());
                                    textViewVenue.setTextColor(Color.WHITE);
                                    textViewVenue.setGravity(Gravity.CENTER);
                                    textViewVenue.setTypeface(custom_font);
                                    textViewVenue.setTextSize(16);
                                    textViewVenue.setPadding(20, 0, 20, 20);
                                    linearLayout.addView(textViewVenue);

                                    // Its 5-pixel top padding sets it slightly apart from the
                                    // venue text above.
                                    ImageView img4 = new ImageView(getActivity());
                                    img4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParamsd = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParamsd.gravity = Gravity.CENTER;
                                    img4.setLayoutParams(layoutParamsd);
                                    img4.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img4.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img4.setPadding(0, 5, 0, 0);
                                    img4.setImageResource(R.mipmap.hourglass);
                                    linearLayout.addView(img4);

                                    TextView textViewTime = new TextView(getActivity());
                                    textViewTime.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // Cell 4 gets a fixed time-zone label appended and is the only
                                    // text drawn in red. For example, a cell reading 20:00 shows
                                    // as 20:00 followed by that label.
                                    textViewTime.append(InnerTD.get(4).text() + "  'CAT(GMT+2)'");
                                    textViewTime.setTextColor(Color.RED);
                                    textViewTime.setGravity(Gravity.CENTER);
                                    textViewTime.setTypeface(custom_font);
                                    textViewTime.setTextSize(18);
                                    textViewTime.setPadding(20, 5, 20, 10);
                                    linearLayout.addView(textViewTime);

                                    linearLayout.addView(imga);
                                }
                            }
                        }
                    }
                }
                catch (Exception eq){
                    // Any failure while reading the tables or building views ends the whole build.
                    // Views already added stay on screen, the rest are skipped, and no retry is
                    // made.
                    Log.i("Exception","EXCEPTION"+ eq.toString());
                }
            }
        }
    }

}
