/*
 * A request that also carries files: a map from String keys to FileItem lists, with
 * getResponseClass narrowed to a ChildResponse subclass.
 */
package com.galdavio.android.partjob.net;

import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import java.util.List;
import java.util.Map;

/**
 * 描述: 文件上传
 */
public interface ClientUploadRequest<T extends ChildResponse,D extends BaseData> extends ClientRequest {
    public Map<String, List<FileItem>> getRequestFile();

    @Override
    public Class<T> getResponseClass();

}
