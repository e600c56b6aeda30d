/*
 * Order kinds with int values 0 to 2, mirrored by the ORDER_TYPE constants, e.g. homeCareOrder and
 * ORDER_TYPE_HOME_CARE_ORDER are both 1.
 */
package com.galdavio.android.partjob.entity.enu;

public enum OrderType {
    accompanyOrder(0), homeCareOrder(1), healthOrder(2);

    private int value;
    public static final int ORDER_TYPE_ACCOMPANY_ORDER=0;
    public static final int ORDER_TYPE_HOME_CARE_ORDER=1;
    public static final int ORDER_TYPE_HEALTH_ORDER=2;


    private OrderType(int value) {
        this.value = value;
    }


    public int getValue() {
        return value;
    }

}
