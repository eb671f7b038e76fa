/*
 * Enumerates patient record fields, each paired with an integer limit and a label equal to its own
 * constant name; getLimit is the only accessor.
 */
package com.dallatec.custom;

public enum PatientFieldLimit {

    PAT_HEIGHT(3,"PAT_HEIGHT"),PAT_WEIGHT(3,"PAT_WEIGHT"),PAT_BP(6,"PAT_BP"),PAT_RACE(30,"PAT_RACE"),PAT_PHARMACY(30,"PAT_PHARMACY"),
    PAT_APPLYDEPT(30,"PAT_APPLYDEPT"),PAT_BEDROOM(10,"PAT_BEDROOM"),PAT_APPLYNUM(30,"PAT_APPLYNUM"),PAT_EXAMDEPT(30,"PAT_EXAMDEPT"),
    PAT_TECH(60,"PAT_TECH"),PAT_PHYSICIAN(60,"PAT_PHYSICIAN"),PAT_USERCUM(900,"PAT_USERCUM");

    /**
     * Fixed per constant by the constructor below, for example 3 for PAT_HEIGHT and 900 for
     * PAT_USERCUM.
     */
    int limit;
    String label="";
    PatientFieldLimit(int limit ,String label) {
        this.limit = limit;
        this.label=label;
    }

    public int getLimit() {
        return limit;
    }
}
