/*
 * Nurse grades whose position follows declaration order, 0 to 2, each with a display label.
 */
package com.galdavio.android.partjob.entity.enu;

public enum NurseGrade {
    ordinaryNurse(0, "护士"), seniorNurse(1, "护师"), SupervisorNurse(2, "主管护师");
    private int position;
    private String value;

    private NurseGrade(int position, String value) {
        this.position = position;
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Null or any text other than the first two labels yields SupervisorNurse.
     */
    public static NurseGrade getType(String value) {
        return ordinaryNurse.value.equals(value) ? ordinaryNurse : seniorNurse.value.equals(value) ? seniorNurse :
                SupervisorNurse;
    }

}
