/*
 * Fetches a team ratings web page with Jsoup on a background AsyncTask and lists one TeamRankItem
 * per table row in a ListView through TeamRankAdapter. onCreateView also retitles the host
 * activity's toolbar and starts the first task. doInBackground keeps the rows of the first child
 * of div#no-more-tables. onPostExecute, on the UI thread, reads fixed cells from each row into an
 * item. Tapping a row opens TeamDetailActivity with that item and its 1-based position. Failures
 * retry through new tasks held in jsoupAsyncTask, and onDestroyView cancels the current one.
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
 * A simple {@link Fragment} subclass.
 * Use the {@link FragmentClubRatings#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentClubRatings extends Fragment {

    /**
     * Set to 0 only when the instance is constructed, so retries used by an earlier view of this
     * same fragment count toward the limit of two.
     */
    int retryCount=0;
    LinearLayout linear;
    ProgressBar progressBar;
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * The page must contain a div#no-more-tables whose first child holds a header row followed by
     * one row per team.
     */
    private String htmlPageUrl = "http://www.fifaindex.com/teams/";
    private String htmlContentInStringFormat;
    private Document htmlDocument;
    JsoupAsyncTask jsoupAsyncTask;
    private String mParam1;
    private String mParam2;
    private TextView parsedHtmlNode;
    /**
     * lvTeams shows teamItemList through adapter; the click listener indexes the same list by
     * position, so the two must stay in the same order.
     */
    ListView lvTeams;
    TextView tv_ATT,tv_Mid,tv_Def,tv_ovr,tv_rating,tv_teamname,tv_League,hAtt,hTeam,hOvr,hDef,hLeague;
    TeamRankAdapter adapter;
    /**
     * Created in onCreateView before the task starts, so each new view begins with an empty list
     * that onPostExecute fills.
     */
    ArrayList<TeamRankItem> teamItemList;


    private OnFragmentInteractionListener mListener;

    public FragmentClubRatings() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment FragmentClubRatings.
     */
    public static FragmentClubRatings newInstance(String param1, String param2) {
        FragmentClubRatings fragment = new FragmentClubRatings();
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
        View view = inflater.inflate(R.layout.fragment_club_ratings, container, false);
        // linear is where the error image and message go after the last retry fails.
        progressBar = view.findViewById(R.id.progressBar);
        linear = view.findViewById(R.id.TeamMssg);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");

        // The toolbar belongs to the host activity, so the activity's layout must contain
        // R.id.toolbar and the activity must be an AppCompatActivity, or the cast below fails.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);


        toolbar.setTitleTextColor(Color.WHITE);

        toolbar.setTitle("  Club Rankings");
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);


        toolbar.setLogo(R.mipmap.clubrnk);


        lvTeams = view.findViewById(R.id.TLRl1);
        teamItemList=new ArrayList<TeamRankItem>();


        // Only this fragment starts tasks; retries then replace this field from onPostExecute.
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
     * One load attempt. The background step fetches and selects rows, and onPostExecute builds the
     * items and handles retries on the UI thread.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        private Exception exceptionToBeThrown;
        /**
         * The data rows only, set in doInBackground and read in onPostExecute.
         */
        Elements rows;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            progressBar.setVisibility(View.VISIBLE);


        }

        @Override
        protected Void doInBackground(Void... params) {
            try {

                // No timeout is given here, so Jsoup's default timeout applies.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();

                htmlContentInStringFormat = htmlDocument.title();
                Document doc;

                doc = Jsoup.connect(htmlPageUrl).get();
                Log.i("T", doc.toString());
                // get(0) throws when no such div exists, which sends this attempt into the retry
                // path.
                Element p = doc.select("div#no-more-tables").get(0);

                // The div's first child is taken as the table; select then collects every tr
                // inside it.
                Element t = p.child(0);
                Log.i("T", t.toString());
                rows = t.select("tr");
                // Drop the header row
                rows.remove(0);

            } catch (Exception e) {
                e.printStackTrace();

                // Any exception, including one from removing the header row of an empty table,
                // marks the attempt as failed.
                exceptionToBeThrown = e;
            }

            return null;

        }

        @Override
        protected void onPostExecute(Void values) {

            progressBar.setVisibility(View.GONE);

            // Three attempts in all: counts 0 and 1 each start a new task, and a failure at 2
            // shows the error.
            if (exceptionToBeThrown != null) {

                // Give up and show the error after two retries
                if (retryCount == 2) {

                    progressBar.setVisibility(View.GONE);

                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams layoutParams
                            = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);


                    layoutParams.gravity = Gravity.CENTER;

                    img1.setLayoutParams(layoutParams);

                    // The image is forced to 120 by 120 pixels, overriding the constructor's
                    // sizes.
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
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    textView1.setTextSize(16);
                    textView1.setTypeface(custom_font);
                    textView1.setPadding(20, 10, 20, 2);
                    textView1.setText("Network Problem. Please Try Again.");
                    linear.addView(textView1);



                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                    jsoupAsyncTask.cancel(true);



                } else {


                    // Incrementing after execute still happens before the new task's
                    // onPostExecute, because both run on the UI thread and this method finishes
                    // first.
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();

                    retryCount = retryCount + 1;


                }


            } else {


                try {

                    // Each row needs at least seven td cells: image, name, league, ATT, MID, DEF
                    // and OVR.
                    for (int i = 0; i < rows.size(); i++) {

                        Element data = rows.get(i);
                        Elements a = data.select("td");
                        String teamName = "";
                        String League = "";
                        String ATT = "";
                        String Def = "";
                        String Ovr="";
                        String ClubImage="";
                        String MID="";


                        // Each pass reads the same fixed indexes, so the values match a single
                        // pass. A row without td cells leaves every string empty. A row with one
                        // to six cells throws, and the catch below then skips the adapter, leaving
                        // the list empty.
                        for (int w=0;w<a.size();w++){
                            // The image src sits two levels inside the first cell.
                            ClubImage=a.get(0).child(0).child(0).attr("src");
                             teamName =  a.get(1).text();
                             League =  a.get(2).text();
                            ATT =  a.get(3).text();
                            MID =  a.get(4).text();
                            Def =  a.get(5).text();
                            Ovr =  a.get(6).text();

                        }

                        Log.i("mytag","Team name is "+ teamName);
                        Log.i("mytag","League "+League);
                        Log.i("mytag","ATT "+ATT);
                        Log.i("mytag","Def "+Def);
                        Log.i("mytag","siz "+a.size());

                       // The src is prefixed with the site's host, so it is expected to be a path
                       // relative to it.
                       String clubImage1="https://www.fifaindex.com"+ClubImage;

                       TeamRankItem team = new TeamRankItem();

                        team.Name = teamName;
                        team.League = League;
                        team.ATT = ATT;
                        team.DEF = Def;
                        team.OVR = Ovr;
                        team.MID = MID;
                        team.clubImage = clubImage1;
                        teamItemList.add(team);

                    }
                    // The adapter is created once, after every row has been read.
                    adapter = new TeamRankAdapter(
                            getActivity(), teamItemList);

                    lvTeams.setAdapter(adapter);


                    lvTeams.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {


                            TeamRankItem currentTeam = teamItemList.get(position);

                            Intent intent = new Intent(getActivity(), TeamDetailActivity.class);
                            // Converts to a 1-based rank: tapping the first row sends pos 1.
                            int Position = position+1;


                            // putExtra accepts TeamRankItem here only because it is Serializable
                            // or Parcelable.
                            intent.putExtra("newsitem", currentTeam);
                           intent.putExtra("pos",Position);

                            getActivity().startActivity(intent);

                        }
                    });

                }catch(Exception e){
                    // A failure while building items is only logged; no retry starts and the list
                    // stays without an adapter.
                    Log.i("Exc",e.toString());

                }

            }
        }
    }
}
