/*
 * Carries the rhythm section's heart-rate count, heart-rate data and lead names as strings, with
 * empty defaults except for the lead names.
 */
package com.dallatec.ecg110.protocol;

public class RhythmSampleMInfo {
    /**
     * 节律数据hr总点数
     */
    private String EDAN_RhythmHRCount = "";

    /**
     * 节律数据hr
     */
    private String EDAN_RhythmHR = "";

    /**
     * 节律数据导联名称
     */
    private String RhythmLeadNames = "II/II/II";

    public String getEDAN_RhythmHR() {
        return EDAN_RhythmHR;
    }

    public String getEDAN_RhythmHRCount() {
        return EDAN_RhythmHRCount;
    }

    /**
     * Returns "II/II/II", three slash-separated names, until setRhythmLeadNames replaces it; the
     * setters check neither this format nor that EDAN_RhythmHRCount agrees with EDAN_RhythmHR.
     */
    public String getRhythmLeadNames() {
        return RhythmLeadNames;
    }

    public void setEDAN_RhythmHR(String eDAN_RhythmHR) {
        EDAN_RhythmHR = eDAN_RhythmHR;
    }

    public void setEDAN_RhythmHRCount(String eDAN_RhythmHRCount) {
        EDAN_RhythmHRCount = eDAN_RhythmHRCount;
    }

    public void setRhythmLeadNames(String rhythmLeadNames) {
        RhythmLeadNames = rhythmLeadNames;
    }

    @Override
    public String toString() {
        return "RhythmSampleMInfo [EDAN_RhythmHRCount=" + EDAN_RhythmHRCount
                + ", EDAN_RhythmHR=" + EDAN_RhythmHR + ", RhythmLeadNames="
                + RhythmLeadNames + "]";
    }
}
