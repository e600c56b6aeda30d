/*
 * Describes an image upload call: the file list given at construction is handed out through
 * getRequestFile under one key, no text content is built, and the reply is read as a ChildResponse
 * with a plain BaseData payload.
 */
package com.galdavio.android.partjob.net.request.upload;

import com.galdavio.android.partjob.net.ClientUploadRequest;
import com.galdavio.android.partjob.net.FileItem;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileUploadRequest extends BaseRequest implements ClientUploadRequest<ChildResponse, BaseData> {

    /**
     * Holds the caller's list by reference, so items added or removed after construction are part
     * of the upload.
     */
    private List<FileItem> images;

    public FileUploadRequest(List<FileItem> images) {
        this.images = images;
    }

    @Override
    public Map<String, List<FileItem>> getRequestFile() {
        // A new map is built on each call, holding the single key "images" that points to the
        // stored list; a null list is stored under that key as is.
        Map<String, List<FileItem>> params = new HashMap<String, List<FileItem>>();
        params.put("images", images);
        return params;
    }

    @Override
    public String getRequestContent() {
        // Only the files are sent; no text body is built, and common parameters are not added.
        return null;
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    /**
     * Declared with a raw Class, unlike the setting requests, but it still returns BaseData.
     */
    @Override
    public Class getDataClass() {
        return BaseData.class;
    }

    @Override
    public String getApiUrl() {
        return "/common/image/upload.jhtml";
    }
}
