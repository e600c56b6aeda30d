package com.galdavio.android.partjob.net.response.data;

import java.io.Serializable;

/**
 * 数据的基类
 */
public class BaseData implements Serializable {
}
