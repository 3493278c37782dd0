/*
 * Fetches the live-score JSON feed on a background task, turns each entry of its "items" array
 * into a liveScoreItem, and shows the list in a ListView through liveScoreAdapter. onCreateView
 * builds the screen and starts the first fetch. The reload button starts the same fetch again
 * after a 200 ms delay. GetContacts shares liveScoreItemList with the fragment: doInBackground
 * fills it off the main thread, and onPostExecute wraps it in a new adapter, hides the progress
 * bar and shows the list again. Parse or connection failures are reported with a toast.
 */
package com.ex.codeden.FootballApp;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.internal.zzahn;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LiveScore extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the fragment arguments in onCreate; they stay null when the fragment was made
     * with the plain constructor.
     */
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public LiveScore() {
        // Required empty public constructor
    }

    /**
     * Log tag for the fetch and parse messages; it takes the host activity's class name, not this
     * fragment's.
     */
    private String TAG = MainActivity.class.getSimpleName();

    private ProgressDialog pDialog;

    // URL to get the live scores JSON
    private static String url = "http://d.365dm.com/api/score-centre/v1/football/vidiprinter";

    TextView VS;

     /**
      * Replaced by a new adapter after every fetch, in onPostExecute.
      */
     liveScoreAdapter adapter;

    ArrayList<HashMap<String, String>> contactList;
    /**
     * Written by GetContacts.doInBackground and read by onPostExecute; a successful parse swaps in
     * a new list, so an earlier adapter keeps its old one.
     */
    ArrayList<liveScoreItem> liveScoreItemList;
    Button button;

    private ListView lv;
    ProgressBar progressBar;
    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment LiveScore.
     */
    public static LiveScore newInstance(String param1, String param2) {
        // Stores both strings in a Bundle under ARG_PARAM1 and ARG_PARAM2; onCreate reads them
        // back from the same keys.
        LiveScore fragment = new LiveScore();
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
        // Inflate the layout for this fragment
       View rootView = inflater.inflate(R.layout.fragment_live_score, container, false);

        contactList = new ArrayList<>();

        lv = rootView.findViewById(R.id.list);
        progressBar=rootView.findViewById(R.id.progressBar);
        liveScoreItemList=new ArrayList<>();
        // The toolbar belongs to the host activity, so that activity's layout must contain
        // R.id.toolbar and the activity must be an AppCompatActivity for the cast below.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitle("  Live Scores");
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.scores);

        // The first load starts as soon as the view exists; onPreExecute shows the progress bar
        // before the network call.
        new GetContacts().execute();

        Typeface  custom_font= Typeface.createFromAsset(getActivity().getAssets(),  "fonts/steelfish.ttf");
        button=rootView.findViewById(R.id.ReloadButton);
        button.setTypeface(custom_font);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Gives immediate feedback on the press; the actual reload waits 200 ms in the
                // Runnable below.
                button.setBackgroundColor(Color.parseColor("#B71D18D9"));

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // This method will be executed once the timer is over
                        button.setTextColor(Color.RED);
                        button.setBackgroundColor(Color.parseColor("#b7050429"));

                        // execute runs onPreExecute at once, so the progress bar appears while the
                        // list is hidden; onPostExecute makes the list visible again.
                        new GetContacts().execute();
                        lv.setVisibility(View.INVISIBLE);

                    }
                }, 200);


            }
        });



        return rootView;
    }

    public void onButtonPressed(Uri uri) {
        // The callback is forwarded only while a listener is set; onDetach clears it so a detached
        // fragment calls nothing.
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Callback for interactions in this fragment.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Async task class to get json by making HTTP call
     */
    private class GetContacts extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress bar
            progressBar.setVisibility(View.VISIBLE);


        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // Runs off the main thread, so it must not touch views; any message for the user goes
            // through a posted Runnable.
            HttpHandler sh = new HttpHandler();

            // Making a request to url and getting response
            String jsonStr = sh.makeServiceCall(url);

            Log.e(TAG, "Response from url: " + jsonStr);

            // On a null response liveScoreItemList is not replaced, so onPostExecute shows the
            // previous results again; on the first load that is the empty list created in
            // onCreateView.
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);

                    // Getting JSON Array node
                    JSONArray items = jsonObj.getJSONArray("items");
                    // Each fetch fills a new list, so a reload shows every match once.
                    liveScoreItemList = new ArrayList<>();

                    // looping through all items
                    for (int i = 0; i < items.length(); i++) {
                        JSONObject c = items.getJSONObject(i);

                        String id = c.getString("id");
                        Log.i("Tag",c.toString());
                        Log.i("Tag",id);
                        String teams=c.getString("teams");
                        Log.i("Tag",teams);
                        // Each team's full name comes from teams.<side>.name.full and its score
                        // from teams.<side>.score; a missing key makes getString or getJSONObject
                        // throw JSONException and ends the loop.
                        JSONObject awayTeamObject = c.getJSONObject("teams").getJSONObject("away").getJSONObject("name");
                        String awayTeamName= awayTeamObject.getString("full");
                        JSONObject awayTeamScoreObject = c.getJSONObject("teams").getJSONObject("away");
                        String awayTeamScore= awayTeamScoreObject.getString("score");
                        Log.i("Tag",awayTeamName+awayTeamScore);


                        JSONObject homeTeamObject = c.getJSONObject("teams").getJSONObject("home").getJSONObject("name");
                        String homeTeamName= homeTeamObject.getString("full");
                        JSONObject homeTeamScoreObject = c.getJSONObject("teams").getJSONObject("home");
                        String homeTeamScore= homeTeamScoreObject.getString("score");
                        Log.i("Tag",homeTeamName+homeTeamScore);


                        // Only the competition's short code is kept, read from
                        // competition.name.code.
                        JSONObject competitionObject = c.getJSONObject("competition").getJSONObject("name");
                        String competitionCode= competitionObject.getString("code");
                        Log.i("Tag",competitionCode);


                        String forename="";
                        String surname="";
                        String info="";
                        String minutes="";

                      JSONObject event=c.getJSONObject("event");
                        // length() counts the event's keys: an event with, say, 3 keys keeps
                        // player name, info and minutes as empty strings, while one with 6 or more
                        // must contain player.name.forename, player.name.surname, info and
                        // minutes.
                        if (event.length()<6) {
                             forename="";
                             surname="";
                             info="";
                             minutes="";
                            Log.i("Tag",forename+surname);
                            Log.i("Tag",info);
                        }
                        else {

                            JSONObject eventObject = c.getJSONObject("event").getJSONObject("player").getJSONObject("name");
                            forename = eventObject.getString("forename");
                            surname = eventObject.getString("surname");
                            Log.i("Tag", forename + surname);

                            JSONObject infoObject = c.getJSONObject("event");
                            info = infoObject.getString("info");
                            minutes = infoObject.getString("minutes");
                            Log.i("Tag", info + minutes);


                        }
                        // Every row gets the same constant separator text between the two teams.
                        String Vs="VS";
                        liveScoreItem score=new liveScoreItem();
                        score.competitionCode=competitionCode;
                        score.minutes=minutes;
                        score.homeTeamName=homeTeamName;
                        score.homeTeamScore=homeTeamScore;
                        score.awayTeamName=awayTeamName;
                        score.awayTeamScore=awayTeamScore;
                        score.forename=forename;
                        score.surname=surname;
                        score.info=info;
                        score.vs=Vs;


                        liveScoreItemList.add(score);
                    }
                } catch (final JSONException e) {
                    Log.e(TAG, "Json parsing error: " + e.getMessage());

                    zzahn.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // No context once the screen has been left: there is then nowhere to
                            // show the toast.
                            if (getContext() == null) return;
                            Toast.makeText(getContext(),
                                    "Connection error: ",
                                    Toast.LENGTH_LONG)
                                    .show();
                        }

                    });

                }
            } else {
                Log.e(TAG, "Couldn't get json from server.");



                zzahn.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() == null) return;
                        Toast.makeText(getContext(),
                                "Connection error:",
                                Toast.LENGTH_LONG)
                                .show();
                    }
                });

            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // Hide the progress bar and show the list
            button.setVisibility(View.VISIBLE);
            lv.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            /**
             * Updating parsed JSON data into ListView
             * */
            adapter = new liveScoreAdapter(
                    getActivity(),
                    liveScoreItemList
            );

            lv.setAdapter(adapter);
        }

    }
}
