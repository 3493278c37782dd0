/*
 * Downloads a football results web page with Jsoup on a background AsyncTask and turns each match
 * found in it into a stack of text and image views. doInBackground only fetches the page and
 * locates the table: the second child of the first div.block640. onPostExecute, on the UI thread,
 * walks that table's rows and appends one card per match to linearLayout. The field jsoupAsyncTask
 * always holds the current attempt, so onDestroyView cancels the live one. A failed attempt starts
 * a fresh task until retryCount reaches 2; after that a third failure shows an error image and
 * text in linear.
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
 * Use the {@link EPLRessults#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EPLRessults extends Fragment {
    /**
     * Shared by every task this fragment instance starts. onCreateView resets it, so each load
     * gets its retries.
     */
    int retryCount=0;


    /**
     * Shown by each attempt's onPreExecute and hidden in its onPostExecute, so between retries it
     * is hidden briefly and then shown again by the next task.
     */
    ProgressBar progressBar;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Both fetches in doInBackground load this page. Its markup must contain a div.block640 with
     * at least two children, or the attempt fails and takes the retry path.
     */
    private String htmlPageUrl = "https://www.supersport.com/football/premier-league/results";

    private String htmlContentInStringFormat;
    /**
     * Written on the background thread; only its title is read, into htmlContentInStringFormat.
     */
    private Document htmlDocument;

    private String mParam1;
    private String mParam2;
    private TextView parsedHtmlNode;

    /**
     * linearLayout receives the match cards and linear receives the error image and message; both
     * are looked up in onCreateView before any task runs.
     */
    LinearLayout linearLayout,linear;
    TextView Data,Dat,td1,td2,td3,td4,td5,matchs;
    /**
     * Replaced on every retry, so it always refers to the newest attempt.
     */
    JsoupAsyncTask jsoupAsyncTask;

    private OnFragmentInteractionListener mListener;

    public EPLRessults() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EPLRessults.
     */
    public static EPLRessults newInstance(String param1, String param2) {
        EPLRessults fragment = new EPLRessults();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The arguments bundle travels with the fragment and is read back into mParam1 and mParam2
        // by onCreate.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Null when the fragment was built with the no-argument constructor instead of
        // newInstance; the two params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_eplressults, container, false);

        // These three ids must exist in fragment_eplressults, because the task's callbacks use the
        // views without null checks.
        linearLayout = view.findViewById(R.id.RsultLayout1);
        linear = view.findViewById(R.id.EPLresultsMssg);
        progressBar = view.findViewById(R.id.progressBar);

        // Each new view starts a fresh load with the full retry budget, so returning to this
        // screen downloads the page again.
        retryCount=0;
        jsoupAsyncTask = new JsoupAsyncTask(); jsoupAsyncTask.execute();

        return view;
    }

    /**
     * Forwards the Uri only while a listener is set; onDetach clears it.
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * One attempt to load and show the results. Fields written in doInBackground
     * (exceptionToBeThrown, table) are read in onPostExecute, which AsyncTask runs on the UI
     * thread after the background work ends. View changes therefore happen only in onPostExecute.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        /**
         * Stays null on success; any exception caught in doInBackground is stored here and selects
         * the retry or error branch.
         */
        private Exception exceptionToBeThrown;
        /**
         * table is set only when every lookup succeeded, so the parsing branch can read it safely
         * only while exceptionToBeThrown is null.
         */
        Element div,table;
        Elements TD,Td,FirstTR;
        Elements divChildren;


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

                Document doc;
                // Only doc is parsed below. blocks.get(0) throws when the page has no div.block640,
                // which sends this task into the retry path.
                doc = Jsoup.connect(htmlPageUrl).timeout(30000).get();
                Elements blocks  = doc.select("div.block640");
                div =blocks.get(0);
                divChildren= div.children();
                // The block's second child is taken as the results table; divChildren is used only
                // for the logged count.
                table=div.child(1);
                Log.i("Tag","table data"+divChildren.size());

            } catch (Exception e) {
                // Every exception ends up here, whether from the network, the timeout or a missing
                // element, and each is treated as a failed attempt.
                e.printStackTrace();

                exceptionToBeThrown = e;
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void values){

            progressBar.setVisibility(View.GONE);

            // Failure path: retryCount 0 becomes 1 with a new task, 1 becomes 2 with another, and
            // a failure at 2 shows the error. That makes three attempts in all.
            if (exceptionToBeThrown != null) {

                // Give up and show the error after two retries
                if (retryCount == 2) {

                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));

                    LinearLayout.LayoutParams layoutParams
                            = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);

                    layoutParams.gravity = Gravity.CENTER;

                    img1.setLayoutParams(layoutParams);

                    // The image is then forced to 120 by 120 pixels, overriding the sizes given to
                    // the constructor.
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);

                    linear.addView(img1);


                    TextView textView1 = new TextView(getActivity());
                    textView1.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView1.setTextColor(Color.WHITE);
                    textView1.setGravity(Gravity.CENTER);
                    // The font comes from the app's assets folder; the file must be present or
                    // createFromAsset throws.
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    textView1.setTextSize(16);
                    textView1.setTypeface(custom_font);
                    textView1.setPadding(20, 10, 20, 2);
                    textView1.setText("Network Problem. Please Try Again.");
                    linear.addView(textView1);


                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();


                    // This is the field, which holds the task now finishing, the last retry.
                    jsoupAsyncTask.cancel(true);

                }
                else {


                    // Incremented before the new task starts; the new task's onPostExecute reads
                    // the updated count.
                    retryCount = retryCount + 1;
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();


                }

            }
            else {

                try {
                    // select searches every descendant, so rows nested inside cells are visited as
                    // well as the table's own rows.
                    FirstTR = table.select("tr");
                    for (int i = 0; i < FirstTR.size(); i++) {

                        TD = FirstTR.get(i).children();

                        for (int j = 0; j < TD.size(); j++) {

                            Element Td = TD.get(j);

                            // Rows inside this one cell. A cell holding a nested table of match
                            // details yields several rows. Example: three rows give a card whose
                            // first two rows become the header and score.
                            Elements t = Td.select("tr");


                            // A cell with no rows is only logged, and a cell with exactly one row
                            // fails both tests and adds nothing; only two or more rows make a
                            // card.
                            if (t.size() < 1) {
                                Log.i("Tag", "" + t.size());
                            }
                            else if(t.size()>1){

                                Log.i("Tag", "" + t.size());
                                Log.i("Tag", "" + t.text());

                                // Card header from the cell's first row, in capitals at 16sp.
                                TextView textView1 = new TextView(getActivity());
                                textView1.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                                textView1.setTextColor(Color.WHITE);
                                textView1.setGravity(Gravity.CENTER);

                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                textView1.setTextSize(16);
                                textView1.setTypeface(custom_font);
                                textView1.setAllCaps(true);
                                textView1.setPadding(20, 20, 20, 20);

                                // With more than one row, indexes 0 and 1 both exist, so these
                                // null checks always pass.
                                if(t.get(0)!=null){

                                   textView1.append(t.get(0).text());

                                }

                                else {

                                    textView1.append("");
                                }
                                linearLayout.addView(textView1);



                                // Second row, shown larger at 20sp below the team icon.
                                TextView textView2 = new TextView(getActivity());
                                textView2.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.FILL_PARENT));
                                textView2.setGravity(Gravity.CENTER);
                                textView2.setAllCaps(true);

                                textView2.setTextColor(Color.WHITE);
                                textView2.setTextSize(20);
                                textView2.setTypeface(custom_font);
                                textView2.setPadding(20, 10, 20, 20);


                                if(t.get(1)!=null){

                                    textView2.append(t.get(1).text());
                                }
                                else{

                                    textView2.append("");
                                }

                                // Team icon, added between the header text and the second row.
                                ImageView img1 = new ImageView(getActivity());
                                img1.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));


                                LinearLayout.LayoutParams layoutParams
                                        = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);

                                layoutParams.gravity = Gravity.CENTER;

                                img1.setLayoutParams(layoutParams);

                                img1.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img1.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img1.setImageResource(R.mipmap.team);


                                // Separator line. It is built here but added last, after the
                                // venue, so it closes the card.
                                ImageView imga = new ImageView(getActivity());
                                imga.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParams1
                                        = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);

                                layoutParams1.gravity = Gravity.CENTER;

                                imga.setLayoutParams(layoutParams1);

                                imga.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                imga.getLayoutParams().width = LinearLayout.LayoutParams.FILL_PARENT;
                                imga.setImageResource(R.drawable.whiteline);



                                // Views are appended in this fixed order: header, team icon,
                                // second row, goal icon, scorers, stadium icon, venue, separator.
                                linearLayout.addView(img1);
                                linearLayout.addView(textView2);



                                // Its text is filled in only after the row-count test below.
                                TextView goalScorers= new TextView(getActivity());

                                goalScorers.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.FILL_PARENT));
                                goalScorers.setGravity(Gravity.CENTER);
                                goalScorers.setTypeface(custom_font);
                                goalScorers.setTextColor(Color.WHITE);
                                goalScorers.setTextSize(14);
                                goalScorers.setPadding(20,15 ,20, 15);



                                ImageView img2 = new ImageView(getActivity());
                                img2.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));


                                LinearLayout.LayoutParams layoutParamsb
                                        = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);

                                layoutParamsb.gravity = Gravity.CENTER;

                                img2.setLayoutParams(layoutParamsb);
                                img2.setPadding(0,10,0,0);
                                img2.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img2.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img2.setImageResource(R.mipmap.goal);

                                linearLayout.addView(img2);
                                linearLayout.addView(goalScorers);



                                TextView Stadium = new TextView(getActivity());

                                Stadium.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.FILL_PARENT,
                                        LinearLayout.LayoutParams.FILL_PARENT));
                                Stadium.setGravity(Gravity.CENTER);
                                Stadium.setTextColor(Color.WHITE);
                                Stadium.setTextSize(14);
                                Stadium.setPadding(20,10,20,10);
                                Stadium.setTypeface(custom_font);
                                // This later red setting replaces the white set above, so the
                                // venue line is red.
                                Stadium.setTextColor(Color.RED);


                                // More than four rows means row 2 holds the scorers and row 4 the
                                // venue; otherwise row 2 is the venue and scorers read Not
                                // Available. With two rows there is no row 2, and the venue is
                                // left empty.
                                if(t.size()>4){

                                    goalScorers.append("GOAL SCORERS : "+t.get(2).text());

                                    Stadium.append("! VENUE : "+t.get(4).text());

                                }
                                else{

                                    goalScorers.append("GOAL SCORERS : "+"Not Available");

                                    // Example: with three rows, row 2 is the venue; with four,
                                    // still row 2, because row 4 is only read when there are more
                                    // than four.
                                    Stadium.append("! VENUE : "+(t.size()>2 ? t.get(2).text() : ""));

                                }
                                if(t.size()>3 && t.get(3)!=null){

                                }

                                else{

                                    Stadium.append("");
                                }



                                ImageView img3 = new ImageView(getActivity());
                                img3.setLayoutParams(new LinearLayout.LayoutParams(
                                        LinearLayout.LayoutParams.WRAP_CONTENT,
                                        LinearLayout.LayoutParams.WRAP_CONTENT));


                                LinearLayout.LayoutParams layoutParamsc
                                        = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);

                                layoutParamsc.gravity = Gravity.CENTER;

                                img3.setLayoutParams(layoutParamsc);

                                img3.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img3.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                                img3.setImageResource(R.mipmap.stadium);

                                // Stadium icon and venue, then the separator that ends this
                                // match's card.
                                linearLayout.addView(img3);
                                linearLayout.addView(Stadium);
                                linearLayout.addView(imga);



                            }

                        }

                    }
                }
                catch (Exception x) {

                    // A parse error stops all further cards, but cards already added stay on
                    // screen; unlike network errors, it starts no retry.
                    Log.i("Excption",""+x.toString());
                    x.printStackTrace();
                }

            }
        }
    }

}
