/*
 * Fetches a football RSS feed with Volley when the view is built, turns each item element into a
 * NewsItem and lists them in a ListView through NewsAdapter; tapping a row opens
 * NewsDetailActivity with that item. Parsing runs inside the response callback. That callback
 * hides the progress bar, fills newsItemList, and only then installs the adapter and click
 * listener, so the list stays empty until the download ends. On failure the error callback adds an
 * error image and a message to the newsMssg layout and shows a toast. The request is tagged with
 * the fragment so onDestroyView can cancel it and stop the queue.
 */
package com.ex.codeden.FootballApp;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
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

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.util.ArrayList;

import org.jsoup.Jsoup;
import org.jsoup.nodes.Document;
import org.jsoup.nodes.Element;
import org.jsoup.select.Elements;

public class nws extends Fragment {

    ListView lvNews;
    /**
     * Built fresh in each onCreateView and shared by the response callback, the adapter and the
     * click listener, so a clicked position indexes the same list the adapter shows.
     */
    ArrayList<NewsItem> newsItemList;

    NewsAdapter adapter;
    ProgressBar progressBar;
    LinearLayout linear;
    /**
     * One queue per created view; onDestroyView stops it, and the next onCreateView makes another.
     */
    RequestQueue queue;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    public nws() {
    }

    /**
     * The two strings travel in the arguments Bundle, which the framework keeps when it recreates
     * the fragment, and onCreate reads them back.
     */
    public static nws newInstance(String param1, String param2) {
        nws fragment = new nws();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the bare constructor, and the two
        // fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.fragment_nws, container, false);

        //Setting the Toolbar
        Toolbar toolbar=getActivity().findViewById(R.id.toolbar);
        // The toolbar is looked up in the host activity's layout, not in this fragment's view. The
        // cast below needs the host to be an AppCompatActivity, and a missing toolbar makes the
        // calls here throw.
        toolbar.setTitle("  Football News");
        ((AppCompatActivity)getActivity()).setSupportActionBar(toolbar);
        toolbar.setLogo(R.mipmap.news);
        toolbar.setTitleTextColor(Color.WHITE);

        linear=view.findViewById(R.id.newsMssg);
        //Progressbar Initialization
        progressBar=view.findViewById(R.id.progressBar); progressBar.setVisibility(View.VISIBLE);

        //ListView & Arraylist
        lvNews=view.findViewById(R.id.l1);
        newsItemList=new ArrayList<NewsItem>();

        // Volley delivers both callbacks on the main thread, so they can touch the views directly.
        queue=Volley.newRequestQueue(getActivity());

        //RSS_Link for the Newspapers
        String URL="https://www.theguardian.com/football/rss";

        // Giving only a URL makes this a GET request whose whole body arrives as one String.
        StringRequest Request = new StringRequest( URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {

                //Setting the Progressbar Visibility to GONE
                progressBar.setVisibility(View.GONE);

                //Parsing the XML
                Document doc= Jsoup.parse(response);
                //Getting the Items from the site
                Elements itemElements=doc.getElementsByTag("item");

                // A body without item tags, such as an empty or non-feed response, logs 0 here and
                // leaves an empty list; that case is not treated as an error.
                Log.i("mytag","itms"+itemElements.size());


                //Creating a List on NewsItems
                for(int i=0;i<itemElements.size();i++)
                {
                    Element item = itemElements.get(i);

                    // text() on an absent tag gives an empty string, so a missing field becomes ""
                    // rather than null before RemoveCdata strips any leftover CDATA markers.
                    String Title=RemoveCdata(item.getElementsByTag("title").text());

                    String pubDate= RemoveCdata(item.getElementsByTag("pubDate").text());

                    // The guid text, not a link tag, is what becomes news.link below.
                    String guid=RemoveCdata(item.getElementsByTag("guid").text());

                    String description = RemoveCdata(item.getElementsByTag("description").text());
                    // The description carries HTML markup. Parsing it a second time lets the step
                    // below keep just the text of its p elements, joined with spaces; a
                    // description with no p element gives an empty string.
                    Document doc2 = Jsoup.parse(description);
                    //two "media:content" tags are returned that contain Image URL
                    //the second one is used

                    String imagelink;
                    // last() is null when the item has no media:content tag. An item with only one
                    // such tag uses it.
                    Element check=item.getElementsByTag("media:content").last();
                    if(check==null)
                        imagelink="drawable://2130837629";
                    else if(item.getElementsByTag("media:content").size()<2)
                        imagelink= check.attr("url");
                    else
                        imagelink= item.getElementsByTag("media:content").get(1).attr("url");

                    Log.i("T","attr"+imagelink);

                    imagelink=changWidth(imagelink);

                    String txt=doc2.getElementsByTag("p").text();


                    //Adding all the Fields to NewsItem class
                    NewsItem news=new NewsItem();

                    news.Title=Title;
                    news.pubDate=pubDate;
                    news.link=guid;
                    news.imagePath=imagelink;
                    news.description=txt;
                    //Adding the newsItem to the newsItem list
                    newsItemList.add(news);
                }

                //Setting the Adapter for ListView
                adapter=new NewsAdapter(getActivity(),newsItemList);
                // The adapter wraps the same list object that the click listener below indexes.
                lvNews.setAdapter(adapter);
                //Setting the OnClick listener for the News Items
                lvNews.setOnItemClickListener(
                        new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(
                                    AdapterView<?> parent, View view, int position, long id) {
                                NewsItem currentnews=newsItemList.get(position);
                                Intent intent =new Intent(getActivity(),NewsDetailActivity.class);
                                // This putExtra call with a NewsItem compiles only because
                                // NewsItem is Serializable or Parcelable.
                                intent.putExtra("newsitem", currentnews);
                                getActivity().startActivity(intent);
                            }
                        });

            }
        },new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

                // Each failure Volley reports ends here, and the list is then never filled for
                // this view.
                progressBar.setVisibility(View.GONE);

                ImageView img1=new ImageView(getActivity());
                img1.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                // The size given here is replaced right after by 120 for both sides, so the image
                // ends up 120 by 120 pixels, centred in the layout.
                LinearLayout.LayoutParams layoutParams=
                        new LinearLayout.LayoutParams(android.R.attr.width,
                                R.attr.height);

                layoutParams.gravity= Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                img1.setLayoutParams(layoutParams);
                img1.getLayoutParams().height =120 ;

                img1.getLayoutParams().width = 120;

                img1.setImageResource(R.drawable.error);
                linear.addView(img1);

                TextView textView =new TextView(getActivity());
                textView.setLayoutParams(new LinearLayout.LayoutParams
                        (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                textView.setTextColor(Color.WHITE);
                textView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                // createFromAsset throws if the font file is missing from the app's assets.
                Typeface custom_font = Typeface.createFromAsset(getActivity().getAssets(), "fonts/steelfish.ttf");
                textView.setTextSize(16);
                textView.setTypeface(custom_font);
                textView.setPadding(20,10,20,2);
                textView.setText("Network Problem. Please Try Again.");
                linear.addView(textView);

                Toast.makeText(getActivity(), "Connection Error!", Toast.LENGTH_SHORT).show();
            }
        });
        // The tag is what lets cancelAll(this) in onDestroyView find this request.
        Request.setTag(this);
        queue.add(Request);
        return  view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Leaving the screen drops its request, so no callback fills views that are gone, and
        // ends the queue's threads; the next view makes a new queue.
        queue.cancelAll(this);
        queue.stop();
    }

    //For High res. images
    String changWidth(String data){
        return data.replace("w=140", "w=460");
    }



    /**
     * Removes the markers wherever they appear: "<![CDATA[Title]]>" becomes "Title". Text with no
     * markers is returned as it is.
     */
    String RemoveCdata(String data)
    {
        return data.replace("<![CDATA[","").replace("]]>","");
    }

    /**
     * Forwards uri only while a listener is set; onDetach clears it.
     */
    public void onButtonPressed(Uri uri) {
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
     * Callback contract for the host, reached through onButtonPressed.
     */
    public interface OnFragmentInteractionListener {

        public void onFragmentInteraction(Uri uri);
    }

}
