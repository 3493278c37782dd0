/*
 * Downloads a web page with Jsoup off the main thread, finds the table with id div12 and shows its
 * rows as a list of tappable link entries inside a LinearLayout. onCreateView sets up the toolbar
 * and ads, resets errorCount and starts a JsoupAsyncTask. doInBackground leaves the table rows or
 * the caught exception in fields. onPostExecute reads them on the UI thread and either builds the
 * entries, starts a fresh task as a retry, or shows an error image and message. The jsoupAsyncTask
 * field is replaced on each retry, so onDestroyView always cancels the newest task.
 */
package com.ex.codeden.FootballApp;

import android.app.ProgressDialog;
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
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class watch extends Fragment {
    /**
     * Page fetched by every task run; doInBackground requests it twice per attempt.
     */
    private String htmlPageUrl = "https://livelinks.example/livefootballlinks.html";

    /**
     * Written by doInBackground from the first download; htmlContentInStringFormat holds that
     * page's title.
     */
    private Document htmlDocument;
    private String htmlContentInStringFormat ;
    private TextView parsedHtmlNode;
    Typeface custom_font;
    Typeface custom_fontb;
    private OnFragmentInteractionListener mListener;
    /**
     * Container (R.id.Live1) that onPostExecute appends the entry views or the error views to.
     */
    LinearLayout linearLayout;
    ProgressBar progressBar;
    /**
     * Number of failed attempts so far for the current view, compared with 2 in onPostExecute.
     */
    int errorCount=0;
    /**
     * Latest task started; reassigned on each retry so the cancel in onDestroyView reaches the one
     * still running.
     */
    JsoupAsyncTask jsoupAsyncTask;

    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public watch() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment watch.
     */
    public static watch newInstance(String param1, String param2) {
        watch fragment = new watch();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // Arguments set here are kept by the framework when it recreates the fragment, which is
        // why onCreate reads them from the Bundle rather than from fields.
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the plain constructor; mParam1 and
        // mParam2 then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_watch, container, false);
        linearLayout=view.findViewById(R.id.Live1);
        custom_font = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/steelfish.ttf");
        custom_fontb = Typeface.createFromAsset(getActivity().getAssets(),  "fonts/head.ttf");
        // The toolbar is looked up in the host activity, not in this fragment's view, so the
        // activity layout must contain R.id.toolbar.
        Toolbar toolbar = getActivity().findViewById(R.id.toolbar);
        toolbar.setTitleTextAppearance(getActivity().getApplicationContext(), R.style.TextAppearance_AppCompat_Title);
        toolbar.setTitle("  Watch Live");
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.live);
        progressBar =view.findViewById(R.id.progressBar);
        ((MainActivity)getActivity()).ads();
        errorCount=0;
        // An AsyncTask instance can run execute only once, so each new view and each retry needs a
        // new task object.
        jsoupAsyncTask = new JsoupAsyncTask();
        jsoupAsyncTask.execute();
        return view;
    }

    /**
     * Does nothing while mListener is null, which is its state after onDetach.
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
        // Drops the reference so the detached fragment no longer points at the activity.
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
     * Results move from the worker thread to the UI thread through fields rather than the Void
     * result: divChildrn on success, exceptionToBeThrown on failure.
     */
    private class JsoupAsyncTask extends AsyncTask<Void, Void, Void>
    {
        ProgressDialog dialog;

        Element table;
        Element div;

        Elements tableRows;
        Elements tableCells;
        /**
         * Every tr found under the table, filled by doInBackground and walked by onPostExecute.
         */
        Elements divChildrn;
        Elements cellList;

        /**
         * Set only when doInBackground fails; onPostExecute uses it to choose between retrying,
         * the error views and building the list.
         */
        private Exception exceptionToBeThrown;

        @Override
        protected  void onPreExecute()
        {
            super.onPreExecute();
            // onPreExecute runs on the UI thread, so the spinner can be shown here; each retry
            // shows it again.
            progressBar.setVisibility(View.VISIBLE);

        }

        @Override
        protected Void doInBackground(Void... params)
        {

            try
            {
                // Network I/O must stay in doInBackground, since Android rejects it on the main
                // thread.
                htmlDocument = Jsoup.connect(htmlPageUrl).get();
                htmlContentInStringFormat = htmlDocument.title();
                Document dtable = Jsoup.connect(htmlPageUrl).get();
                // Matches table elements whose id is div12; if none exists, get(0) throws
                // IndexOutOfBoundsException, which the catch below records like a network error.
                div = dtable.select("table#div12").get(0);
                // select returns all descendant tr elements in document order, including rows of
                // any nested table.
                divChildrn = div.select("tr");
                Log.i("Tag", "table data" + divChildrn.size());

            }

            catch (Exception e)
            {
                // Every failure, whether network, parsing or a missing table, ends up here and is
                // handed to onPostExecute through the field.
                e.printStackTrace();
                exceptionToBeThrown = e;
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result)
        {
            // Hidden before either outcome is handled, so the spinner never stays up after a
            // finished attempt.
            progressBar.setVisibility(View.GONE);
            if (exceptionToBeThrown != null) {
                // Three downloads are made before giving up. The first failure raises errorCount
                // to 1 and retries, the second raises it to 2 and retries, and the third lands
                // here. onCreateView resets errorCount, so each new view gets the same retries.
                if(errorCount==2) {
                    ImageView img1 = new ImageView (getActivity());
                    img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams layoutParamsx =
                            new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height);
                    layoutParamsx.gravity = Gravity.CENTER;
                    img1.setLayoutParams(layoutParamsx);
                    // Raw values, so the error image is 120 by 120 pixels, not density-independent
                    // units.
                    img1.getLayoutParams().height = 120;
                    img1.getLayoutParams().width = 120;
                    img1.setImageResource(R.drawable.error);
                    linearLayout.addView(img1);

                    TextView textView = new TextView(getActivity());
                    textView.setLayoutParams(new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    textView.setTextColor(Color.WHITE);
                    textView.setGravity(Gravity.CENTER);
                    textView.setTextSize(16);
                    textView.setPadding(20,2,20,2);
                    textView.setText("Network Problem. Please Try Again.");
                    linearLayout.addView(textView);
                    Toast.makeText(getActivity(), "Connection Error!",
                            Toast.LENGTH_SHORT).show();
                }
                else{
                    errorCount++;
                    // Retry the download until the error limit is reached
                    jsoupAsyncTask = new JsoupAsyncTask();
                    // The new task clears nothing; its results are appended to the same
                    // linearLayout.
                    jsoupAsyncTask.execute();
                }

            } else {
                // Any exception while building views is only logged, and entries added before it
                // stay on screen.
                try {
                    // Each row yields one entry per cell after the first, each opening that cell's
                    // link. A row with fewer than two cells gives none.
                    for(int k=0;k<divChildrn.size();k++)
                    {
                        // children() gives the row's direct child cells in order; cell 0 is the
                        // label shared by every entry of that row. For a row [Match, a, b], two
                        // entries both read "Match", the first opening a and the second opening b.
                        Elements cells = divChildrn.get(k).children();

                        for (int j = 1; j < cells.size(); j++) {

                            // Each entry adds three views in order: a full-width play image, the
                            // clickable label, then a separator line.
                            ImageView img1 = new ImageView (getActivity());
                            img1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            LinearLayout.LayoutParams layoutParams2 =
                                    new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height);
                            layoutParams2.gravity = Gravity.CENTER;
                            img1.setLayoutParams(layoutParams2);
                            img1.getLayoutParams().height = LinearLayout.LayoutParams.MATCH_PARENT;
                            img1.getLayoutParams().width = LinearLayout.LayoutParams.MATCH_PARENT;
                            img1.setPadding(0,5,0,0);
                            img1.setImageResource(R.mipmap.play);
                            linearLayout.addView(img1);
                            TextView textView = new TextView(getActivity());
                            textView.setLayoutParams(new LinearLayout.LayoutParams(
                                    LinearLayout.LayoutParams.MATCH_PARENT,
                                    LinearLayout.LayoutParams.WRAP_CONTENT));
                            // Appending to a new, empty TextView gives the same text as setText.
                            textView.append(cells.get(0).text());
                            textView.setTextColor(Color.BLACK);
                            textView.setGravity(Gravity.CENTER);
                            textView.setTypeface(Typeface.SANS_SERIF);
                            textView.setTextSize(20);
                            textView.setPadding(20,0,20,5);
                            linearLayout.addView(textView);
                            // The link comes from cell j. A click opens it as a URI with
                            // ACTION_VIEW.
                            String link= cells.get(j).text();
                            textView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    ((MainActivity)getActivity()).displayInterstitial();
                                    Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(link));
                                    // If no installed app can view the parsed URI, startActivity
                                    // throws ActivityNotFoundException.
                                    startActivity(browserIntent);
                                }


                            });
                            ImageView img4 = new ImageView (getActivity());
                            img4.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                            LinearLayout.LayoutParams layoutParams4 =
                                    new LinearLayout.LayoutParams(android.R.attr.width,R.attr.height);
                            layoutParams4.gravity = Gravity.CENTER;
                            img4.setLayoutParams(layoutParams4);
                            // Separator height is 30 raw pixels, spanning the full width.
                            img4.getLayoutParams().height = 30;
                            img4.getLayoutParams().width =LinearLayout.LayoutParams.MATCH_PARENT;
                            img4.setPadding(0,5,0,0);
                            img4.setImageResource(R.drawable.line);
                            linearLayout.addView(img4);
                        }}
                } catch (Exception eq) {
                    // Only logged; unlike a download failure, no error views or toast are shown.
                    Log.i("Exception", "EXCEPTION" + eq.toString());
                }

            }
        }

    }

}
