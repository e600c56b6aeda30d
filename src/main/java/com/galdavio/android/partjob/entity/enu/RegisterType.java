/*
 * Registration kinds, each carrying a display label read through getValue; there is no reverse
 * lookup.
 */
package com.galdavio.android.partjob.entity.enu;

public enum RegisterType {
    unregistered("无需挂号"), registered("已挂号"), scene("现场挂号");
    private String value;

    private RegisterType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

}
