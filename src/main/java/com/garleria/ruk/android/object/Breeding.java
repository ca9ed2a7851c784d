/*
 * Plain bean for a horse's breeding: dam, sire and dam-sire entries, each with a name and a
 * separate bred value, all held as strings.
 */
package com.garleria.ruk.android.object;

public class Breeding {

    private String damName;
    private String damBred;
    private String sireName;
    private String sireBred;
    /**
     * No field has a default, so each getter returns null until its setter runs; dam-sire values
     * are kept apart from the sire's.
     */
    private String damSireName;
    private String damSireBred;

    public String getDamName() {
        return damName;
    }

    public void setDamName(String damName) {
        this.damName = damName;
    }

    public String getDamBred() {
        return damBred;
    }

    public void setDamBred(String damBred) {
        this.damBred = damBred;
    }

    public String getSireName() {
        return sireName;
    }

    public void setSireName(String sireName) {
        this.sireName = sireName;
    }

    public String getSireBred() {
        return sireBred;
    }

    public void setSireBred(String sireBred) {
        this.sireBred = sireBred;
    }

    public String getDamSireName() {
        return damSireName;
    }

    public void setDamSireName(String damSireName) {
        this.damSireName = damSireName;
    }

    public String getDamSireBred() {
        return damSireBred;
    }

    public void setDamSireBred(String damSireBred) {
        this.damSireBred = damSireBred;
    }
}
