/*
 * Shows upcoming fixtures by downloading a web page with Jsoup on a background thread and turning
 * each fixture table into a stack of TextViews and ImageViews inside a LinearLayout. onCreateView
 * binds the layout views and starts a JsoupAsyncTask. Its doInBackground fetches the page and
 * keeps the children of the first div.block640. Its onPostExecute runs on the UI thread and either
 * renders those children or, after a failure, starts a fresh task until retryCount reaches 2, when
 * it shows an error image, a message and a toast instead. The fragment's view fields, retryCount
 * and the jsoupAsyncTask field are shared between the fragment and whichever task is running, and
 * onDestroyView cancels the task the field holds at that moment.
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
 * Use the {@link CPLFixtures#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CPLFixtures extends Fragment {
    /**
     * Bundle keys that newInstance writes and onCreate reads back; both sides must use the same
     * string for a value to survive.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * onButtonPressed forwards only while this is non-null, and onDetach sets it back to null.
     */
    private OnFragmentInteractionListener mListener;
    private Document htmlDocument;
    /**
     * Every task downloads this page, and the parsing below depends on its markup: a div.block640
     * whose descendants include table.fixturestable elements.
     */
    private String htmlPageUrl = "https://www.supersport.com/football/uefa-champions-league/fixtures";
    private String htmlContentInStringFormat;
    TextView Data,td1,td2,td3,td4,td5,matchs,mssg,Dat;
    ProgressBar progressBar;
    LinearLayout linear,linearLayout;
    JsoupAsyncTask jsoupAsyncTask;
    /**
     * Number of failed downloads so far; onPostExecute compares it with 2 to choose between
     * another retry and the error views.
     */
    int retryCount = 0;

    private TextView parsedHtmlNode;

    public CPLFixtures() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CPLFixtures.
     */
    public static CPLFixtures newInstance(String param1, String param2) {
        // Parameters go into the arguments Bundle rather than fields, so the framework can hand
        // them back to onCreate when it recreates the fragment.
        CPLFixtures fragment = new CPLFixtures();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the public constructor instead of
        // newInstance, so the fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_cplfixtures, container, false);
        // linearLayout receives the rendered fixtures, while linear receives only the error image
        // and message.
        linearLayout = view.findViewById(R.id.Layout1);

        linear = view.findViewById(R.id.CPLfixturesMssg);
        progressBar = view.findViewById(R.id.progressBar);

        // Started from onCreateView, so every new view starts a fresh download, while retryCount
        // keeps its count from earlier attempts.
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

    /**
     * Inner class, so it reads and writes the fragment's views and counters directly. Only
     * doInBackground runs off the UI thread; onPreExecute and onPostExecute touch views on the UI
     * thread.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        /**
         * These hold the values of the latest loop pass, so after the nested row loop TD is the
         * cell list of the last row of the current table.
         */
        Elements TR, TD, Td;
        Element div, table;
        Elements divChildrn;
        ProgressDialog dialog;
        /**
         * Stored instead of thrown so that onPostExecute, back on the UI thread, can choose
         * between a retry and the error views.
         */
        private Exception exceptionToBeThrown;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Shown before the download starts; onPostExecute hides it first thing, whether or not
            // the download worked.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // This first fetch only supplies the page title; the parsing below uses a second,
                // separate fetch of the same URL.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat = htmlDocument.title();
                Document doc = Jsoup.connect(htmlPageUrl).get();
                // get(0) throws when the page has no div.block640, and that exception is caught
                // below just like a network error, so a changed page also leads to retries and
                // then the error views.
                div = doc.select("div.block640").get(0);
                divChildrn = div.children();
                Log.i("Tag", "table data" + divChildrn.size());

            } catch (Exception e) {
                e.printStackTrace();
                exceptionToBeThrown = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            if (exceptionToBeThrown != null) {
                // Retry the download twice before showing the error message
                if (retryCount == 2) {
                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The height and width set just below replace the sizes given here, so the
                    // error image ends up 120 by 120 pixels and centred.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    layoutParams.gravity = Gravity.CENTER;
                    img1.setLayoutParams(layoutParams);
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);
                    // Error views go into linear, not linearLayout, so they appear in the message
                    // area rather than among the fixtures.
                    linear.addView(img1);

                    TextView textView1 = new TextView(getActivity());
                    textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    textView1.setTextColor(Color.WHITE);
                    textView1.setGravity(Gravity.CENTER);
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    textView1.setTextSize(16);
                    textView1.setTypeface(custom_font);
                    textView1.setPadding(20, 10, 20, 2);
                    textView1.setText("Network Problem. Please Try Again.");

                    linear.addView(textView1);
                    jsoupAsyncTask.cancel(true);
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                } else {
                    // retryCount lives on the fragment, not the task, so it carries over between
                    // retry tasks. The first failure sets it to 1, the second to 2, and the third
                    // shows the error views, so three downloads are tried in all. Nothing shown
                    // resets it.
                    retryCount = retryCount + 1;
                    // A new task is needed because an AsyncTask instance can be executed only
                    // once. The field follows it, so leaving the screen ends the retry too.
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }
            } else {
                try {

                    // Elements.select searches each child and its descendants, so fixture tables
                    // nested deeper inside the div are found as well.
                    Elements Tables = divChildrn.select("table.fixturestable");

                    // With no fixture table on the page, a single centred message is the only
                    // output.
                    if (Tables.size() < 1) {
                        TextView textView1 = new TextView(getActivity());

                        textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView1.setText("There are no upcoming fixtures");
                        textView1.setGravity(Gravity.CENTER);
                        textView1.setTextColor(Color.WHITE);
                        textView1.setTextSize(16);

                        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                        textView1.setTypeface(custom_font);
                        textView1.setAllCaps(true);
                        textView1.setTypeface(custom_font);
                        textView1.setPadding(20, 20, 20, 20);

                        linearLayout.addView(textView1);

                    } else {

                        for (int i = 0; i < Tables.size(); i++) {
                            Log.i("tag", "" + i);
                            table = Tables.get(i);
                            // child(0) is taken as the row container. An empty table throws here
                            // and stops rendering through the catch below.
                            Element TBody = table.child(0);
                            // All tr elements under that first child, in document order, including
                            // header rows.
                            TR = TBody.select("tr");
                            Log.i("Tag", "TR size " + TR.size());

                            // The inner loop reassigns TD on every pass, so only its last value
                            // counts. With 3 rows, TD is set 9 times and ends as the cells of row
                            // 2. If a table has no tr, TD keeps the previous table's value, or
                            // stays null for the first table, in which case TD.size() below throws
                            // and the catch stops rendering.
                            for (int j = 0; j < TR.size(); j++) {

                                for (int k = 0; k < TR.size(); k++) {

                                    TD = TR.get(k).children();
                                    Log.i("Tag", "TD size " + TD.size());

                                }
                            }


                            // The layout of a whole table depends only on the cell count of its
                            // last row. One cell means the table is a heading: TR.text() joins the
                            // text of all its rows into one centred line.
                            if (TD.size() == 1) {

                                TextView textView1 = new TextView(getActivity());
                                textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                textView1.append(TR.text() + "\n");
                                textView1.setGravity(Gravity.CENTER);
                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                textView1.setTextSize(16);
                                textView1.setTextColor(Color.WHITE);
                                textView1.setTypeface(custom_font);
                                textView1.setPadding(20, 20, 20, 0);

                                linearLayout.addView(textView1);

                            } else if (TD.size() > 1) {

                                for (int z = 0; z < TR.size(); z++) {
                                    Elements InnerTD = TR.get(z).select("td");
                                    // Each fixture row needs at least five td cells: home team,
                                    // middle text, away team, venue and time. A row with fewer,
                                    // such as one holding only th cells, is passed over.
                                    if (InnerTD.size() < 5) continue;
                                    // Reading cells 0 to 2 is safe here because rows with fewer
                                    // than five cells were skipped above.
                                    Log.i("TDS", "Tds are " + InnerTD.size() + InnerTD.get(0).text() + InnerTD.get(1).text() + InnerTD.get(2).text());
                                    TextView textView1 = new TextView(getActivity());

                                    textView1.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textView1.append(InnerTD.get(0).text());
                                    textView1.setAllCaps(true);
                                    textView1.setTextColor(Color.WHITE);
                                    textView1.setGravity(Gravity.CENTER);
                                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                    textView1.setTypeface(custom_font);
                                    textView1.setTextSize(20);
                                    textView1.setPadding(20, 20, 20, 0);

                                    // Team icon placed above the home team name.
                                    ImageView imga = new ImageView(getActivity());
                                    imga.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParamsa = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParamsa.gravity = Gravity.CENTER;
                                    imga.setLayoutParams(layoutParamsa);
                                    imga.getLayoutParams().height = (ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imga.getLayoutParams().width = (ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imga.setImageResource(R.mipmap.team);
                                    imga.setPadding(20, 10, 20, 0);

                                    // Full-width line image built now but added last, at the end
                                    // of each fixture block, as a separator.
                                    ImageView imgb = new ImageView(getActivity());
                                    imgb.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParamsb = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParamsb.gravity = Gravity.CENTER;
                                    imgb.setLayoutParams(layoutParamsb);
                                    imgb.getLayoutParams().height = (ViewGroup.LayoutParams.WRAP_CONTENT);
                                    imgb.getLayoutParams().width = (ViewGroup.LayoutParams.MATCH_PARENT);
                                    imgb.setImageResource(R.drawable.whiteline);


                                    // Each fixture adds, in order: team icon, home team, middle
                                    // text, away team, underscore line, stadium icon, venue,
                                    // hourglass icon, time and the separator image.
                                    linearLayout.addView(imga);
                                    linearLayout.addView(textView1);

                                    // Cell 1 goes between the two team names.
                                    TextView textViewVS = new TextView(getActivity());
                                    textViewVS.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    textViewVS.append(InnerTD.get(1).text());
                                    textViewVS.setTextColor(Color.WHITE);
                                    textViewVS.setGravity(Gravity.CENTER);
                                    textViewVS.setTypeface(custom_font);
                                    textViewVS.setTextSize(16);
                                    textViewVS.setPadding(20, 2, 20, 2);

                                    linearLayout.addView(textViewVS);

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

                                    TextView textView2 = new TextView(getActivity());
                                    textView2.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                                    textView2.setGravity(Gravity.CENTER);
                                    // The underscore string is a text underline beneath the away
                                    // team, separate from the separator image.
                                    textView2.append("___________________________");
                                    textView2.setTextColor(Color.WHITE);
                                    textView2.setPadding(20, 0, 20, 20);

                                    linearLayout.addView(textView2);

                                    ImageView img3c = new ImageView(getActivity());
                                    img3c.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParamsc = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParamsc.gravity = Gravity.CENTER;
                                    img3c.setLayoutParams(layoutParamsc);
                                    img3c.getLayoutParams().height = (ViewGroup.LayoutParams.WRAP_CONTENT);
                                    img3c.getLayoutParams().width = (ViewGroup.LayoutParams.WRAP_CONTENT);
                                    img3c.setImageResource(R.mipmap.stadium);

                                    linearLayout.addView(img3c);

                                    TextView textViewVenue = new TextView(getActivity());

                                    textViewVenue.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // Cell 3 is shown as the venue, behind a fixed prefix.
                                    textViewVenue.append("! VENUE : " + InnerTD.get(3).text());
                                    textViewVenue.setTextColor(Color.WHITE);
                                    textViewVenue.setGravity(Gravity.CENTER);
                                    textViewVenue.setTypeface(custom_font);
                                    textViewVenue.setTextSize(16);
                                    textViewVenue.setPadding(20, 0, 20, 20);

                                    linearLayout.addView(textViewVenue);

                                    ImageView img5 = new ImageView(getActivity());
                                    img5.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams layoutParamse = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                    layoutParamse.gravity = Gravity.CENTER;
                                    img5.setLayoutParams(layoutParamse);
                                    img5.getLayoutParams().height = (ViewGroup.LayoutParams.WRAP_CONTENT);
                                    img5.getLayoutParams().width = (ViewGroup.LayoutParams.WRAP_CONTENT);
                                    img5.setPadding(0, 5, 0, 0);
                                    img5.setImageResource(R.mipmap.hourglass);


                                    linearLayout.addView(img5);

                                    TextView textViewTime = new TextView(getActivity());

                                    textViewTime.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                                    // Cell 4 is shown in red, followed by a fixed time-zone label.
                                    textViewTime.append(InnerTD.get(4).text() + "  'CAT(GMT+2)'");
                                    textViewTime.setTextColor(Color.RED);
                                    textViewTime.setGravity(Gravity.CENTER);
                                    textViewTime.setTypeface(custom_font);
                                    textViewTime.setTextSize(18);
                                    textViewTime.setPadding(20, 5, 20, 10);

                                    linearLayout.addView(textViewTime);


                                    linearLayout.addView(imgb);
                                }
                            }
                        }
                    }
                } catch (Exception eq) {
                    // Any exception ends rendering of the remaining rows and tables, but the views
                    // already added stay on screen.
                    Log.i("Exception", "EXCEPTION" + eq.toString());
                }
            }
        }
    }
}
