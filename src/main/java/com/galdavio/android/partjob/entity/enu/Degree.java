/*
 * Education levels with a display label and a position that here equals each entry's ordinal, from
 * 0 for technicalCollege up to 3 for masterDegree.
 */
package com.galdavio.android.partjob.entity.enu;

public enum Degree {
    technicalCollege("中专", 0),juniorCollege("大专", 1), universityDegree("本科", 2), masterDegree("硕士", 3);
    private String value;
    private int position;

    private Degree(String value, int position) {
        this.value = value;
        this.position = position;
    }

    public String getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Checks the labels one by one; null or unmatched text yields universityDegree.
     */
    public static Degree getType(String value) {
        return juniorCollege.value.equals(value) ? juniorCollege : technicalCollege.value.equals(value) ? technicalCollege :
                masterDegree.value.equals(value) ? masterDegree : universityDegree;
    }

}
