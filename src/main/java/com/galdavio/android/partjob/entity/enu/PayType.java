package com.galdavio.android.partjob.entity.enu;

import com.galdavio.android.partjob.entity.NativeData;

/**
 * online: paid in the app before the service; after: the nurse collects the cash after it.
 */
public enum PayType {
    online, after;

    public String getValue() {
        return this == online ? NativeData.getOnLine() : NativeData.getOffLine();
    }
}
