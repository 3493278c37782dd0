/*
 * Downloads a football fixtures web page with Jsoup on a background task and turns its fixture
 * tables into a column of views that are built in code. onCreateView inflates the layout, finds
 * the two containers and the progress bar, then starts JsoupAsyncTask. Its doInBackground fetches
 * the page and keeps the children of the first div.block640. Its onPostExecute runs on the UI
 * thread and does one of three things: it retries, it shows an error after repeated failures, or
 * it appends one block of views per fixture row. The fragment's fields (the current task, the
 * retry count and the containers) are shared between the fragment and its inner task, so the views
 * must be found before the task starts.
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
 * Fragment whose whole visible content is added at run time by the inner task. Arguments go in
 * through newInstance, and the host activity is reached only through the listener interface.
 */
public class ItalianSerieAFixtures extends Fragment {

    /**
     * linearLayout receives the fixture views and the no-fixtures message. linear receives the
     * error icon and message. Both are set in onCreateView before the task can touch them.
     */
    LinearLayout linearLayout,linear;
    /**
     * Loaded from assets in onCreateView. onPostExecute loads its own local copies for each view
     * it builds.
     */
    Typeface custom_font, custom_fontb ;
    TextView Data,td1,td2,td3,td4,td5,Dat,matchs,mssg;

    /**
     * Bundle keys written by newInstance and read back by onCreate. The two must use the same
     * strings.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ProgressBar progressBar;
    /**
     * The task running now. It is replaced on each retry, so onDestroyView always cancels the
     * latest one.
     */
    JsoupAsyncTask jsoupAsyncTask;
    /**
     * Counts failed attempts that led to a retry. Attempts 1 and 2 fail with the count at 0 and
     * then 1, and each raises it. Attempt 3 fails with the count at 2 and shows the error instead.
     */
    int retryCount =0;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * Result of the first fetch in each attempt. Only its title is read from it.
     */
    private Document htmlDocument;

    /**
     * This page is fetched twice in every attempt, once per Jsoup.connect call.
     */
    private String htmlPageUrl = "https://www.supersport.com/football/italy/fixtures";

    private String htmlContentInStringFormat;

    private TextView parsedHtmlNode;

    public ItalianSerieAFixtures() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ItalianSerieAFixtures.
     */
    public static ItalianSerieAFixtures newInstance(String param1, String param2) {
        // Arguments travel in the fragment's bundle, so they are restored when the system
        // re-creates the fragment through the empty constructor.
        ItalianSerieAFixtures fragment = new ItalianSerieAFixtures();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the constructor alone. The two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_italian_serie_afixtures, container, false);
        // Containers and the progress bar must be found before execute, because onPreExecute and
        // onPostExecute use them.
        linearLayout = view.findViewById(R.id.Layout1);

        custom_font= Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
        custom_fontb= Typeface.createFromAsset(getActivity().getAssets(), "fonts/head.ttf");
        linear= view.findViewById(R.id.ItalianSerieAFixturesMssg);
        progressBar=view.findViewById(R.id.progressBar);


        // A fresh task is made each time the view is created, because one AsyncTask instance can
        // be executed only once.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();
        return view;
    }


    /**
     * Forwards the uri to the host. It does nothing while mListener is null, as it is after
     * onDetach.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDestroyView() {
        // A cancelled AsyncTask runs onCancelled instead of onPostExecute, so no views are added
        // to the layout being torn down.
        super.onDestroyView();
        // Leaving the screen ends its loading and retries: the views they fill are gone.
        jsoupAsyncTask.cancel(true);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference keeps the detached fragment from calling into the activity it has
        // left.
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    // Async Task to access the web
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {
        ProgressDialog dialog;
        Elements TR,TD,Td;
        /**
         * Starts null in each new task, because every retry builds a new instance. It is set only
         * by doInBackground, and onPostExecute reads it to choose between retry or error and
         * drawing.
         */
        private Exception exceptionToBeThrown;
        /**
         * div is written on the background thread and read in onPostExecute. AsyncTask makes such
         * writes visible to onPostExecute.
         */
        Element div,table;
        Elements divChildrn;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Runs on the UI thread before doInBackground, on the first attempt and again on each
            // retry.
            progressBar.setVisibility(ProgressBar.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // get blocks this background thread and throws on a network error or a failing
                // HTTP status. The catch below turns that into a failed attempt.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat = htmlDocument.title();
                // A second, separate fetch. get(0) throws IndexOutOfBoundsException when no
                // div.block640 exists, and that counts as a failure just like a network error.
                div = Jsoup.connect(htmlPageUrl).get().select("div.block640").get(0);
                divChildrn =div.children();
                Log.i("Tag", "table data" + divChildrn.size());
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception is kept for onPostExecute. divChildrn then stays null, but the
                // retry branch never reads it.
                exceptionToBeThrown=e;

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hidden in every outcome. A retry shows it again from its own onPreExecute.
            progressBar.setVisibility(ProgressBar.GONE);
            if (exceptionToBeThrown != null) {
                // Show the error only after two retries have failed
                if(retryCount==2) {
                    linear.setVisibility(View.VISIBLE);
                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The width and height given here are overwritten two lines below, so only the
                    // centre gravity set next takes effect.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    layoutParams.gravity = Gravity.CENTER;
                    img1.setLayoutParams(layoutParams);
                    // Layout sizes are in pixels, so the error icon is 120 by 120 px whatever the
                    // screen density.
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);
                    linear.addView(img1);

                    TextView textView = new TextView(getActivity());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    Typeface custom_font= Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    textView.setTextSize(16);
                    textView.setTypeface(custom_font);
                    textView.setPadding(20, 10, 20, 2);
                    textView.setText("Network Problem. Please Try Again.");
                    linear.addView(textView);


                // Shown together with the error message, but only on the final failure, not on
                // each retry.
                Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                jsoupAsyncTask.cancel(true);
            }
                else {
                    // Raised before the next task starts, so that task's onPostExecute sees the
                    // new count.
                    retryCount=retryCount+1;

                // The jsoupAsyncTask field follows this task, so leaving the screen ends it too.
                // Each retry runs its own onPreExecute, which shows the progress bar again.
                jsoupAsyncTask=new JsoupAsyncTask();
                jsoupAsyncTask.execute();
            }

            }
            else{

                try {
                    // Elements.select searches these children and everything beneath them, so a
                    // fixtures table nested deeper inside the div still matches.
                    Elements Tables=divChildrn.select("table.fixturestable");
                    // With no matching table, one centred message is added, and no fixture views
                    // are added.
                    if(Tables.size() <1){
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
                        textView.setPadding(20, 20, 20, 20);

                        // Add TextView to LinearLayout
                        linearLayout.addView(textView);
                    }
                    else{
                        // Each table is handled on its own, and its views are appended after those
                        // of the previous table.
                        for(int i=0;i<Tables.size();i++) {
                            Log.i("tag",""+i);

                            table = Tables.get(i);
                            // The table's first child is taken as its body, and select("tr")
                            // gathers every row beneath it, nested rows included.
                            Element TBody = table.child(0);
                            TR = TBody.select("tr");
                            Log.i("Tag", "TR size " + TR.size());

                            // After these loops, TD holds the children of the last row only, and
                            // the outer loop repeats the same work TR.size() times. For example,
                            // with three rows TD ends as TR.get(2).children(). With no rows, TD
                            // keeps the value from an earlier table, or stays null on the first
                            // one, which throws into the catch below.
                            for (int j = 0; j < TR.size(); j++) {
                                for (int k = 0; k < TR.size(); k++) {

                                    TD = TR.get(k).children();
                                    Log.i("Tag", "TD size " + TD.size());
                                }
                            }
                            // When the last row has one cell, the whole table is shown as one text
                            // view. TR.text() joins the text of every row with spaces.
                            if (TD.size() == 1) {
                                TextView textView = new TextView(getActivity());
                                textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                textView.append(TR.text() + "\n");
                                textView.setGravity(Gravity.CENTER);
                                Typeface custom_font= Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                textView.setTextSize(16);
                                textView.setTextColor(Color.WHITE);

                                textView.setTypeface(custom_font);
                                textView.setPadding(20, 20, 20, 0);

                                // Add TextView to LinearLayout
                                linearLayout.addView(textView);

                            } else if (TD.size() > 1) {
                                // Reached when the last row has two or more cells. Every row of
                                // the table is then drawn on its own. A last row with no cells
                                // adds nothing for this table.
                                for (int z = 0; z < TR.size(); z++) {
                                    // A fixture row has at least five td cells, at indexes 0 to
                                    // 4. A shorter row is passed over below.
                                    Elements InnerTD = TR.get(z).select("td");
                                    // A row without the five cells of a fixture, such as a heading
                                    // of th cells, is passed over so the rows after it still show.
                                    if (InnerTD.size() < 5) continue;
                                    // Logs the cell count and the first three cells, all of which
                                    // exist here because of the five-cell check.
                                    Log.i("TDS", "Tds are " + InnerTD.size() + InnerTD.get(0).text() + InnerTD.get(1).text() + InnerTD.get(2).text());
                                    TextView textView = new TextView(getActivity());
                                    textView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // Cell 0 is drawn at size 20 in capitals as the first of the
                                    // two large lines.
                                    textView.append(InnerTD.get(0).text());
                                    textView.setAllCaps(true);
                                    textView.setTextColor(Color.WHITE);
                                    textView.setGravity(Gravity.CENTER);
                                    Typeface custom_font=Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                    textView.setTypeface(custom_font);
                                    textView.setTextSize(20);
                                    textView.setPadding(20, 20, 20, 0);

                                    // Icon placed above the first team name. Like the other icons,
                                    // it keeps its image's own size.
                                    ImageView img1 = new ImageView(getActivity());
                                    img1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParams.gravity = Gravity.CENTER;
                                    img1.setLayoutParams(layoutParams);
                                    img1.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img1.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img1.setImageResource(R.mipmap.team);
                                    img1.setPadding(20, 10, 20, 0);

                                    // Separator line added after each fixture
                                    ImageView imga = new ImageView(getActivity());
                                    // Built here but added only at the end of the fixture's block,
                                    // where it closes that block.
                                    imga.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParams1.gravity = Gravity.CENTER;
                                    imga.setLayoutParams(layoutParams1);
                                    imga.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    imga.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
                                    imga.setImageResource(R.drawable.whiteline);



                                    // Add ImageView to LinearLayout
                                    linearLayout.addView(img1);


                                    // Add TextView to LinearLayout
                                    linearLayout.addView(textView);


                                    // Cell 1 sits between the two large lines at size 16 and keeps
                                    // its own case.
                                    TextView textViewVS = new TextView(getActivity());
                                    textViewVS.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textViewVS.append(InnerTD.get(1).text());
                                    textViewVS.setTextColor(Color.WHITE);
                                    textViewVS.setGravity(Gravity.CENTER);
                                    textViewVS.setTypeface(custom_font);
                                    textViewVS.setTextSize(16);
                                    textViewVS.setPadding(20, 2, 20, 2);

                                    // Add TextView to LinearLayout
                                    linearLayout.addView(textViewVS);


                                    // Cell 2 is drawn like cell 0: capitals, size 20.
                                    TextView textView2ndTeam = new TextView(getActivity());
                                    textView2ndTeam.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textView2ndTeam.append(InnerTD.get(2).text());
                                    textView2ndTeam.setTypeface(custom_font);
                                    textView2ndTeam.setAllCaps(true);
                                    textView2ndTeam.setTextColor(Color.WHITE);
                                    textView2ndTeam.setGravity(Gravity.CENTER);
                                    textView2ndTeam.setTextSize(20);
                                    textView2ndTeam.setPadding(20, 0, 20, 0);

                                    // Add TextView to LinearLayout
                                    linearLayout.addView(textView2ndTeam);

                                    // A row of underscores under the second name divides the two
                                    // names from the venue and time lines.
                                    TextView textView2 = new TextView(getActivity());
                                    textView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    textView2.setGravity(Gravity.CENTER);
                                    textView2.append("___________________________");
                                    textView2.setTextColor(Color.WHITE);
                                    textView2.setPadding(20, 0, 20, 20);


                                    // Add TextView to LinearLayout
                                    linearLayout.addView(textView2);

                                    // Stadium icon placed just above the venue line.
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
                                    // Cell 3 is shown after a fixed "! VENUE : " prefix.
                                    textViewVenue.append("! VENUE : " + InnerTD.get(3).text());
                                    textViewVenue.setTextColor(Color.WHITE);
                                    textViewVenue.setGravity(Gravity.CENTER);
                                    textViewVenue.setTypeface(custom_font);
                                    textViewVenue.setTextSize(16);
                                    textViewVenue.setPadding(20, 0, 20, 20);

                                    // Add TextView to LinearLayout
                                    linearLayout.addView(textViewVenue);


                                    ImageView img4 = new ImageView(getActivity());
                                    img4.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParamsd = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParamsd.gravity = Gravity.CENTER;
                                    img4.setLayoutParams(layoutParamsd);
                                    img4.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img4.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                                    img4.setPadding(0,5,0,0);
                                    img4.setImageResource(R.mipmap.hourglass);
                                    linearLayout.addView(img4);

                                    TextView textViewTime = new TextView(getActivity());
                                    textViewTime.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // Cell 4 is shown in red with a fixed time-zone label
                                    // appended. The cell's own text is not converted.
                                    textViewTime.append(InnerTD.get(4).text() +"  'CAT(GMT+2)'");
                                    textViewTime.setTextColor(Color.RED);
                                    textViewTime.setGravity(Gravity.CENTER);
                                    textViewTime.setTypeface(custom_font);
                                    textViewTime.setTextSize(18);
                                    textViewTime.setPadding(20, 5, 20, 10);

                                    // Add TextView to LinearLayout
                                    linearLayout.addView(textViewTime);


                                    // The order of addView calls sets the on-screen order: team
                                    // icon, cell 0, cell 1, cell 2, underscores, stadium icon,
                                    // venue, hourglass, time, then this separator line.
                                    linearLayout.addView(imga);
                                }
                            }
                        }
                    }
                } catch (Exception eq) {
                    // A failure while drawing is only logged. Views already added stay, the
                    // remaining rows and tables are not drawn, and no error message is shown.
                    Log.i("Exception", "EXCEPTION" + eq.toString());
                }
            }
        }
    }
}
