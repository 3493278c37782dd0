/*
 * Serializable holder for one news entry's title, description, publication date, image path and
 * link; toString yields the title.
 */
package com.ex.codeden.FootballApp;

import java.io.Serializable;

public class NewsItem implements Serializable {

    String Title;
    String description;
    String pubDate;
    String imagePath;
    String link;

    @Override
    public String toString() {
        return Title;
    }
}
