/*
 * Loads a ranked player table from a web page on a background task, turns each table row into a
 * PlayerItem and shows the items in a list whose rows open a detail screen. onCreateView finds the
 * views, creates a fresh list and starts a JsoupAsyncTask. That task keeps the fetched rows in its
 * own field and hands them from the background thread to onPostExecute on the main thread. A
 * failed fetch is retried through the shared retryCount, and a third failure puts an error image
 * and message into the message layout. The views must be found before the task starts, because
 * onPreExecute and onPostExecute write to them.
 */
package com.ex.codeden.FootballApp;

import android.content.Intent;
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
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

/**
 * Must be hosted by a MainActivity, since onCreateView and onPostExecute cast the activity to it.
 */
public class PlyrRank extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    ListView lvPlayers;
    ProgressBar progressBar;
    private String htmlPageUrl = "http://www.fifaindex.com/players/";
    private String htmlContentInStringFormat;
    private Document htmlDocument;
    PlyrAdapter adapter;
    private String mParam1;
    private String mParam2;
    ArrayList<PlayerItem> plyrItemList;
    /**
     * Counts failed loads: values 0 and 1 lead to a new attempt and 2 ends retrying, so at most
     * three fetches are made.
     */
    int retryCount = 0;
    LinearLayout linear;
    /**
     * Holds the latest task; each retry replaces it, so onDestroyView and the final failure cancel
     * the newest one.
     */
    JsoupAsyncTask jsoupAsyncTask;

    private OnFragmentInteractionListener mListener;

    public PlyrRank() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment PlyrRank.
     */
    public static PlyrRank newInstance(String param1, String param2) {
        // Arguments go in a Bundle rather than the constructor, so they survive the system
        // recreating the fragment through the empty constructor.
        PlyrRank fragment = new PlyrRank();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Either string stays null when the fragment was built without arguments or without that
        // key.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_plyr_rank, container, false);
        progressBar = view.findViewById(R.id.progressBar);
        lvPlayers = view.findViewById(R.id.PLRl1);
        // A new list for each created view; the task appends to it, and the adapter and click
        // handler both read it, so a list view position equals an index here.
        plyrItemList = new ArrayList<>();
        linear = view.findViewById(R.id.PlyrMssg);
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("  Player Rankings");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.plyrank);
        ((MainActivity) getActivity()).ads();
        // Started only after progressBar is found, because onPreExecute shows it at once on the
        // main thread.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.getStatus();
        jsoupAsyncTask.execute();

        return view;
    }

    /**
     * Forwards the uri only while a listener is set; onDetach clears it.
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

    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        Elements rows;

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Runs off the main thread; any failure from here down, including no network or a
                // page without the expected table, is caught and saved rather than thrown.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat = htmlDocument.title();
                // The page is fetched a second time here, and only the first div with id
                // no-more-tables is used; get(0) throws when none matches, which leads to the
                // retry path.
                Elements tableDivs = Jsoup.connect(htmlPageUrl).get().select("div#no-more-tables");
                Element subjectElement = tableDivs.get(0).child(0);
                rows = subjectElement.select("tr");
                // Drop the header and non-player rows of the ranking table
                rows.removeAttr("tr#table-ad visible-xs");
                // Each removal shifts later rows down, so every index counts in the list left by
                // the previous one. After the first row goes, index 11 is removed before index 10
                // so that 10 still points at its own row, and index 20 is removed twice to drop
                // two neighbouring rows. A table too short for these indexes throws and is
                // retried.
                rows.remove(0);
                rows.remove(11);
                rows.remove(10);
                rows.remove(20);
                rows.remove(20);

            } catch (Exception e) {
                e.printStackTrace();
                exceptionToBeThrown = e;
            }

            return null;
        }

        /**
         * Set only by doInBackground; onPostExecute reads it to choose between retrying, showing
         * the error and building the list.
         */
        private Exception exceptionToBeThrown;

        @Override
        protected void onPostExecute(Void result) {
            // Hidden on every outcome, before the failure and success branches split.
            progressBar.setVisibility(View.GONE);
            if (exceptionToBeThrown != null) {
                // Trace: the first failure sees 0 and retries with 1, the second sees 1 and
                // retries with 2, and the third sees 2 and shows the error views.
                if (retryCount == 2) {
                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams layoutParams
                            = new LinearLayout.LayoutParams(
                            android.R.attr.width, R.attr.height);
                    layoutParams.gravity = Gravity.CENTER;
                    img1.setLayoutParams(layoutParams);
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);
                    linear.addView(img1);


                    TextView testTextView1 = new TextView(getActivity());
                    testTextView1.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT
                    ));

                    testTextView1.setTextColor(Color.WHITE); // Text Color
                    testTextView1.setGravity(Gravity.CENTER); // Text Centre
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    testTextView1.setTextSize(16);
                    testTextView1.setTypeface(custom_font);
                    testTextView1.setPadding(20, 10, 20, 2);
                    testTextView1.setText("Network Problem. Please Try Again.");
                    linear.addView(testTextView1);
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();

                    jsoupAsyncTask.cancel(true);
                } else {
                    // An AsyncTask can be executed only once, so a retry needs a new instance, and
                    // it is stored in the field so a later cancel reaches it.
                    retryCount = retryCount + 1;
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.getStatus();
                    jsoupAsyncTask.execute();
                }
                return;
            }
            try {
                ((MainActivity) getActivity()).displayInterstitial();

                // Any exception from here on ends the block without a message, so rows not yet
                // added stay missing and the adapter may never be set.
                for (int j = 0; j < rows.size(); j++) {

                    Element data = rows.get(j);

                    Elements cells = data.select("td");

                    // A field keeps its empty value when its cell can't be read.
                    String Name = "";
                    String PreferredPositions = "";
                    String Age = "";
                    String Hits = "";
                    String Team = "";
                    String OVR_POT = "";
                    String imageSrc="";
                    String Nationality="";
                    String countryImage="";
                    String clubImage="";
                    // Each pass reads the same fixed cell positions, so the number of passes
                    // doesn't change the result. A row with no cells keeps every field empty, and
                    // a row missing a later cell or child keeps only the values read before the
                    // failure.
                    for (int k = 0; k < cells.size(); k++) {

                        try {

                            // The result is discarded, but the call throws when the first cell has
                            // no child, so such a row keeps every field empty.
                            cells.get(0).child(0).attr("title");


                             Nationality=cells.get(1).child(0).attr("title"); //Player Nat


                            imageSrc=cells.first().child(0).child(0).attr("src"); //Player Image


                            countryImage=cells.get(1).child(0).child(0).attr("src");//Player Country Image



                            OVR_POT=cells.get(2).text();//Player OVR_POT


                            Name=cells.get(3).text();//Player Name


                            PreferredPositions=cells.get(4).text(); //Preferred Positions Name


                            Age=cells.get(5).text();  //Player Age


                            Hits=cells.get(6).text(); //Player Hits


                            Team=cells.get(7).child(0).attr("title");//Player Team Name


                             //Player Team Image
                            clubImage=cells.get(7).child(0).child(0).attr("src");


                        } catch (Exception e) {
                            // Logs the failure and goes on with the row's values as read so far.
                            Log.i("T", e.toString());
                        }
                    }

                    Log.i("mytag", "Nationality is "+Nationality);

                    Log.i("TTT", "image"+imageSrc);
                    Log.i("mytag", "OVR_POT "+OVR_POT);
                    Log.i("mytag", "Name "+Name);
                    Log.i("mytag", "PreferredPositions "+PreferredPositions);
                    Log.i("mytag", "Age "+Age);
                    Log.i("mytag", "Hits "+Hits);
                    Log.i("mytag", "Team "+Team);
                    Log.i("mytag", "siz "+cells.size());
                    // Each src attribute is joined to this prefix; an src that couldn't be read
                    // leaves its field as the bare site address.
                    String siteUrl="https://www.fifaindex.com";
                    String imageUrl =siteUrl+imageSrc;
                    clubImage=siteUrl+clubImage;
                    countryImage=siteUrl+countryImage;

                    PlayerItem player = new PlayerItem();

                    player.Name = Name;
                    player.countryImage = countryImage;

                    player.Nationality = Nationality;

                    player.image = imageUrl;

                    player.Age = Age;

                    player.POT = OVR_POT;


                    player.PrefPos = PreferredPositions;

                    player.Hits = Hits;

                    player.Team = Team;

                    player.clubImage = clubImage;
                    plyrItemList.add(player);

                }


                // Built only after every row has been added, from the same list the click handler
                // indexes.
                adapter=new PlyrAdapter(getActivity(), plyrItemList);
                lvPlayers.setAdapter(adapter);
                lvPlayers.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position,
                                            long id) {

                        PlayerItem currentPlayer = plyrItemList.get(position);

                        Intent intent = new Intent(getActivity(), PlayerDetails.class);
                        // List positions start at 0, so tapping the top row sends pos 1.
                        int Position= position+1;
                        intent.putExtra("newsitem", currentPlayer);
                        intent.putExtra("pos", Position);



                        getActivity().startActivity(intent);

                    }
                });

            } catch (Exception e) {

            }
        }
    }
}
