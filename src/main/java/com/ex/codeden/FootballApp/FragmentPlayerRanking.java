/*
 * Shows a list of player ratings taken from a web page. onCreateView finds the views, applies a
 * font asset to the four heading TextViews, sets up the activity's toolbar and starts
 * JsoupAsyncTask. The task downloads and parses the page on a worker thread. Back on the main
 * thread it either appends nationality, OVR/POT, name and age from every table row to four
 * TextViews, or retries; after the third failed try it adds an error image and message. The
 * instance is retained, so its fields outlive the views it builds.
 */
package com.ex.codeden.FootballApp;

import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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
 * Use the {@link FragmentPlayerRanking#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentPlayerRanking extends Fragment
{
    /**
     * Headings above the four data columns. They get the custom font in onCreateView but receive
     * their text only after a successful load.
     */
    TextView h_Nationality,h_OVR_POT,h_Name,h_Rank;
    int retryCount = 0;
    private String htmlPageUrl = "http://www.fifaindex.com/players/";
    private String htmlContentInStringFormat;
    ProgressBar progressBar;
    private Document htmlDocument;
    private TextView parsedHtmlNode;
    TextView tv_Nationality,tv_OVR_POT,tv_Name,tv_Team,tv_Age,tv_Rank,tv_Hits;
    LinearLayout linearLayout;
    LinearLayout linear;
    JsoupAsyncTask jsoupAsyncTask;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public FragmentPlayerRanking() {
        // Required empty public constructor
    }

    /**
     * Stores both strings in the argument bundle, and onCreate copies them into mParam1 and
     * mParam2.
     */
    public static FragmentPlayerRanking newInstance(String param1, String param2)
    {
        FragmentPlayerRanking fragment = new FragmentPlayerRanking();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The instance survives configuration changes, so its fields keep their values.
        // onCreateView still runs again for the new view, resets retryCount and starts a fresh
        // task.
        setRetainInstance(true);
        // The arguments are null when the plain constructor was used instead of newInstance.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view= inflater.inflate(R.layout.fragment_fragment_player_ranking, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        linear = view.findViewById(R.id.InterPlayerMssg);
        tv_Nationality= view.findViewById(R.id.PlNationality);
        tv_OVR_POT=view.findViewById(R.id.PlOVR_POT);
        tv_Name=view.findViewById(R.id.PlName);
        tv_Rank=view.findViewById(R.id.PlRank);
        h_Nationality=view.findViewById(R.id.PNationality);
        h_OVR_POT=view.findViewById(R.id.PPreferredPositions);
        h_Name=view.findViewById(R.id.PName);
        h_Rank=view.findViewById(R.id.PRank);

        // Loaded from the app's assets each time a view is built; createFromAsset throws when the
        // font file cannot be found.
        Typeface custom_font=Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
        h_Nationality.setTypeface(custom_font);
        h_OVR_POT.setTypeface(custom_font);
        h_Name.setTypeface(custom_font);
        h_Rank.setTypeface(custom_font);
        // Taken from the hosting activity's layout, and the cast below requires that activity to
        // be an AppCompatActivity.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(getActivity().getApplicationContext(), R.style.TextAppearance_AppCompat_Title);
        toolbar.setTitle("  Player Rankings");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.plyrank);
        toolbar.setTitleTextColor(Color.WHITE);
        // Kept in a field, as are the retries below, so onDestroyView can end them. Each view
        // starts with the full retries.
        retryCount=0;
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.getStatus();
        jsoupAsyncTask.execute();
        return view; }





    /**
     * Forwards the Uri only while a listener is set.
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
    public void onDetach()
  {
        super.onDetach();
        // Cleared so that callbacks stop once the fragment leaves its activity.
        mListener = null;
    }



    public interface OnFragmentInteractionListener {

        void onFragmentInteraction(Uri uri);
    }


    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void>
    {
        /**
         * Belongs to each task, so every retry starts with no stored exception and no rows.
         */
        private Exception exceptionToBeThrown;
        Elements rows;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Shown again by each retry; onPostExecute hides it before anything else.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {
                // This first download only fills htmlDocument and htmlContentInStringFormat; the
                // rows come from the second request in doc.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat = htmlDocument.title();
                Document doc = Jsoup.connect(htmlPageUrl).get();
               // Takes every tr under the first child of the first div with id no-more-tables,
               // header rows included. A missing div makes get(0) throw, and that counts as a
               // failed try just like a network error.
               rows = doc.select("div#no-more-tables").get(0).child(0).select("tr");


            } catch (Exception e)
            {
                e.printStackTrace();
                // Kept for onPostExecute, which runs on the main thread and decides between
                // retrying and showing the error.
                exceptionToBeThrown=e;
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            progressBar.setVisibility(View.GONE);
            //setting new content to textview that we want to display
            if(exceptionToBeThrown!=null)
            {
                // retryCount starts at 0 for each view, so there are three tries in all.
                // Failures at counts 0 and 1 start a new task, and the failure at 2 shows the
                // error.
                if(retryCount==2)
                {
                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The size actually used is the 120 by 120 set just below, with the image
                    // centred by this gravity.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    layoutParams.gravity = Gravity.CENTER;
                    img1.setLayoutParams(layoutParams);
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);

                    linear.addView(img1);

                    TextView text = new TextView(getActivity());
                    text.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    text.setTextColor(Color.BLACK);
                    text.setGravity(Gravity.CENTER);
                    text.setTextSize(16);
                    text.setPadding(20, 10, 20, 2);
                    text.setText("Network Problem. Please Try Again.");
                    linear.addView(text);
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                    jsoupAsyncTask.cancel(true);
                }
               else
                {
                    retryCount=retryCount+1;
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.getStatus();
                    jsoupAsyncTask.execute();
                }
               }

            else
               {
                    // Headings are set only on success and stay unchanged after a failure. An
                    // exception outside the per-cell tries ends the row loop silently, and the
                    // rows already appended stay.
                    try {

                        h_Nationality.setText("NATIONALITY");
                        h_OVR_POT.setText("OVR/POT");
                        h_Name.setText("NAME");
                        h_Rank.setText("AGE");

                        // Each tr adds one line plus a blank line to all four columns, keeping
                        // them aligned. Rows with no td cells add only the spacing.
                        for (int i = 0; i < rows.size(); i++) {
                            Element row = rows.get(i);
                            Elements cols = row.select("td");

                            String Nationality = "";
                            String OVR_POT = "";
                            String Name = "";
                            String PreferredPositions = "";
                            String Age = "";
                            String Hits = "";
                            String Team = "";
                            String imageSrc = "";

                            // The same assignments run once per cell, each pass inside its own
                            // try, so a failure skips only the rest of that pass and earlier
                            // values stay. For a seven-cell row, Hits comes from cell 6, get(7)
                            // throws so Team stays empty, and the row is still appended.
                            for (int k = 0; k < cols.size(); k++) {
                                try {

                                    // Its value is discarded, but it throws when the first cell
                                    // has no child element, which ends the pass before any field
                                    // is assigned.
                                    cols.get(0).child(0).attr("title");
                                    // Nationality is the title attribute of the first element in
                                    // cell 1. imageSrc comes from an element two levels inside
                                    // cell 0 and is only logged.
                                    Nationality = cols.get(1).child(0).attr("title");
                                    imageSrc = cols.first().child(0).child(0).attr("src");
                                    OVR_POT = cols.get(2).text();
                                    Name = cols.get(3).text();
                                    PreferredPositions = cols.get(4).text();
                                    Age = cols.get(5).text();
                                    Hits = cols.get(6).text();
                                    Team = cols.get(7).text();
                                } catch (Exception e) {
                                    Log.i("T", e.toString());
                                }
                            }
                            Log.i("mytag", "Nationality is " + Nationality);
                            Log.i("TTT", "image" + imageSrc);
                            Log.i("mytag", "OVR_POT " + OVR_POT);
                            Log.i("mytag", "Name " + Name);
                            Log.i("mytag", "PreferredPositions " + PreferredPositions);
                            Log.i("mytag", "Age " + Age);
                            Log.i("mytag", "Hits " + Hits);
                            Log.i("mytag", "Team " + Team);
                            Log.i("mytag", "siz " + cols.size());

                            // Only four values reach the screen, and tv_Rank receives Age to match
                            // the AGE heading. PreferredPositions, Hits, Team and imageSrc go only
                            // to the log.
                            tv_Nationality.append(Nationality + "\n\n");
                            tv_OVR_POT.append(OVR_POT + "\n\n");
                            tv_Name.append(Name + "\n\n");
                            tv_Rank.append(Age + "\n\n");

                        }


                    }


                    catch (Exception e) {

                    }
                }
    }
}
}
