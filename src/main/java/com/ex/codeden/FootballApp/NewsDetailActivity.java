/*
 * Builds the detail screen in onCreate. The toolbar gets a back arrow that calls onBackPressed, a
 * title and a logo. The four text views are then filled from the intent's NewsItem in the order
 * title, date, description, link.
 */
package com.ex.codeden.FootballApp;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

/**
 * Shows one news item: title, date, description and link. It reads the "newsitem" extra as a
 * NewsItem.
 */
public class NewsDetailActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_news_detail);

        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.backicon));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The two leading spaces are part of the title text and keep it apart from the logo set on
        // the next line.
        toolbar.setTitle("  News Details");
        toolbar.setLogo(R.mipmap.news);

        // If the key holds any other Serializable type, this cast throws ClassCastException.
        NewsItem newsitem = (NewsItem) getIntent().getSerializableExtra("newsitem");
        ((TextView) findViewById(R.id.NewsDetailTitle)).setText(newsitem.Title);
        ((TextView) findViewById(R.id.NewsDetailDate)).setText(newsitem.pubDate);
        ((TextView) findViewById(R.id.NewsDetailDescription)).setText(newsitem.description);
        ((TextView) findViewById(R.id.NewsDetailLink)).setText(newsitem.link);
    }
}
