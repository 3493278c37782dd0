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

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link EPLPointsTable.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link EPLPointsTable#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EPLPointsTable extends Fragment {
    TextView teamname;//creating varaibles to hold objects
    TextView played;
    TextView won;
    TextView lost;
    TextView points;
    RelativeLayout Rl;//layout that holds everything
 LinearLayout linear;//linear layout to hold mssgs

    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    ProgressBar progressBar;//progress bar
    //java soup variables
    private Document htmlDocument;
    private String htmlPageUrl = "http://www.skysports.com/premier-league-table"; ///making html page url
    JsoupAsyncTask jsoupAsyncTask;
    private String htmlContentInStringFormat;
    int retryCount=0;//to keep track of connection retries
    private String mParam1;
    private String mParam2;
    TextView tv_teamname;
    TextView tv_won;
    TextView tv_points;
    TextView tv_played;
    TextView tv_lost;
    private OnFragmentInteractionListener mListener;

    /**
     * The platform re-creates fragments through this no-argument constructor.
     */
    public EPLPointsTable() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EPLPointsTable.
     */
    public static EPLPointsTable newInstance(String param1, String param2) {
        EPLPointsTable fragment = new EPLPointsTable();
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
        View view= inflater.inflate(R.layout.fragment_eplpoints_table, container, false);
        progressBar =view.findViewById(R.id.progressBar);//progressbar
        linear=view.findViewById(R.id.EPLpointstableMssg);//linear layout
        tv_teamname=view.findViewById(R.id.teamname);//accessing objects
        tv_played=view.findViewById(R.id.played);
        tv_won=view.findViewById(R.id.won);
        tv_lost=view.findViewById(R.id.lost);
        tv_points=view.findViewById(R.id.points);
        teamname=view.findViewById(R.id.EPLTeam);
        played=view.findViewById(R.id.EPLP);
        won=view.findViewById(R.id.EPLW);
        lost=view.findViewById(R.id.EPLL);
        points=view.findViewById(R.id.EPLPnts);
        Rl=view.findViewById(R.id.EPLRel);
        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");//customizing the fonts
        tv_teamname.setTypeface(custom_font);
        tv_played.setTypeface(custom_font);
        tv_won.setTypeface(custom_font);
        tv_lost.setTypeface(custom_font);
        tv_points.setTypeface(custom_font);
        teamname.setTypeface(custom_font);
        played.setTypeface(custom_font);
        won.setTypeface(custom_font);
        lost.setTypeface(custom_font);
        points.setTypeface(custom_font);
        Typeface custom_fontb = Typeface .createFromAsset(getActivity().getAssets(), "fonts/head.ttf");
        // Kept in the field, as are the retries, so onDestroyView can end the loading.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();

        return view;//return main view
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


    //Asynctask to run stuff in the background
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        private Exception exceptionToBeThrown; //tp access exceptions
        Elements rows;
        @Override
        protected void onPreExecute() {//runs before doinbackground runs
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... params) {//running stuff in the background

            try {
                //get connection to the website
                htmlDocument = Jsoup.connect(htmlPageUrl).get();

                //For getting the html content use the following
                htmlContentInStringFormat = htmlDocument.title();

                // This is a separate request from the one above. get(0) throws when no
                // standing-table__table exists, and that counts as a failed attempt.
                Element table= Jsoup.connect(htmlPageUrl).get().select("table.standing-table__table").get(0);
                Log.i("MyTAG", table.toString());
                //getting the data in the rows
                rows=table.select("tr");
            } catch (Exception e) {
                e.printStackTrace();//printing stack trace
                // keep the exception so onPostExecute can report the failure
                this.exceptionToBeThrown = e;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {//runs after doinbackground has finished

            progressBar.setVisibility(View.GONE);
            if (exceptionToBeThrown != null) {

                // Same retry rule as the fixtures screen: up to three requests
                // (retryCount = 0, 1, 2) before the error views are shown. retryCount is held by the
                // fragment, so it carries across task instances.
                if (retryCount==2) {
                    progressBar.setVisibility(View.GONE);
                    ImageView img1=new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height );
                    params.gravity= Gravity.CENTER;
                    img1.setLayoutParams(params);
                    img1.getLayoutParams().height=120;
                    img1.getLayoutParams().width=120;
                    img1.setImageResource(R.drawable.error);
                    linear.addView(img1);
//creating a textview
                    TextView textView1 = new TextView(getActivity());
                    textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView1.setTextColor(Color.WHITE);
                    textView1.setGravity(Gravity.CENTER);
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    textView1.setTextSize(16);
                    textView1.setTypeface(custom_font);
                    textView1.setPadding(20, 10, 20, 2);
                    textView1.setText("Network Problem. Please Try Again.");
                    linear.addView(textView1);
                    jsoupAsyncTask.cancel(true);//cancelling asyncTask
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();

                }else{
                    retryCount=retryCount+1;
                    // A new instance is required because an AsyncTask executes only once. The
                    // field follows it, so leaving the screen ends the retry too.
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }


            } else {
                // The table container is shown only when the fetch succeeded.
                Rl.setVisibility(View.VISIBLE);//making table visible
            }
            //set string into text view here
            try {

            // This block also runs after a failed attempt. There rows is null for that task, so
            // rows.size() throws and the catch logs it after the headers are set.
            teamname.setText("TEAM");
            played.setText("P");
            won.setText("W");
            lost.setText("L");
            points.setText("PNTS");
            for(int j=0;j<rows.size();j++){
                Element data= rows.get(j);
                Elements a=data.select("td");
                String teamName = "";
                String played="";
                String won="";
                String lost="";
                String points="";
                //looping through data
                for (int w = 0; w < a.size(); w++) {
                    teamName= a.get(1).text();
                    played = a.get(2).text();
                    won = a.get(3).text();
                    lost = a.get(5).text();
                    points = a.get(9).text();
                }
                Log.i("mytag", "Team name is " + teamName);
                Log.i("mytag", "played " + played);
                Log.i("mytag", "won " +won);
                Log.i("mytag", "lost " + lost);
                Log.i("mytag", "points " +points);
                Log.i("mytag", "siz "+a.size());
                //adding the stuff from the loop to wherever needed.
                tv_teamname.append(teamName+"\n\n");
                tv_played.append(played+"\n\n");
                tv_won.append(won+"\n\n");
                tv_lost.append(lost+"\n\n");
                tv_points.append(points+"\n\n");
            }

            }catch(Exception eq){
                Log.i("Exception","Exception is"+eq.toString());
            }
        }
    }

}
