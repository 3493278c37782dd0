/*
 * Fetches a football results web page with jsoup on a background thread, picks the results table
 * out of it, and builds a stack of text and icon views for each match in the fragment's layout.
 * onCreateView finds the target layouts and starts a JsoupAsyncTask. That task's doInBackground
 * stores the parsed table in task fields. Its onPostExecute, back on the UI thread, either renders
 * the table or starts a fresh task after a failure, until the shared retryCount reaches two and an
 * error message is shown. onDestroyView cancels the current task so no results arrive for a
 * destroyed view.
 */
package com.ex.codeden.FootballApp;

import android.app.ActionBar;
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
 * Use the {@link CPLResults#newInstance} factory method to
 * create an instance of this fragment.
 */
public class CPLResults extends Fragment {
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Page requested by every attempt, both for the document title and for the table lookup.
     */
    private String htmlPageUrl = "https://www.supersport.com/football/uefa-champions-league/results";
    private TextView parsedHtmlNode;
    /**
     * Always the newest task, because each retry replaces it, so onDestroyView cancels the one
     * still running.
     */
    JsoupAsyncTask jsoupAsyncTask;
    LinearLayout linearLayout;
    TextView td1;
    TextView td2;
    TextView td3;
    TextView td4;
    TextView td5;
    TextView Dat;
    ProgressBar progressBar;
    TextView Data;
    TextView matchs;
    LinearLayout linear;
    LinearLayout l1;
    LinearLayout l2;
    LinearLayout l3;
    /**
     * Counts retries across task instances, since each retry is a new task. It is incremented only
     * in onPostExecute and compared with two there, so a load makes at most three attempts: the
     * first plus two retries.
     */
    int retryCount = 0;

    private Document htmlDocument;
    private String htmlContentInStringFormat;

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public CPLResults() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment CPLResults.
     */
    public static CPLResults newInstance(String param1, String param2) {
        // Parameters travel in the arguments Bundle because the framework recreates fragments
        // through the empty constructor and restores only their arguments; onCreate reads them
        // back.
        CPLResults fragment = new CPLResults();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as when the public constructor is used directly, both params stay
        // null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,final ViewGroup container, Bundle savedInstanceState)
    {
        // Inflate the layout for this fragment
        View view =inflater.inflate(R.layout.fragment_cplresults, container, false);
        // These views must be bound before the task starts, because onPreExecute and onPostExecute
        // write into progressBar, linearLayout and linear.
        linearLayout = view.findViewById(R.id.CPLRsultLayout1);
        linear = view.findViewById(R.id.CPLresultsMssg);
        l1 =view.findViewById(R.id.CPL1);
        l2 = view.findViewById(R.id.CPL2);
        l3 = view.findViewById(R.id.CPL3);
        progressBar = view.findViewById(R.id.progressBar);
        // Runs on each view creation, so every time the view is recreated a new load begins.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();

        return view;
    }

    /**
     * One fetch attempt. The network work runs off the UI thread, and all view changes happen in
     * onPreExecute and onPostExecute on the UI thread. A failure is not thrown; it is kept in
     * exceptionToBeThrown, and onPostExecute decides between retrying and showing an error.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void>
    {

        /**
         * Set only by the catch in doInBackground; null tells onPostExecute that table was filled.
         */
        private Exception exceptionToBeThrown;
        ProgressDialog dialog;
        Element div;
        Elements divChildrn;
        Elements FirstTR;
        Elements TD;
        Elements Td;
        Element table;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shown again for every retry, since each new task runs its own onPreExecute.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... voids) {

            try
            {
                // A stalled connection fails after 30 seconds and takes the retry path.
                htmlDocument = Jsoup.connect(htmlPageUrl).timeout(30000).get();
                // The page is requested twice per attempt: once here for htmlDocument and its
                // title, and again on the next line for the table.
                htmlContentInStringFormat = htmlDocument.title();
                // Takes the first div with class block640. If the page has none, get(0) throws and
                // lands in the catch just like a network error, so a page without that div also
                // leads to retries and finally the error message.
                div = Jsoup.connect(htmlPageUrl).timeout(30000).get().select("div.block640").get(0);

                divChildrn = div.children();
                // The div's second child is used as the results table; a div with fewer than two
                // children throws and takes the same failure path.
                table = div.child(1);
                Log.i("Tag", "table data"+ divChildrn.size());
             }
            catch (Exception e)
            {
                e.printStackTrace();
                // Rethrowing on the background thread would not reach the UI, so the exception is
                // kept for onPostExecute.
                this.exceptionToBeThrown = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid)
        {
            // Hidden whatever the outcome, before either the error, the retry or the rendered
            // results.
            progressBar.setVisibility(View.GONE);

            if (this.exceptionToBeThrown != null)
            {
                // give up after two retries and show an error message
                if(retryCount == 2)
                {
                    // The error image and text go into linear, the message area, not into the
                    // results layout.
                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    layoutParams.gravity = Gravity.CENTER;
                    img1.setLayoutParams(layoutParams);
                    // These overwrite the sizes set above, so the error image ends up 120 by 120
                    // pixels.
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);
                    linear.addView(img1);

                    TextView textView1 = new TextView(getActivity());
                    textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView1.setTextColor(Color.WHITE);
                    textView1.setGravity(Gravity.CENTER);

                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    textView1.setTextSize(16);
                    textView1.setTypeface(custom_font);
                    textView1.setPadding(20,10,20,2);
                    textView1.setText("Network Problem. Please Try Again.");
                    linear.addView(textView1);
                    Toast.makeText(getActivity(),"Connection Error!",Toast.LENGTH_SHORT).show();
                    jsoupAsyncTask.cancel(true);

                }
                else
                {
                   // Example: the first attempt fails with retryCount 0, which becomes 1 and
                   // starts a second task. If that fails, it becomes 2 and a third task starts. A
                   // third failure finds 2 and shows the error.
                   retryCount ++;
                    // An AsyncTask runs only once, so a retry needs a new instance. It is stored
                    // in the field so that onDestroyView cancels the running one.
                    jsoupAsyncTask = new JsoupAsyncTask();
                   jsoupAsyncTask.execute();
                }
            }
            else
            {
                try{

                    // select returns every tr below the table, nested ones included, so the loops
                    // also visit inner rows and their cells.
                    FirstTR= table.select("tr");

                    for(int i =0;i<FirstTR.size();i++)
                    {
                        TD= FirstTR.get(i).children();

                        for(int j=0;j<TD.size();j++){
                            Element Td = TD.get(j);
                            // The rows nested inside one cell describe one match and are read by
                            // position. Row 0 goes to the small header, row 1 to the large line,
                            // and rows 2 and 4 are optional scorers and venue.
                            Elements t = Td.select("tr");

                            // A cell with no nested rows is only logged. A cell with exactly one
                            // nested row matches neither branch and adds nothing, so only cells
                            // with two or more rows produce a match block.
                            if(t.size() < 1){
                                Log.i("Tag", "" + t.size());
                            }
                            else if (t.size() > 1)
                            {
                                Log.i("Tag", "" + t.size());
                                Log.i("Tag", "" + t.text());

                                // Each match appends, in this order: row 0 text, a team icon, row
                                // 1 text, a goal icon, the scorers line, a stadium icon, the venue
                                // line and a white line image as separator.
                                TextView textView1 = new TextView(getActivity());
                                textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                textView1.setTextColor(Color.WHITE);
                                textView1.setGravity(Gravity.CENTER);

                                // The font is loaded from the assets again for every match block
                                // and shared by that block's text views.
                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                textView1.setTextSize(16);
                                textView1.setTypeface(custom_font);
                                textView1.setAllCaps(true);
                                textView1.setPadding(20,20,20,20);

                                if(t.get(0) != null)
                                {
                                    textView1.append(t.get(0).text());
                                }
                                else
                                { textView1.append("");}

                                linearLayout.addView(textView1);

                                TextView textView2 = new TextView(getActivity());
                                textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                textView2.setGravity(Gravity.CENTER);
                                textView2.setAllCaps(true);
                                textView2.setTextColor(Color.WHITE);
                                // Row 1 gets the largest text of the block, 20 against 16 for the
                                // header and 14 for the detail lines.
                                textView2.setTextSize(20);
                                textView2.setTypeface(custom_font);
                                textView2.setPadding(20,10,20,20);

                                 if(t.get(1) != null)
                                {textView2.append(t.get(1).text());}
                                else
                                {textView2.append("");}


                                ImageView img1 = new ImageView(getActivity());
                                img1.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                layoutParams.gravity = Gravity.CENTER;
                                img1.setLayoutParams(layoutParams);
                                img1.getLayoutParams().height = ActionBar.LayoutParams.WRAP_CONTENT;
                                img1.getLayoutParams().width = ActionBar.LayoutParams.WRAP_CONTENT;
                                img1.setImageResource(R.mipmap.team);

                                ImageView imga = new ImageView(getActivity());
                                imga.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                layoutParams1.gravity = Gravity.CENTER;
                                imga.setLayoutParams(layoutParams1);
                                imga.getLayoutParams().height = ActionBar.LayoutParams.WRAP_CONTENT;
                                imga.getLayoutParams().width = ActionBar.LayoutParams.MATCH_PARENT;
                                imga.setImageResource(R.drawable.whiteline);

                                linearLayout.addView(img1);

                                linearLayout.addView(textView2);


                               TextView textView3 = new TextView(getActivity());
                               textView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                               textView3.setGravity(Gravity.CENTER);
                               textView3.setTypeface(custom_font);
                               textView3.setTextColor(Color.WHITE);
                               textView3.setTextSize(14);
                               textView3.setPadding(20,15,20,15);

                                ImageView img2 = new ImageView(getActivity());
                                img2.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParamsb = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                layoutParamsb.gravity = Gravity.CENTER;
                                img2.setLayoutParams(layoutParamsb);
                                img2.setPadding(0,10,0,0);
                                img2.getLayoutParams().height = ActionBar.LayoutParams.WRAP_CONTENT;
                                img2.getLayoutParams().width = ActionBar.LayoutParams.WRAP_CONTENT;
                                img2.setImageResource(R.mipmap.goal);

                                linearLayout.addView(img2);
                                linearLayout.addView(textView3);

                                TextView textView4 = new TextView(getActivity());
                                textView4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                textView4.setGravity(Gravity.CENTER);
                                textView4.setTextColor(Color.WHITE);
                                textView4.setTextSize(14);
                                textView4.setPadding(20,10,20,10);
                                textView4.setTypeface(custom_font);


                                // Overrides the white set above, so the venue line is the only red
                                // text in a block.
                                textView4.setTextColor(Color.RED);

                               // Which nested row holds the venue depends on the row count. With
                               // five or more rows, row 2 holds the scorers and row 4 the venue.
                               // Otherwise row 2 holds the venue, left empty when there is no row
                               // 2, and the scorers are shown as not available.
                               if(t.size() > 4)
                               {
                                   // Example: with five nested rows this shows row 2 as scorers
                                   // and row 4 as venue; with three rows the scorers read not
                                   // available and row 2 is the venue; with two rows the venue is
                                   // left empty.
                                   textView3.append("GOAL SCORERS : " + t.get(2).text());
                                   textView4.append("! VENUE : " + t.get(4).text());
                               }
                                else {
                                   textView3.append("GOAL SCORERS : Not Available");
                                   textView4.append("! VENUE : " +(t.size() > 2 ? t.get(2).text() : ""));
                               }

                                if (t.size() < 4 || t.get(3) == null)
                                {
                                    textView4.append("");
                                }

                                ImageView img3 = new ImageView(getActivity());
                                img3.setLayoutParams(new LinearLayout.LayoutParams(ActionBar.LayoutParams.WRAP_CONTENT, ActionBar.LayoutParams.WRAP_CONTENT));
                                LinearLayout.LayoutParams layoutParamsc = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                layoutParamsc.gravity = Gravity.CENTER;
                                img3.setLayoutParams(layoutParamsc);
                                img3.getLayoutParams().height = ActionBar.LayoutParams.WRAP_CONTENT;
                                img3.getLayoutParams().width = ActionBar.LayoutParams.WRAP_CONTENT;
                                img3.setImageResource(R.mipmap.stadium);

                                linearLayout.addView(img3);
                                linearLayout.addView(textView4);
                                // The separator is added last so that it sits under each match
                                // block.
                                linearLayout.addView(imga);
                            }
                        }
                    }
                }
                catch(Exception x)
                {
                    // Any parse or view error ends both loops. Blocks already added for earlier
                    // matches stay on screen, and no retry is started.
                    Log.i("Excption",""+x.toString());
                    x.printStackTrace();
                }

            }
        }
    }

    /**
     * Forwards only while a listener is set, because onDetach clears it.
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
        // Dropped so the fragment keeps no reference to the listener once it is detached from its
        // activity.
        mListener = null;
    }

    /**
     * Callback for interaction events from this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

}
