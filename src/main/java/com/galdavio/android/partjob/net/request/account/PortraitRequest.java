/*
 * Describes a multipart upload of image files. getRequestFile wraps each File in a FileItem and
 * puts the whole list under the "images" key. No JSON body, data class or API path is supplied
 * here.
 */
package com.galdavio.android.partjob.net.request.account;

import com.galdavio.android.partjob.net.ClientUploadRequest;
import com.galdavio.android.partjob.net.FileItem;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PortraitRequest extends BaseRequest implements ClientUploadRequest<ChildResponse, BaseData> {
    /**
     * Must not be null, because getRequestFile calls size() on it.
     */
    private List<File> images;

    public PortraitRequest(List<File> images) {
        this.images = images;
    }

    @Override
    public Map<String, List<FileItem>> getRequestFile() {
        Map<String,List<FileItem>> fileMap = new HashMap<>();
        List<FileItem> fileItemList = new ArrayList<>();
        // Keeps the list order; an empty list still yields an "images" entry with no items.
        for (int i = 0; i < images.size(); i++) {
            fileItemList.add(new FileItem(images.get(i)));
        }
        fileMap.put("images",fileItemList);
        return fileMap;
    }

    /**
     * No form text goes with the files.
     */
    @Override
    public String getRequestContent() {
        return null;
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class getDataClass() {
        return null;
    }

    @Override
    public String getApiUrl() {
        return null;
    }
}
