/*
 * Plain holder for a start report's total switch and its id and channel strings, readable through
 * both public fields and getters. Every getter returns its field unchanged, so a direct field
 * write and a setter call have the same visible effect.
 */
package com.lorretec.basis.fore.response;

public class StartReportBean {
    /**
     * Fields start at 0 or the empty string, so getters return non-null values unless a setter or
     * direct field write assigns null.
     */
    public int totalSwitch = 0;

    public String aid = "";

    public String aidReportChannel = "";

    public String advId = "";

    public String caId = "";

    public String cid = "";

    public String csite = "";

    public String agency = "";

    /**
     * agency, aid, aidReportChannel, csite and totalSwitch are the fields that have both a getter
     * and a setter.
     */
    public String getAgency() {
        return agency;
    }

    public void setAgency(String agency) {
        this.agency = agency;
    }

    /**
     * advId, caId and cid have no setters; they are filled only through direct field access.
     */
    public String getAdvId() {
        return advId;
    }
    public String getCaId() {
        return caId;
    }

    public String getAid() {
        return aid;
    }

    public void setAid(String aid) {
        this.aid = aid;
    }

    public String getAidReportChannel() {
        return aidReportChannel;
    }

    public void setAidReportChannel(String aidReportChannel) {
        this.aidReportChannel = aidReportChannel;
    }

    public String getCsite() {
        return csite;
    }

    public void setCsite(String csite) {
        this.csite = csite;
    }

    public int getTotalSwitch() {
        return this.totalSwitch;
    }

    public void setTotalSwitch(int totalSwitch) {
        this.totalSwitch = totalSwitch;
    }

    /**
     * Returns the cid field despite the different casing of the getter name.
     */
    public String getcId() {
        return this.cid;
    }
}
