package com.ex.codeden.FootballApp;

/**
 * One live score entry as LiveScore parses it. The player fields are empty strings when the
 * event carries no player details.
 */
public class liveScoreItem {

    String competitionCode;
    String minutes;
    String homeTeamName;
    String homeTeamScore;
    String awayTeamName;
    String awayTeamScore;
    String forename;
    String surname;
    String info;
    String vs;
}
