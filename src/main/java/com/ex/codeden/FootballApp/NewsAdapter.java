/*
 * Feeds a ListView with NewsItem rows. getView reuses the recycled row when one is passed in,
 * otherwise it inflates news_row, then writes the item's title and date into that row. The adapter
 * reads the list it was given on every call, so changes made to that list appear only after the
 * list view redraws.
 */
package com.ex.codeden.FootballApp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * Lists news items with their title and publication date.
 */
public class NewsAdapter extends BaseAdapter {

    Context context;
    ArrayList<NewsItem> newsList;

    public NewsAdapter(Context context, ArrayList<NewsItem> newsList) {
        this.context = context;
        this.newsList = newsList;
    }

    @Override
    public int getCount() {
        return newsList.size();
    }

    @Override
    public NewsItem getItem(int i) {
        return newsList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The position doubles as the id, so an item's id changes whenever items before it are
        // added or removed.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        // A recycled row still holds the previous item's text, so both text views are overwritten
        // below on every call.
        if (view == null) {
            view = View.inflate(context, R.layout.news_row, null);
        }
        NewsItem currentNews = newsList.get(i);
        ((TextView) view.findViewById(R.id.newsTitle)).setText(currentNews.Title);
        ((TextView) view.findViewById(R.id.newsDate)).setText(currentNews.pubDate);
        return view;
    }
}
