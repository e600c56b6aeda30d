/*
 * Patient categories with display labels and a lookup from a label to its entry.
 */
package com.galdavio.android.partjob.entity.enu;

/**
 * 病患类型
 */
public enum PatientType {
    gravida("孕妇"), oldman("老人"), whiteCollar("白领"), children("小孩"), otherPlaces("异地就医"),
    unknown("其他");
    private String value;

    private PatientType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * unknown is matched only by its own label; null or any other unmatched text yields
     * otherPlaces, not unknown.
     */
    public static PatientType getType(String value) {
        return gravida.value.equals(value) ? gravida : oldman.value.equals(value) ? oldman : whiteCollar.value.equals(value) ? whiteCollar :
                children.value.equals(value) ? children:unknown.value.equals(value)? unknown:otherPlaces;
    }

}
