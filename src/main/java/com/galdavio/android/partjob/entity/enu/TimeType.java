package com.galdavio.android.partjob.entity.enu;

import com.galdavio.android.partjob.entity.NativeData;

/**
 * Half of the day a service is booked for; the label comes from the app's strings.
 */
public enum TimeType {
    AM, PM;

    public String getValue() {
        return this == AM ? NativeData.getAM() : NativeData.getPM();
    }
}
