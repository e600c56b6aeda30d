/*
 * Like ClientRequest, but D is bounded by the final String class, so it can only be String, and
 * getRequestContent declares no checked exceptions.
 */
package com.galdavio.android.partjob.net;

import com.velvivio.core.message.CoreResponse;

public interface ClientRequestString<T extends CoreResponse, D extends String> {

    public String getApiUrl();

    public Class<T> getResponseClass();

    public Class<D> getDataClass();

    public String getRequestContent();
}
