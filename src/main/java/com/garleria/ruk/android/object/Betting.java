/*
 * Plain bean of betting figures, each kept as text: a win time, tote win, tote exacta, straight
 * forecast and tricast, plus a list of tote place values; nothing is set by default, so every
 * getter returns null until its setter runs.
 */
package com.garleria.ruk.android.object;

import java.util.List;

public class Betting {

    private String winTime;
    private String toteWin;
    /**
     * The setter stores the caller's list itself rather than a copy, so later changes to that list
     * show through the getter.
     */
    private List<String> totePlaceList;
    private String toteExacta;
    private String straightForecast;
    private String tricast;

    public String getWinTime() {
        return winTime;
    }

    public void setWinTime(String winTime) {
        this.winTime = winTime;
    }

    public String getToteWin() {
        return toteWin;
    }

    public void setToteWin(String toteWin) {
        this.toteWin = toteWin;
    }

    public List<String> getTotePlaceList() {
        return totePlaceList;
    }

    public void setTotePlaceList(List<String> totePlaceList) {
        this.totePlaceList = totePlaceList;
    }

    public String getToteExacta() {
        return toteExacta;
    }

    public void setToteExacta(String toteExacta) {
        this.toteExacta = toteExacta;
    }

    public String getStraightForecast() {
        return straightForecast;
    }

    public void setStraightForecast(String straightForecast) {
        this.straightForecast = straightForecast;
    }

    public String getTricast() {
        return tricast;
    }

    public void setTricast(String tricast) {
        this.tricast = tricast;
    }
}
