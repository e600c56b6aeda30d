/*
 * Payment states, each with an int state from 0 to 4 and a display label, plus int constants for
 * those states.
 */
package com.galdavio.android.partjob.entity.enu;

public enum PaymentStatus {
    unpaid(0,"未付款"),partialPayment(1,"部分付款"), paid(2,"已付款"),partialRefunds(3,"部分退款"),refunded(4,"已退款");

    /**
     * Constants equal each entry's state, for example PARTIAL_REFUNDS is 3. Read state through
     * getState.
     */
    public static final int UNPAID = 0;
    public static final int PARTIAL_PAID = 1;
    public static final int PAID = 2;
    public static final int PARTIAL_REFUNDS = 3;
    public static final int REFUNDED = 4;

    private String value;
    private int state;


    /**
     * Arguments come state first, the reverse of the field order; partialRefunds(3, ...) gets
     * state 3.
     */
    private PaymentStatus(int state,String value){
        this.value = value;
        this.state=state;
    }

    public String getValue() {
        return value;
    }
    public int getState(){
        return state;
    }
}
