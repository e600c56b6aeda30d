/*
 * Empty BaseData subtype that adds no fields or methods of its own.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

public class Captcha extends BaseData {

}
