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
 * Activities that contain this fragment must implement the
 * {@link EPLFixtures.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link EPLFixtures#newInstance} factory method to
 * create an instance of this fragment.
 */
public class EPLFixtures extends Fragment {
    //creating variables to hold objects
    // the fragment initialization parameters, e.g. ARG_ITEM_NUMBER
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView Data;//variable to hold fixtures
    TextView Dat;//temp text view that will containe whats inside Data
    Typeface custom_font;
    Typeface custom_fontb;
    TextView td1;
    TextView td2;
    TextView td3;
    TextView td4;
    TextView td5;
    TextView matchs;
    LinearLayout linear;//linear layout to hold Error Objects
    int retryCount=0;//variable to help recall if theres a connection error.
    LinearLayout linearLayout;//layout that will be holding our fixtures
    ProgressBar progressBar;//progress bar
    TextView mssg;//error message
    //Javasoup variables
    private Document htmlDocument;
    private String htmlPageUrl = "https://www.supersport.com/football/premier-league/fixtures"; //put the website link here
    JsoupAsyncTask jsoupAsyncTask;
    private String htmlContentInStringFormat;
    private TextView parsedHtmlNode;
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    /**
     * The platform re-creates fragments through this no-argument constructor, so state must come
     * from the arguments bundle.
     */
    public EPLFixtures() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment EPLFixtures.
     */
    public static EPLFixtures newInstance(String param1, String param2) {
        // Values go through setArguments so they survive when the platform re-creates the
        // fragment.
        EPLFixtures fragment = new EPLFixtures();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps this fragment object, with retryCount and jsoupAsyncTask, across configuration
        // changes. onCreateView still runs again and starts a new fetch.
        setRetainInstance(true);// lets the fragment retain instance
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setRetainInstance(true);// lets the fragment retain instance
        // Inflate the layout for this fragment
        View view= inflater.inflate(R.layout.fragment_eplfixtures, container, false);
        linearLayout=view.findViewById(R.id.Layout1);//accessing the layout from xml
        linear=view.findViewById(R.id.EPLfixturesMssg);
        // createFromAsset throws a RuntimeException if the font file is missing from assets, which
        // fails view creation.
        custom_font = Typeface .createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");//customfont
        custom_fontb = Typeface .createFromAsset(getActivity().getAssets(), "fonts/head.ttf");//customfont
        progressBar =view.findViewById(R.id.progressBar);//progress bar
        //ads oncreate
        ((MainActivity)getActivity()).ads();//call activity json ads
//running asyntask and returning view
        retryCount=0;
        jsoupAsyncTask = new JsoupAsyncTask();
        // A fetch, with its full retries, starts on every view creation. The task of an earlier
        // view was ended in onDestroyView, so rows are not duplicated.
        jsoupAsyncTask.execute();
        //returning view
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
    //Asynctask for background execution
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {
        Elements TD;
        Elements TR;
        ProgressDialog dialog;//make progress dialogue that last till loading is complete
        /**
         * Written only in doInBackground and read in onPostExecute; AsyncTask makes the write
         * visible to the UI thread.
         */
        private Exception exceptionToBeThrown;//access exceptions
        Element table;
        Element div;
        Elements Td;
        Elements divChildrn;
        @Override
        protected void onPreExecute() {// runs before doinbackground runs
            super.onPreExecute();
            // Runs on the UI thread before each attempt, so the bar reappears for every retry and
            // is hidden again in onPostExecute.
            progressBar.setVisibility(View.VISIBLE);
        }


        @Override
        protected Void doInBackground(Void... params) {//runs in the background
            // Every exception (network, parse or missing element) is stored instead of rethrown.
            // doInBackground always returns null, and onPostExecute decides what to show from
            // exceptionToBeThrown alone.
            try {
//get the html document using jsoup
                htmlDocument = Jsoup.connect(htmlPageUrl).get();

                //For getting the html content use the following
                htmlContentInStringFormat = htmlDocument.title();//gets the title of the page
                // This is a request separate from the one above. get(0) throws
                // IndexOutOfBoundsException when the page has no div.block640, and that counts as
                // a failed attempt, the same as a network error.
                div = Jsoup.connect(htmlPageUrl).get().select("div.block640").get(0);
                divChildrn=div.children();//access the tables of fixtures
                Log.i("Tag", "table data" + divChildrn.size());//logging total tables
            } catch (Exception e) {
                e.printStackTrace();//prints exception
                // keep the exception so onPostExecute can report the failure
                this.exceptionToBeThrown = e;
            }


            return null;
        }

        @Override
        protected void onPostExecute(Void result) {// runs after doinbackground has finished


            //after everythingis done close progressbar
            progressBar.setVisibility(View.GONE);
            // exceptionToBeThrown belongs to this task instance, so each retry task starts with it
            // null.
            if (exceptionToBeThrown != null) {

                // retryCount lives on the fragment, not the task, so the count carries across the
                // replacement tasks. Attempts run with retryCount = 0, 1 and 2; only the failure at
                // retryCount == 2 shows the error views, so the page is requested up to three
                // times.
                if (retryCount==2) {
                    //if exception throw error image source
                    ImageView img1=new ImageView(getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height );
                    params.gravity= Gravity.CENTER;
                    img1.setLayoutParams(params);
                    // Set before addView, so the first layout already uses 120 x 120. These are
                    // raw pixels, not density-scaled units.
                    img1.getLayoutParams().height=120;
                    img1.getLayoutParams().width=120;
                    img1.setImageResource(R.drawable.error);
                    // Error views go into the separate message layout, not the layout that holds
                    // fixtures.
                    linear.addView(img1);
//creating a textview to hold the error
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
                    jsoupAsyncTask.cancel(true);//cancelling  the asyntask
                    Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
                }else{
                    retryCount=retryCount+1;
                    // A new task object is needed because an AsyncTask instance can be executed
                    // only once. Calling execute again on the finished one throws
                    // IllegalStateException.
                    jsoupAsyncTask = new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }


            } else {
//try and catch
                try {

                    ((MainActivity)getActivity()).displayInterstitial();
                //accessing the tables from the children
                    Elements Tables=divChildrn.select("table.fixturestable");
                    // Reached only after a successful fetch, so an empty result shows this message
                    // once and starts no retry.
                    if(Tables.size()<1){//if no tables
                        TextView textView1 = new TextView(getActivity());
                        textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                        textView1.setText("There are no upcoming fixtures");//set text
                        textView1.setGravity(Gravity.CENTER);
                        textView1.setTextColor(Color.WHITE);
                        textView1.setTextSize(16);
                        Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                        textView1.setTypeface(custom_font);
                        textView1.setAllCaps(true);//making text allcaps
                        textView1.setTypeface(custom_font);
                        textView1.setPadding(20, 20, 20, 20);//providing padding
                        linearLayout.addView(textView1);//adding view to layout

                    }else {

                        // Tables are handled in page order, and their views are appended one after
                        // another to the same layout.
                        for (int i = 0; i < Tables.size(); i++) {
                            Log.i("tag", "" + i);
                            table = Tables.get(i);//accessing the different tables
                            // Rows are taken only from the table's first child element.
                            Element TBody = table.child(0);
                            TR = TBody.select("tr");//access the TRs
                            Log.i("Tag", "TR size " + TR.size());
                            //looping the tr
                            for (int j = 0; j < TR.size(); j++) {
                                 for (int k = 0; k < TR.size(); k++) {
                                    TD = TR.get(k).children();//getting the content of the TD
                                    Log.i("Tag", "TD size " + TD.size());
                                }
                            }
                            // TD holds the cells of the last row read by the loops above, so one
                            // row decides how the whole table is shown. A single cell means the
                            // table is rendered as one notice; more than one means every row is
                            // rendered as a fixture. If a table has no rows, TD keeps the previous
                            // table's value, or is null for the first table, and the outer catch
                            // ends rendering.
                            if (TD.size() == 1) {//if there are no fixtures that day
                                TextView textView1 = new TextView(getActivity());
                                textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // TR.text() joins the text of every row in this table, separated
                                // by spaces, into one line.
                                textView1.append(TR.text() + "\n");//adding this text
                                textView1.setGravity(Gravity.CENTER);
                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                textView1.setTextSize(16);//set size
                                textView1.setTextColor(Color.WHITE);
                                textView1.setTypeface(custom_font);
                                textView1.setPadding(20, 20, 20, 0);
                                linearLayout.addView(textView1);


                            } else if (TD.size() > 1) {//if there are fixtures for that day
                                // Every row here is read as cells 0 to 4. A row with fewer cells
                                // is passed over.
                                for (int z = 0; z < TR.size(); z++) {
                                    Elements InnerTD = TR.get(z).select("td");
                                    // A row without the five cells of a fixture, such as a heading
                                    // of th cells, is passed over so the rows after it still show.
                                    if (InnerTD.size() < 5) continue;
                                    Log.i("TDS", "Tds are " + InnerTD.size() + InnerTD.get(0).text() + InnerTD.get(1).text() + InnerTD.get(2).text());
                                    TextView textView1 = new TextView(getActivity());
                                    textView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    textView1.append(InnerTD.get(0).text());//displaying hte matchday or time of the fixtures

                                    textView1.setAllCaps(true);
                                    textView1.setTextColor(Color.WHITE);
                                    textView1.setGravity(Gravity.CENTER);
                                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                    textView1.setTypeface(custom_font);
                                    textView1.setTextSize(20);//setting size
                                    textView1.setPadding(20, 20, 20, 0);
                                    //setting own image src
                                    ImageView img1=new ImageView(getActivity());
                                    img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height );
                                    params.gravity= Gravity.CENTER;
                                    img1.setLayoutParams(params);
                                    img1.getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
                                    img1.getLayoutParams().width=LinearLayout.LayoutParams.WRAP_CONTENT;
                                    img1.setImageResource(R.mipmap.team);//setting own source;
                                    img1.setPadding(20,10,20,0);
                                    //setting a image line
                                    ImageView imga=new ImageView(getActivity());
                                    imga.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams paramsa=new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height );
                                    paramsa.gravity= Gravity.CENTER;
                                    imga.setLayoutParams(paramsa);
                                    imga.getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
                                    imga.getLayoutParams().width=LinearLayout.LayoutParams.MATCH_PARENT;
                                    imga.setImageResource(R.drawable.whiteline);
                                    //adding the imageview and other textviews to the layoutt
                                    linearLayout.addView(img1);
                                    linearLayout.addView(textView1);
                                    TextView textViewVS = new TextView(getActivity());
                                    textViewVS.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    textViewVS.append(InnerTD.get(1).text());//adding the second column of the fixture row
                                    textViewVS.setTextColor(Color.WHITE);
                                    textViewVS.setGravity(Gravity.CENTER);
                                    textViewVS.setTypeface(custom_font);
                                    textViewVS.setTextSize(16);
                                    textViewVS.setPadding(20,2,20,2);
                                    linearLayout.addView(textViewVS);
                                    TextView textView2ndTeam = new TextView(getActivity());
                                    textView2ndTeam.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    textView2ndTeam.append(InnerTD.get(2).text());
                                    textView2ndTeam.setTypeface(custom_font);
                                    textView2ndTeam.setAllCaps(true);
                                    textView2ndTeam.setTextColor(Color.WHITE);
                                    textView2ndTeam.setGravity(Gravity.CENTER);
                                    textView2ndTeam.setTextSize(20);
                                    textView2ndTeam.setPadding(20,0,20,0);
                                    linearLayout.addView(textView2ndTeam);
                                    TextView textView2 = new TextView(getActivity());
                                    textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                                    textView2.setGravity(Gravity.CENTER);
                                    textView2.append("___________________________");
                                    textView2.setTextColor(Color.WHITE);
                                    textView2.setPadding(20, 0, 20, 20);
                                    linearLayout.addView(textView2);
                                    //adding the stadium and venue and time
                                    ImageView img3=new ImageView(getActivity());
                                    img3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams paramsc=new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height );
                                    paramsc.gravity= Gravity.CENTER;
                                    img3.setLayoutParams(paramsc);
                                    img3.getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
                                    img3.getLayoutParams().width=LinearLayout.LayoutParams.WRAP_CONTENT;
                                    img3.setImageResource(R.mipmap.stadium);
                                    linearLayout.addView(img3);

                                    TextView textViewVenue = new TextView(getActivity());
                                    textViewVenue.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    textViewVenue.append("! VENUE : "+InnerTD.get(3).text());
                                    textViewVenue.setTextColor(Color.WHITE);
                                    textViewVenue.setGravity(Gravity.CENTER);
                                    textViewVenue.setTypeface(custom_font);
                                    textViewVenue.setTextSize(16);
                                    textViewVenue.setPadding(20, 0, 20, 20);
                                    linearLayout.addView(textViewVenue);

                                    ImageView img4=new ImageView(getActivity());
                                    img4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    LinearLayout.LayoutParams paramsd=new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height );
                                    paramsd.gravity= Gravity.CENTER;
                                    img4.setLayoutParams(paramsd);
                                    img4.getLayoutParams().height=LinearLayout.LayoutParams.WRAP_CONTENT;
                                    img4.getLayoutParams().width=LinearLayout.LayoutParams.WRAP_CONTENT;
                                    img4.setPadding(0,5,0,0);
                                    img4.setImageResource(R.mipmap.hourglass);
                                    linearLayout.addView(img4);
                                    TextView textViewTime = new TextView(getActivity());
                                    textViewTime.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                    // The suffix is a fixed label appended to whatever text cell 4
                                    // holds. No time conversion is done.
                                    textViewTime.append(InnerTD.get(4).text()+"  'CAT(GMT+2)'");
                                    textViewTime.setTextColor(Color.RED);
                                    textViewTime.setGravity(Gravity.CENTER);
                                    textViewTime.setTypeface(custom_font);
                                    textViewTime.setTextSize(18);
                                    textViewTime.setPadding(20,5,20,10);
                                    linearLayout.addView(textViewTime);
                                    // imga is created near the top of the loop but added last, so
                                    // the line sits below each fixture and separates it from the
                                    // next one.
                                    linearLayout.addView(imga);




                                }




                            }



                        }


                    }

                } catch (Exception eq) {
                    Log.i("Exception", "EXCEPTION" + eq.toString());

                }
            }
        }

    }
}
