/*
 * Serializable data holder for one player, passed whole between screens as an intent extra.
 * PlayerDetails reads its fields for display, and toString yields the name.
 */
package com.ex.codeden.FootballApp;

import java.io.Serializable;

public class PlayerItem implements Serializable {

    String Name;
    String Nationality;
    String Age;
    String PrefPos;
    String Hits;
    String POT;
    String Team;
    String image;
    String countryImage;
    String clubImage;




    @Override
    public String toString() {
        return Name;
    }

}
