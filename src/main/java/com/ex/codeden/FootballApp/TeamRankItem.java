package com.ex.codeden.FootballApp;

import java.io.Serializable;

/**
 * Serializable so TeamDetailActivity can read it back with getSerializableExtra("newsitem").
 */
public class TeamRankItem implements Serializable {

    String Name;
    String League;
    String ATT;
    String MID;
    String DEF;
    String OVR;
    String clubImage;

    @Override
    public String toString() {
        return Name;
    }
}
