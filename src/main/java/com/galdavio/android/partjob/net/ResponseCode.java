package com.galdavio.android.partjob.net;

/**
 * 描述: 描述响应状态头
 */
public interface ResponseCode {
    // 成功
    static final String SUCCESS = "10000000";


}
