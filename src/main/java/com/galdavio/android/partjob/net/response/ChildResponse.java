/*
 * A generic subtype of BaseResponse with no members of its own; the request classes here give it
 * as their response class.
 */
package com.galdavio.android.partjob.net.response;

public class ChildResponse<T> extends BaseResponse<T> {}
