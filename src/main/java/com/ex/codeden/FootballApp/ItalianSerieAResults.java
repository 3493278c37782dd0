/*
 * Downloads a football results page in the background and turns each match block in it into a
 * stack of text and icon views. onCreateView asks MainActivity to load ads, binds the two
 * containers and starts a JsoupAsyncTask. doInBackground locates the results table. onPostExecute
 * then runs on the UI thread and either retries, shows an error panel, or on success asks
 * MainActivity to show an interstitial and then builds the cards. Both paths cast the activity, so
 * the fragment must be hosted by MainActivity. retryCount lives on the fragment, and the
 * jsoupAsyncTask field always holds the newest task, so onDestroyView cancels whichever attempt is
 * running.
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

import com.google.android.gms.ads.InterstitialAd;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

import static android.view.ViewGroup.LayoutParams.FILL_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class ItalianSerieAResults extends Fragment {


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private String htmlPageUrl = "https://www.supersport.com/football/italy/results";
    private Document htmlDocument;
    private String htmlContentInStringFormat;
    private TextView parsedHtmlNode;
    ProgressBar progressBar;
    /**
     * linear receives only the error panel, while linearLayout receives the match cards.
     */
    LinearLayout linear,linearLayout;

    /**
     * Counts failed attempts across the chain of retry tasks; it is only ever increased.
     */
    int retryCount=0;
    TextView td1,td2,td3,td4,td5,matchs,Dat,Data;
    InterstitialAd mInterstitialAd;
    private InterstitialAd interstitial;
    private String mParam1;
    private String mParam2;
    private OnFragmentInteractionListener mListener;
    JsoupAsyncTask jsoupAsyncTask;


    public ItalianSerieAResults() {
        // Required empty public constructor
    }



    public static ItalianSerieAResults newInstance(String param1, String param2) {
        ItalianSerieAResults fragment = new ItalianSerieAResults();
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
        View view= inflater.inflate(R.layout.fragment_italian_serie_aresults, container, false);


        interstitial = new InterstitialAd(getActivity());


        // Match cards go into this container, kept apart from linear, which takes the error panel.
        linearLayout=view.findViewById(R.id.RsultLayout1);


        ((MainActivity)getActivity()).ads();
        progressBar=view.findViewById(R.id.progressBar);

        linear=view.findViewById(R.id.ISRslts);
        // Started on every view creation and kept in the field so onDestroyView can cancel it.
        jsoupAsyncTask =new JsoupAsyncTask();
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

    /**
     * Makes one load attempt. doInBackground fills div, divChildrn and table or stores the
     * exception, and onPostExecute reads them on the UI thread.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void> {

        ProgressDialog dialog;
        /**
         * Null means the attempt succeeded; any exception from the fetch or the lookups is stored
         * here.
         */
        private Exception exceptionToBeThrown;
        Element div;
        Elements divChildrn;
        /**
         * The element whose rows become cards. It stays null after any failure before child(1)
         * returns, including a failure in child(1) itself.
         */
        Element table;
        Elements FirstTR,TD;
        Elements Td;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params) {

            try {
                // A stalled connection fails after 30 seconds and takes the retry path.
                htmlDocument = Jsoup.connect(htmlPageUrl).timeout(30000).get();
                // Only the title is kept from this first fetch; the table comes from the second.
                htmlContentInStringFormat = htmlDocument.title();
                Document doc = Jsoup.connect(htmlPageUrl).timeout(30000).get();
                // get(0) throws when the page has no div of this class, so a changed page layout
                // is treated like a failed connection and retried.
                div=doc.select("div.block640").get(0);
                divChildrn=div.children();
                // The second child element of that div. child(1) throws if the div has fewer than
                // two children, which again takes the retry path.
                table=div.child(1);

                // divChildrn only feeds this log of how many children the div has.
                Log.i("Tag", "table data"+divChildrn.size());



            } catch (Exception e) {
                e.printStackTrace();
                exceptionToBeThrown=e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // Hidden on every outcome; a retry's onPreExecute shows it again.
            progressBar.setVisibility(View.GONE);
            // Failures at retryCount 0 and 1 each start a new task, so the error panel appears on
            // the third failed attempt.
            if (exceptionToBeThrown != null) {
                // give up and show the error after two retries
                if(retryCount==2) {

                    // Error panel: a 120 by 120 pixel error image and a message are added to
                    // linear, and a toast is shown.
                    LinearLayout.LayoutParams lp = new
                            LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    ImageView img1=new ImageView(getActivity());
                    img1.setLayoutParams(lp);
                    LinearLayout.LayoutParams imgparams = new
                            LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                    imgparams.gravity=Gravity.CENTER;
                    img1.setLayoutParams(imgparams);
                    img1.getLayoutParams().height=120;
                    img1.getLayoutParams().width=120;
                    img1.setImageResource(R.drawable.error);

                    linear.addView(img1);
                    TextView tv=new TextView(getActivity());
                    LinearLayout.LayoutParams params = new
                            LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                    tv.setLayoutParams(params);
                    tv.setTextColor(Color.WHITE);

                    tv.setGravity(Gravity.CENTER);
                    Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                    tv.setTextSize(16);
                    tv.setTypeface(custom_font);

                    tv.setPadding(20,10,20,2);

                    tv.setText("Network Problem. Please Try Again.");
                    linear.addView(tv);

                    Toast.makeText(getActivity(),"Connection Error!",Toast.LENGTH_SHORT).show();
                    // This refers to the task stored in the field, the one now finishing.
                    jsoupAsyncTask.cancel(true);
                }
                else {

                    retryCount=retryCount+1;

                    // The field follows the retry, so leaving the screen ends it too.
                    jsoupAsyncTask =new JsoupAsyncTask();
                    jsoupAsyncTask.execute();
                }

            }


            else
            {
                ((MainActivity)getActivity()).displayInterstitial();
            }

            // After a failure, table is null, so the first call here throws, the catch logs it,
            // and no cards are added.
            try {

                // select searches all descendants, so FirstTR holds the outer rows and every row
                // nested inside them. The cells of nested rows are visited too, and they yield a
                // card only if they contain two or more rows of their own.
                FirstTR=table.select("tr");
                for (int i = 0; i < FirstTR.size(); i++) {

                    // children() gives the row's direct child elements, that is, its cells.
                    TD = FirstTR.get(i).children();

                    for (int j = 0; j < TD.size(); j++) {

                        // This local Td hides the Elements field of the same name inside the loop.
                        Element Td = TD.get(j);
                        // The rows nested within this cell. A td does not match "tr" itself, so
                        // only inner rows count.
                        Elements t = Td.select("tr");

                        // Cells without nested rows are only logged; cells with exactly one nested
                        // row fail the check below and add nothing.
                        if(t.size()<1)
                        {
                            Log.i("Tag", ""+t.size());
                        }
                        else
                        {

                            // Worked case: a cell with five nested rows yields a card headed by
                            // t[0], with t[1] in larger text, t[2] as goal scorers and t[4] as
                            // venue; t[3] is not shown anywhere.
                            if(t.size()>1)
                            {

                                Log.i("Tag", ""+t.size());
                                Log.i("Tag", ""+t.text());

                                // Card views are added in this order: t[0] heading, team icon,
                                // t[1], goal icon, scorers, stadium icon, venue, white divider.
                                TextView tv=new TextView(getActivity());
                                LinearLayout.LayoutParams params = new
                                        LinearLayout.LayoutParams(FILL_PARENT, WRAP_CONTENT);
                                tv.setLayoutParams(params);
                                tv.setTextColor(Color.WHITE);
                                tv.setGravity(Gravity.CENTER);
                                // The asset font is loaded once per card and reused by its four
                                // text views.
                                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                                tv.setTextSize(16);
                                tv.setTypeface(custom_font);
                                tv.setAllCaps(true);
                                tv.setPadding(20, 20, 20, 20);
                                // t[0] heads the card in 16sp capitals.
                                if(t.get(0)!=null)
                                tv.append(t.get(0).text());
                                else
                                    tv.append("");

                                linearLayout.addView(tv);

                                TextView tv2=new TextView(getActivity());
                                LinearLayout.LayoutParams params2 = new
                                        LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
                                tv2.setLayoutParams(params2);

                                tv2.setGravity(Gravity.CENTER);
                                tv2.setAllCaps(true);
                                tv2.setTextColor(Color.WHITE);
                                tv2.setTextSize(20);
                                tv2.setTypeface(custom_font);
                                tv2.setPadding(20,10,20,20);
                                // t has at least two entries here, so get(1) stays in range; t[1]
                                // becomes the card's main line at 20sp.
                                if(t.get(1)!=null)
                                tv2.append(t.get(1).text());
                                else
                                    tv2.append("");

                                ImageView img1=new ImageView(getActivity());
                                LinearLayout.LayoutParams lp = new
                                        LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                                img1.setLayoutParams(lp);
                                LinearLayout.LayoutParams imgparams = new
                                        LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                imgparams.gravity=Gravity.CENTER;
                                img1.setLayoutParams(imgparams);
                                // The size given to the constructor is replaced right after by
                                // WRAP_CONTENT, so the icon takes its drawable's size.
                                img1.getLayoutParams().height=WRAP_CONTENT;
                                img1.getLayoutParams().width=WRAP_CONTENT;
                                img1.setImageResource(R.mipmap.team);

                                // The divider is created here but added last, so it closes the
                                // card.
                                ImageView imga=new ImageView(getActivity());
                                LinearLayout.LayoutParams lpa = new
                                        LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                                imga.setLayoutParams(lpa);
                                LinearLayout.LayoutParams imgparamsa = new
                                        LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                imgparamsa.gravity=Gravity.CENTER;
                                imga.setLayoutParams(imgparamsa);
                                imga.getLayoutParams().height=WRAP_CONTENT;
                                // Full width, so the divider spans the container.
                                imga.getLayoutParams().width=FILL_PARENT;
                                imga.setImageResource(R.drawable.whiteline);
                                linearLayout.addView(img1);


                                linearLayout.addView(tv2);

                                TextView tv1=new TextView(getActivity());
                                LinearLayout.LayoutParams params1 = new
                                        LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
                                tv1.setLayoutParams(params1);
                                tv1.setGravity(Gravity.CENTER);
                                tv1.setTypeface(custom_font);
                                tv1.setTextColor(Color.WHITE);
                                tv1.setTextSize(14);
                                tv1.setPadding(20, 15, 20, 15);

                                ImageView img2=new ImageView(getActivity());
                                LinearLayout.LayoutParams lpb = new
                                        LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                                img2.setLayoutParams(lpb);
                                LinearLayout.LayoutParams imgparamsb = new
                                        LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                imgparamsb.gravity=Gravity.CENTER;
                                img2.setLayoutParams(imgparamsb);
                                // Top padding separates the goal icon from the t[1] line above it.
                                img2.setPadding(0,10,0,0);
                                img2.getLayoutParams().height=WRAP_CONTENT;
                                img2.getLayoutParams().width=WRAP_CONTENT;
                                img2.setImageResource(R.mipmap.goal);



                                linearLayout.addView(img2);
                                linearLayout.addView(tv1);
                                TextView tv4=new TextView(getActivity());
                                LinearLayout.LayoutParams params4 = new
                                        LinearLayout.LayoutParams(FILL_PARENT, FILL_PARENT);
                                tv4.setLayoutParams(params4);
                                tv4.setGravity(Gravity.CENTER);
                                // The venue line is set apart in red at 14sp.
                                tv4.setTextColor(Color.RED);
                                tv4.setTextSize(14);
                                tv4.setPadding(20, 10, 20, 10);
                                tv4.setTypeface(custom_font);
                                // With five or more nested rows, t[2] is the scorers text and t[4]
                                // the venue. With fewer, t[2] is the venue, left empty when there
                                // are only two nested rows.
                                if(t.size()>4)
                                {
                                    tv1.append("GOAL SCORERS : " + t.get(2).text());
                                    tv4.append("! VENUE : " + t.get(4).text());
                                }
                                else
                                {
                                    tv1.append("GOAL SCORERS : Not Available");
                                    tv4.append("! VENUE : " + (t.size()>2 ? t.get(2).text() : ""));
                                }

                                if(t.size()<4 || t.get(3)==null)
                                    tv4.append("");



                                ImageView img3=new ImageView(getActivity());
                                LinearLayout.LayoutParams lpc = new
                                        LinearLayout.LayoutParams(WRAP_CONTENT, WRAP_CONTENT);
                                img3.setLayoutParams(lpc);
                                LinearLayout.LayoutParams imgparamsc = new
                                        LinearLayout.LayoutParams(android.R.attr.width, R.attr.height);
                                imgparamsc.gravity=Gravity.CENTER;
                                img3.setLayoutParams(imgparamsc);
                                img3.getLayoutParams().height=WRAP_CONTENT;
                                img3.getLayoutParams().width=WRAP_CONTENT;
                                img3.setImageResource(R.mipmap.stadium);

                                linearLayout.addView(img3);
                                linearLayout.addView(tv4);
                                // The divider goes last, so consecutive cards are separated by it.
                                linearLayout.addView(imga);

                            }

                        }


                    }

                }

            } catch (Exception x) {
                // Any exception ends the whole walk, and cards already added stay visible.
                Log.i("Excption", ""+x.toString());
                x.printStackTrace();
            }

        }
    }

}
