/*
 * Sends a list of file items through NetClient and passes the response, marked with a submit flag
 * and a position, to a callback. perform() runs upload(), which builds the request, sends it and
 * sets submit and position on the response. onResult() casts the returned object back and forwards
 * it through notifyCallback().
 */
package com.galdavio.android.partjob.ui.upload;

import com.galdavio.android.partjob.net.FileItem;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.upload.FileUploadRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

import java.util.List;

/**
 * 文件的上传，结果带有位置
 */
public class PositionedUploadTask implements AsyncHandler
{
    private List<FileItem> images;
    private TaskCallBack<ChildResponse<String>> callback;
    private boolean submit;
    private int position;


    @Override
    public Object perform()
    {
        return upload();
    }

    @Override
    public void onResult(Object o)
    {
        // The cast holds because perform() returns the ChildResponse<String> built by upload().
        notifyCallback((ChildResponse<String>) o);
    }

    public PositionedUploadTask(int position, List<FileItem> images, TaskCallBack<ChildResponse<String>> callback, boolean submit)
    {
        this.images = images;
        this.callback = callback;
        this.submit = submit;
        this.position = position;
    }

    public ChildResponse<String> upload()
    {
        FileUploadRequest request = new FileUploadRequest(images);
        NetClient client = new NetClient();
        ChildResponse<String> response = client.fileUpload(request);
        response.setSubmit(submit);
        // The constructor's position travels on the response, so the callback gets it along with
        // the upload result.
        response.setPosition(position);
        return response;
    }

    public void notifyCallback(ChildResponse<String> uploadResponse)
    {
        this.callback.taskCallBack(uploadResponse);
    }
}
