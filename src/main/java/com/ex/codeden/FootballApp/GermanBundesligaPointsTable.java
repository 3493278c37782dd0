/*
 * Loads a league table from a web page and shows it in five text columns. onCreateView binds the
 * header and column TextViews, applies a font asset and starts a JsoupAsyncTask. The task fetches
 * the page on a background thread, picks the first table with class standing-table__table and
 * keeps its tr rows. onPostExecute then runs on the UI thread and does one of three things: it
 * retries with a new task, shows an error image and message after the third failure, or reveals
 * the table layout and appends one line per row to each column. The task instances share
 * retryCount and jsoupAsyncTask through the fragment, and onDestroyView cancels whichever task is
 * current.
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
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class GermanBundesligaPointsTable extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String htmlPageUrl = "http://www.skysports.com/bundesliga-table";
    private String htmlContentInStringFormat;
    private Document htmlDocument;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;
    /**
     * Holds the task now running; each retry replaces it, so onDestroyView and the error branch
     * cancel the latest instance.
     */
    JsoupAsyncTask jsoupAsyncTask;
    ProgressBar progressBar ;
    LinearLayout linear;
    TextView tv_teamname,tv_played,tv_won,tv_lost,tv_points;
    TextView teamname,played,won,lost,points;
    /**
     * Lives on the fragment, not the task, so the count carries over from one JsoupAsyncTask
     * instance to the next.
     */
    int retryCount=0;
    RelativeLayout Rel;
    public GermanBundesligaPointsTable() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment GermanBundesligaPointsTable.
     */
    public static GermanBundesligaPointsTable newInstance(String param1, String param2) {
        // The parameters travel in the arguments Bundle so the framework can hand them back when
        // it recreates the fragment through the empty constructor.
        GermanBundesligaPointsTable fragment = new GermanBundesligaPointsTable();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments() is null when the fragment was built with the constructor instead of
        // newInstance; mParam1 and mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view=inflater.inflate(R.layout.fragment_german_bundesliga_points_table, container, false);
        progressBar=view.findViewById(R.id.progressBar);
        linear=view.findViewById(R.id.BLpointstableMssg);
        Rel=view.findViewById(R.id.GerRel);
        // The tv_ views collect the scraped column values row by row; the other five views below
        // get the fixed header labels in onPostExecute.
        tv_teamname=view.findViewById(R.id.teamname);
        tv_played=view.findViewById(R.id.played);
        tv_won=view.findViewById(R.id.won);
        tv_lost=view.findViewById(R.id.lost);
        tv_points=view.findViewById(R.id.points);
        teamname=view.findViewById(R.id.EPLTeam);
        played=view.findViewById(R.id.EPLP);
        won=view.findViewById(R.id.EPLW);
        lost=view.findViewById(R.id.EPLL);
        points=view.findViewById(R.id.EPLPnts);
        // getActivity() supplies the assets here, so this needs the fragment to be attached, which
        // holds during onCreateView.
        Typeface custom_font1= Typeface.createFromAsset(getActivity().getAssets(),"fonts/steelfish.ttf");

        tv_teamname.setTypeface(custom_font1);
        tv_played.setTypeface(custom_font1);
        tv_won.setTypeface(custom_font1);
        tv_lost.setTypeface(custom_font1);
        tv_points.setTypeface(custom_font1);
        teamname.setTypeface(custom_font1);
        played.setTypeface(custom_font1);
        won.setTypeface(custom_font1);
        lost.setTypeface(custom_font1);
        points.setTypeface(custom_font1);
        Typeface custom_font= Typeface.createFromAsset(getActivity().getAssets(),"fonts/head.ttf");

        // Started only after every view field is bound, because onPreExecute and onPostExecute use
        // them directly.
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

    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {
        private Exception exceptionToBeThrown;
        ProgressDialog dialog;
        Elements rows ;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat = htmlDocument.title();
                // The rows are taken from this second request for the same page; the first one
                // only supplies the title string.
                Document doc=Jsoup.connect(htmlPageUrl).get();
                Elements tables = doc.select("table.standing-table__table");
                // tables.get(0) throws IndexOutOfBoundsException when the page has no table of
                // that class, and the catch records it like a network error.
                Element table = tables.get(0);
                // Includes every tr of the table, header rows too; the rows are read later on the
                // UI thread in onPostExecute.
                rows = table.select("tr");
            } catch (Exception e) {
                e.printStackTrace();
                // Kept instead of thrown, since doInBackground cannot touch the UI; onPostExecute
                // reads it to choose between retrying and the error view.
                exceptionToBeThrown=e;
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result) {
            // Hidden on every finish; if a retry starts, its onPreExecute shows it again.
            progressBar.setVisibility(View.GONE);
            // retryCount starts at 0, so a failing page gets three attempts in total
            // (retryCount = 0, 1, 2) before the error view is shown.
            if(exceptionToBeThrown != null){
                // After two retries, show the error message instead of retrying again
                if(retryCount==2){
                    ImageView img1 = new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams imgParam = new LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    imgParam.gravity = Gravity.CENTER;
                    img1.setLayoutParams(imgParam);
                    // LayoutParams sizes are raw pixels, so the error image is 120 by 120 pixels
                    // whatever the screen density.
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);
                    // The error view goes into the BLpointstableMssg layout; Rel is not made
                    // visible on this path.
                    linear.addView(img1);
                    TextView Mssg=new TextView(getActivity());
                    Mssg.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT ));
                    Mssg.setTextColor(Color.WHITE);
                    Mssg.setGravity(Gravity.CENTER);
                    Typeface custom_font= Typeface.createFromAsset(getActivity().getAssets(),"fonts/steelfish.ttf");
                    Mssg.setTextSize(16);
                    Mssg.setTypeface(custom_font);
                    Mssg.setPadding(20,10,20,2);
                    Mssg.setText("Network Problem. Please Try Again.");
                    linear.addView(Mssg);
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                    jsoupAsyncTask.cancel(true);
                }
                else {
                    retryCount=retryCount+1;
                    // A fresh instance is needed because an AsyncTask can execute only once. It
                    // reads and updates the same retryCount.
                    jsoupAsyncTask=new JsoupAsyncTask();
                    jsoupAsyncTask.execute();

                }
            }
            else{
                Rel.setVisibility(View.VISIBLE);
            }
            // This block runs after both branches. After a failure rows is still null, so
            // rows.size() throws and the catch only logs it.
            try {
                teamname.setText("TEAM");
                played.setText("P");
                won.setText("W");
                lost.setText("L");
                points.setText("PNTS");

                // Each tr becomes one entry in all five columns. A header row without td cells
                // skips the inner loop, so empty strings are appended and that entry is blank.
                for(int j=0;j<rows.size();j++){
                    Element data = rows.get(j);
                    String teamNAME="",_P="",_W="",_L="",_PNTS="";
                    Elements cells = data.select("td");
                    // Columns are read by fixed index: 1 team, 2 played, 3 won, 5 lost, 9 points.
                    // A row with fewer than ten td cells throws by cells.get(9) at the latest, the
                    // catch below ends the loop, and the rows after it are not shown.
                    for (int w = 0; w < cells.size(); w++) {
                        teamNAME=cells.get(1).text();
                        _P=cells.get(2).text();
                        _W=cells.get(3).text();
                        _L=cells.get(5).text();
                        _PNTS=cells.get(9).text();
                    }
                    Log.i("mytag", "Team name is "+teamNAME);
                    Log.i("mytag", "played "+_P);
                    Log.i("mytag", "won "+_W);
                    Log.i("mytag", "lost "+_L);
                    Log.i("mytag", "points "+_PNTS);
                    Log.i("mytag", "siz "+cells.size());

                    // append keeps the earlier text and adds two line breaks after each value, so
                    // the five columns stay aligned row for row while every value fits on one
                    // line.
                    tv_teamname.append(teamNAME+"\n\n");
                    tv_played.append(_P+"\n\n");
                    tv_won.append(_W+"\n\n");
                    tv_lost.append(_L+"\n\n");
                    tv_points.append(_PNTS+"\n\n");
                }
            } catch (Exception eq) {
                Log.i("Exception", "Exception is"+eq.toString());

            }
        }
    }
}
