package com.galdavio.android.partjob.entity.enu;

public enum NotifyType {

    notice("公告"), activity("活动"), order("订单"), cash("资金");
    private String value;

    private NotifyType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Matches the label; any other text maps to activity.
     */
    public static NotifyType getType(String value) {
        return notice.value.equals(value) ? notice : order.value.equals(value) ? order : cash.value.equals(value) ? cash : activity;
    }

}
