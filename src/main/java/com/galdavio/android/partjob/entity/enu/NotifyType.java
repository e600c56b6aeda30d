/*
 * Notification kinds with display labels; getType scans values() in declaration order and returns
 * the first entry whose label equals the argument.
 */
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
        for (NotifyType type : values()) {
            // A null argument matches no label, because equals on a non-null label returns false.
            if (type.value.equals(value)) {
                return type;
            }
        }
        return activity;
    }

}
