/*
 * A BaseData reply payload with no fields of its own.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

public class Account extends BaseData {
}
