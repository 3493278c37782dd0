/*
 * Shows upcoming Spanish league fixtures by downloading a fixtures web page with jsoup and turning
 * its tables into views built in code. onCreateView inflates the layout, finds the fixtures
 * container, the error container and a progress bar, then starts a JsoupAsyncTask. The task
 * fetches and parses the page on a background thread. Back on the UI thread it either retries with
 * a new task, shows an error image and text, shows a no-fixtures note, or adds a block of views
 * for each fixture row. The retry count lives in the fragment so it carries across task instances,
 * and onDestroyView cancels the current task.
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

public class SpanishLeagueFixturesFragment extends Fragment {
    /**
     * Counts failed attempts of the current fetch. It is kept here rather than in the task because
     * each retry runs in a fresh JsoupAsyncTask, which would start its own fields over.
     */
    int retryCount = 0;
 TextView td1,td2,td3,td4,td5,mssg;
    LinearLayout linear;
    TextView matchs,Data,Dat;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;
    Typeface custom_font;
    ProgressBar progressBar;
    /**
     * Refers to the latest task started, since both onCreateView and the retry branch assign the
     * new task here before executing it, so onDestroyView cancels the one in flight.
     */
    JsoupAsyncTask jsoupAsyncTask;
    LinearLayout linearLayout;
    private OnFragmentInteractionListener mListener;
    /**
     * Page fetched first in doInBackground. The same address also appears there as a literal, and
     * the second fetch is the one searched for fixtures.
     */
    private String htmlPageUrl = "https://www.supersport.com/football/spain/fixtures";
    private String htmlContentInStringFormat;
    private Document htmlDocument;
    private TextView parsedHtmlNode;

    public SpanishLeagueFixturesFragment() {
        // Required empty public constructor
    }
    /**
     * Stores both strings in the argument Bundle, which the framework keeps with the fragment when
     * it is recreated, and onCreate reads them back into mParam1 and mParam2.
     */
    public static SpanishLeagueFixturesFragment newInstance(String param1, String param2) {
        SpanishLeagueFixturesFragment fragment = new SpanishLeagueFixturesFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment made with the no-argument constructor has no arguments, so both fields then
        // stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }

    }
    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_spanish_league_fixtures, container, false);

        // Layout1 receives the fixture views and the no-fixtures note, while the network error
        // views go into the separate SLfixturesMssg container found below.
        linearLayout=view.findViewById(R.id.Layout1);

        custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/steelfish.ttf");
progressBar=view.findViewById(R.id.progressBar);


linear=view.findViewById(R.id.SLfixturesMssg);


        // A new fetch, with its full retries, starts every time the view is created, including
        // when it is recreated.
        retryCount = 0;
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();
        return view;
    }

    /**
     * Passes the Uri on only while a listener is set; onDetach clears it, so calls made after
     * detaching do nothing.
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
     * Runs one fetch attempt, and its fields carry parse results from doInBackground to
     * onPostExecute. Each retry builds a new instance, so a saved exception or parsed children
     * never leak into the next attempt.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {
        private Exception exceptionToBeThrown;
ProgressDialog dialog;
        Elements TR,TD,Td,divChildrn;
        Element table,div;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
// Shown before every attempt, retries included, and hidden again at the start of onPostExecute
// whatever the outcome.
progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... params) {
            try {
                // The page title is kept in htmlContentInStringFormat. The page is then fetched
                // again from the literal address, and that copy is the one searched for the
                // fixtures block.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();

                htmlContentInStringFormat = htmlDocument.title();
                String url = "https://www.supersport.com/football/spain/fixtures";
                Document doc = Jsoup.connect(url).get();

                // get(0) throws when no div with class block640 exists, so a page without that
                // block is handled like a network failure: it is caught below and counts as a
                // failed attempt that gets retried.
                div = doc.select("div.block640").get(0);
                 divChildrn=div.children();
                Log.i("Tag","table data"+divChildrn.size());
            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, not only a network one, is saved for onPostExecute, which runs on
                // the UI thread and chooses between retrying and showing the error.
                exceptionToBeThrown = e;
            }

            return null;


        }

        @Override
        protected void onPostExecute(Void result) {
            progressBar.setVisibility(View.GONE);
            // A saved exception means the attempt failed; otherwise divChildrn was set and the
            // else branch builds the views from it.
            if(exceptionToBeThrown!=null) {
                // after two retries, show the error message instead of retrying again
                if(retryCount==2)
                {
                    // The error image ends up 120 by 120 pixels, because the sizes passed to the
                    // LayoutParams constructor below are replaced by the two assignments after it.
                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    layoutParams.gravity = Gravity.CENTER;
                    img1.setLayoutParams(layoutParams);
                    img1.getLayoutParams().height = 120;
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
                    textView1.setPadding(20, 10, 20,2);
                    textView1.setText("Network Problem. Please Try Again.");
                    linear.addView(textView1);
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                    jsoupAsyncTask.cancel(true);
                }
                else {
                    // With retryCount starting at 0, failures move it to 1 and then 2. That allows
                    // three attempts in total before the error views appear.
                    retryCount=retryCount+1;
                    // An AsyncTask instance can be executed only once, so a retry needs a new
                    // instance. Storing it in the field keeps onDestroyView able to cancel it.
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }
            } else
            {
                // Parsing and view building share one try, so an exception from a table or row is
                // logged and whatever was already added stays on screen.
                try {


                    // select searches the block640 children and their descendants for tables with
                    // class fixturestable. Finding none is shown as having no upcoming fixtures,
                    // not as an error.
                    Elements Tables = divChildrn.select("table.fixturestable");
                   if(Tables.size() <1)

                   {
                       TextView textView=new TextView(getActivity());
                       textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                       textView.setText("There are no upcoming fixtures");
                       textView.setGravity(Gravity.CENTER);
                       textView.setTextColor(Color.WHITE);
                       textView.setTextSize(16);
                       Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/steelfish.ttf");
                       textView.setTypeface(custom_font);
                       textView.setAllCaps(true);
                       textView.setTypeface(custom_font);
                       textView.setPadding(20,20,20,20);
                       linearLayout.addView(textView);

                   }
                    else {



                       // Tables are handled in order, and an exception in one stops the loop at
                       // the outer catch, leaving earlier tables shown and skipping later ones.
                       for(int i=0; i<Tables.size(); i++) {
                           Log.i("tag","" +i);

                                 table =  Tables.get(i);
                         // child(0) is taken as the table body, since jsoup's parser places table
                         // rows inside a tbody. A table with no child element throws here and ends
                         // in the outer catch.
                         Element TBody=table.child(0);
                                 TR = TBody.select("tr");
                         Log.i("Tag","TR size "+TR.size());
                        // After both loops TD holds the children of the last row in TR, so the
                        // branch below is chosen by that row alone. For example, a table whose
                        // last row has one cell is shown as one block of text even if its earlier
                        // rows are fixtures. With no rows, TD keeps the value from an earlier
                        // table, or stays null on the first, which ends in the outer catch.
                        for(int j=0;j<TR.size();j++)
                        {

                            for( int k=0;k<TR.size();k++) {
                                TD = TR.get(k).children();
                                Log.i("Tag", "TD size " + TD.size());
                            }
                        }
if(TD.size()==1)
{
    TextView textView1 = new TextView(getActivity());
    textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/steelfish.ttf");
    // TR.text() joins the text of every row in the table with spaces, so the whole table shows as
    // a single centred text view.
    textView1.append(TR.text() + "\n");
    textView1.setGravity(Gravity.CENTER);
    textView1.setTextSize(16);
textView1.setTextColor(Color.WHITE);
    textView1.setTypeface(custom_font);
    textView1.setPadding(20, 20, 20, 0);
    linearLayout.addView(textView1);

}
                            else if(TD.size()>1)
{

    // A fixture row has at least five td cells. They are read as 0 first team, 1 the text between
    // the teams, 2 second team, 3 venue, 4 time. A shorter row is passed over.
    for (int z = 0; z < TR.size(); z++) {
        // select("td") looks through the whole row, including any nested elements, so the cell
        // indexes used below count every td found inside it.
        Elements InnerTD = TR.get(z).select("td");
        // A row without the five cells of a fixture, such as a heading of th cells, is passed
        // over so the rows after it still show.
        if (InnerTD.size() < 5) continue;
        Log.i("TDS", "Tds are " + InnerTD.size() + InnerTD.get(0).text() + InnerTD.get(1).text() + InnerTD.get(2).text());

        // Each fixture becomes, in order: team icon, first team, the text between the teams,
        // second team, an underscore line, stadium icon, venue, hourglass icon, time, and a white
        // line image. imga is built early but added last, so the line closes the block.
        TextView textView = new TextView(getActivity());
        textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.append(InnerTD.get(0).text());
        textView.setAllCaps(true);
        textView.setTextColor(Color.WHITE);

        textView.setGravity(Gravity.CENTER);
        // Loaded from assets once per fixture and shared by the text views of this block that set
        // a typeface.
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
        textView.setTypeface(custom_font);
        textView.setTextSize(20);
        textView.setPadding(20, 20, 20, 0);
        ImageView img1 = new ImageView(getActivity());
        img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // The width and height given to this constructor are overwritten two lines later with
        // WRAP_CONTENT, so only the centre gravity set here takes effect.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
        layoutParams.gravity = Gravity.CENTER;
        img1.setLayoutParams(layoutParams);
        img1.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        img1.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        img1.setImageResource(R.mipmap.team);
        img1.setPadding(20, 10, 20, 0);
        ImageView imga = new ImageView(getActivity());
        imga.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParams1 = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
        layoutParams1.gravity = Gravity.CENTER;
        imga.setLayoutParams(layoutParams1);
        imga.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        // MATCH_PARENT lets the white line span the container's width, unlike the icons, which
        // wrap their image.
        imga.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
        imga.setImageResource(R.drawable.whiteline);
        linearLayout.addView(img1);

        linearLayout.addView(textView);
        TextView textViewVS = new TextView(getActivity());
        textViewVS.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textViewVS.append(InnerTD.get(1).text());
        textViewVS.setTextColor(Color.WHITE);
        textViewVS.setGravity(Gravity.CENTER);

        textViewVS.setTypeface(custom_font);
        textViewVS.setTextSize(16);
        textViewVS.setPadding(20, 2, 20, 2);

        linearLayout.addView(textViewVS);

        TextView textView2ndTeam = new TextView(getActivity());
        textView2ndTeam.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        textView2ndTeam.append(InnerTD.get(2).text());
        textView2ndTeam.setTypeface(custom_font);
        textView2ndTeam.setAllCaps(true);
        textView2ndTeam.setTextColor(Color.WHITE);


        textView2ndTeam.setGravity(Gravity.CENTER);
        textView2ndTeam.setTextSize(20);
        textView2ndTeam.setPadding(20, 0, 20, 0);
        linearLayout.addView(textView2ndTeam);

        TextView textView2 = new TextView(getActivity());
        // This separator is given MATCH_PARENT height, unlike the other views, and its bottom
        // padding separates it from the stadium icon that follows.
        textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        textView2.setGravity(Gravity.CENTER);
        textView2.append("___________________________");
        textView2.setTextColor(Color.WHITE);
        textView2.setPadding(20, 0, 20, 20);
        linearLayout.addView(textView2);
        ImageView img3 = new ImageView(getActivity());
        img3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParamsc = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
        layoutParamsc.gravity = Gravity.CENTER;
        img3.setLayoutParams(layoutParamsc);
        img3.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        img3.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        img3.setImageResource(R.mipmap.stadium);
        linearLayout.addView(img3);

        TextView textViewVenue = new TextView(getActivity());
        textViewVenue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        textViewVenue.append("! VENUE : " + InnerTD.get(3).text());
        textViewVenue.setTextColor(Color.WHITE);
        textViewVenue.setGravity(Gravity.CENTER);
        textViewVenue.setTypeface(custom_font);
        textViewVenue.setTextSize(16);
        textViewVenue.setPadding(20, 0, 20, 20);
        linearLayout.addView(textViewVenue);


        ImageView img4 = new ImageView(getActivity());
        img4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        LinearLayout.LayoutParams layoutParamsd = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
        layoutParamsd.gravity = Gravity.CENTER;
        img4.setLayoutParams(layoutParamsd);
        img4.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
        img4.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
        img4.setPadding(0, 5, 0, 0);
        img4.setImageResource(R.mipmap.hourglass);
        linearLayout.addView(img4);
        TextView textViewTime = new TextView(getActivity());
        textViewTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The time cell text is shown as the page gives it, followed by a fixed zone label; no
        // conversion is done here.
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




                }catch (Exception eq)
                {Log.i("Exception","EXCEPTION"+eq.toString());

                }



            }
        }
    }


}
