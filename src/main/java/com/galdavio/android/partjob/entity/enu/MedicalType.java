/*
 * Medical coverage kinds with display labels; getType matches village, then city, and returns
 * selfPaying for null or any other text.
 */
package com.galdavio.android.partjob.entity.enu;

public enum MedicalType {
    village("农村医保"), city("城镇医保"), selfPaying("自费");
    private String value;

    private MedicalType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public static MedicalType getType(String value) {
        return village.value.equals(value) ? village : city.value.equals(value) ? city : selfPaying;
    }

}
