/*
 * Shows a table of team ratings taken from a web page. onCreateView sets up the views and the
 * activity's toolbar, then starts JsoupAsyncTask. The task downloads and parses the page on a
 * worker thread and keeps either the table rows or the exception it hit. Back on the main thread
 * it either appends five cells of every row to five TextViews, or starts a fresh task; once the
 * retries are used up, it adds an error image and message to the linear layout. The current task
 * is kept in a field so that onDestroyView can cancel it.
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
 * Use the {@link FragmentInterTeamRanking#newInstance} factory method to
 * create an instance of this fragment.
 */
public class FragmentInterTeamRanking extends Fragment
{

    /**
     * The parser below expects this page to contain a div with id no-more-tables whose first child
     * holds the rows; nothing in the address is built from the fragment's arguments.
     */
    private String htmlPageUrl = "http://www.fifaindex.com/teams/?type=1";
    private String htmlContentInStringFormat;
    ProgressBar progressBar;
    TextView tv_teamname,tv_League,tv_ATT,tv_Def,tv_ovr,tv_Mid,hdTeam,hdLeague,hdAtt,hdDef,hdOvr;
    private Document htmlDocument;
    private TextView parsedHtmlNode;
    LinearLayout linear;
    JsoupAsyncTask jsoupAsyncTask;
    /**
     * Counts retries for this fragment instance across all its tasks. Nothing here resets it, so
     * it climbs from 0 to 2 and stays there; once it is at 2, any failure by the same instance
     * shows the error at once instead of retrying.
     */
    int retryCount = 0;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public FragmentInterTeamRanking()
    {
    }
    /**
     * Puts both strings into the argument bundle under ARG_PARAM1 and ARG_PARAM2, and onCreate
     * reads them back into mParam1 and mParam2.
     */
    public static FragmentInterTeamRanking newInstance(String param1, String param2) {
        FragmentInterTeamRanking fragment = new FragmentInterTeamRanking();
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

        // Arguments are null when the fragment was built with the plain constructor instead of
        // newInstance, and both fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View view= inflater.inflate(R.layout.fragment_fragment_inter_team_ranking, container, false);
        linear = view.findViewById(R.id.InterTeamMssg);
        progressBar = view.findViewById(R.id.progressBar);
        tv_teamname=view.findViewById(R.id.teamname);
        tv_League=view.findViewById(R.id.League);
        tv_ATT = view.findViewById(R.id.ATT);
        tv_Def=view.findViewById(R.id.Def);
        tv_ovr=view.findViewById(R.id.Ovr);
        hdTeam=view.findViewById(R.id.hdTeam);
        hdLeague=view.findViewById(R.id.hdLeague);
        hdAtt=view.findViewById(R.id.hdAtt);
        hdDef=view.findViewById(R.id.hdDef);
        hdOvr=view.findViewById(R.id.hdOvr);
        Typeface custom_font=Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
        // The toolbar comes from the hosting activity's layout, not from this fragment's view. The
        // cast below requires that activity to be an AppCompatActivity.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(getActivity().getApplicationContext(), R.style.TextAppearance_AppCompat_Title);
        toolbar.setTitleTextColor(Color.WHITE);
        toolbar.setTitle("  Team Rankings");
        ((AppCompatActivity) getActivity()).setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.teamrnk);
        // Each new view starts a download. The task is stored so that retries can replace it and
        // onDestroyView can cancel whichever try is current. A cancelled AsyncTask gets
        // onCancelled instead of onPostExecute, so it leaves the destroyed views alone.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();
        return view;
    }



    /**
     * Passes the Uri on only while mListener is set; onDetach clears it.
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
        // Cleared so that no callback reaches an activity the fragment has left.
        mListener = null;
    }

    
    public interface OnFragmentInteractionListener
    {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Runs one try: onPreExecute and onPostExecute run on the main thread and doInBackground on a
     * worker thread. rows and exceptionToBeThrown belong to each task, so a retry starts with
     * neither set.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void>
    {

        Elements rows;
        private Exception exceptionToBeThrown;
        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
            // Every try, retries included, shows the bar, and onPostExecute hides it as its first
            // step.
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params)
        {
            try
            {


                // The page is requested twice per try. This result only fills htmlDocument and
                // htmlContentInStringFormat; the rows come from the second download in doc.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat=htmlDocument.title();
                Document doc = Jsoup.connect(htmlPageUrl).get();
                Log.i("T",doc.toString());
                // get(0) throws when no such div exists and child(0) throws when it is empty; like
                // network errors, these count as a failed try. select("tr") collects every row,
                // header rows included.
                Element table= doc.select("div#no-more-tables").get(0).child(0);
                Log.i("T",table.toString());
                rows = table.select("tr");


            } catch (Exception e)
            {
                e.printStackTrace();
                // Kept instead of thrown because the worker thread must not touch views;
                // onPostExecute reads it to choose between retrying, showing the error and filling
                // the table.
                exceptionToBeThrown=e;
            }

            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            progressBar.setVisibility(View.GONE);
            if(exceptionToBeThrown!=null)
            {
                // At counts 0 and 1 a new task starts and the count goes up; at 2 the error is
                // shown. A fresh instance therefore gets three tries before the error appears.
                if(retryCount==2)
                {
                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                    // The size actually used is the 120 by 120 set on these params right after,
                    // and the gravity centres the image in the layout.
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
                    Toast.makeText(getActivity(),"Connection Error!",Toast.LENGTH_SHORT).show();
                }

                else
                { retryCount=retryCount+1;
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }
                }
            else
            {
                try
                {

                    hdTeam.setText("TEAM");
                    hdLeague.setText("LEAGUE");
                    hdOvr.setText("OVR");
                    hdDef.setText("DEF");
                    hdAtt.setText("ATT");



                    // Each tr adds one line plus a blank line to every column, which keeps the
                    // five TextViews aligned. A row with no td cells, such as a row of th cells,
                    // leaves every string empty and still adds the spacing.
                    for (int i = 0; i < rows.size(); i++)
                    {
                        Element  row = rows.get(i);
                        Elements cols = row.select("td");
                        String name="";
                        String League="";
                        String ATT="";
                        String Def="";
                        String Ovr="";
                        // Repeats the same assignments once per cell, always reading cells 1, 2,
                        // 3, 5 and 6. For a seven-cell row, name is cell 1 and Ovr is cell 6. With
                        // only six cells, get(6) throws, the catch below ends the whole loop, and
                        // neither that row nor any later row is appended.
                        for (int k = 0; k < cols.size(); k++)
                        {
                            name = cols.get(1).text();
                            League = cols.get(2).text();
                            ATT = cols.get(3).text();
                            Def = cols.get(5).text();
                            Ovr = cols.get(6).text();
                        }
                        Log.i("mytag","Team name is "+name);
                        Log.i("mytag","League "+League);
                        Log.i("mytag","ATT "+ATT);
                        Log.i("mytag","Def "+Def);


                        Log.i("mytag","siz "+cols.size());
                        // append adds to whatever the TextView already holds, and nothing here
                        // clears it first.
                        tv_teamname.append(name+"\n\n");
                        tv_League.append(League+"\n\n");
                        tv_ATT.append(ATT+"\n\n");
                        tv_Def.append(Def+"\n\n");
                        tv_ovr.append(Ovr+"\n\n");
                    }
                }
                catch (Exception e)
                {
                    Log.i("Excp",e.toString());
                }
            }
            // Runs after every outcome, failures and retries included, so these mixed-case labels
            // are the ones left on screen. On success they replace the uppercase labels set
            // earlier in the same call.
            hdTeam.setText("Team");
            hdLeague.setText("League");
            hdAtt.setText("Att");
            hdDef.setText("Def");
            hdOvr.setText("Ovr");
        }

    }

}
