/*
 * Submits a service-order update, first uploading any photos not yet on the server. doRequest
 * fills gaps in uploadedImageUrls slot by slot by uploading the matching local file, reads slots 0
 * to 3 into the four image fields, and sends them with the order's time, detail, type and modify
 * flag in an UpdateHealthPICCRequest. The constructor keeps the caller's map itself, so URLs
 * gained here are written into the caller's map as well. onResult forwards the final response to
 * the callback unchanged.
 */
package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.entity.Order;
import com.galdavio.android.partjob.entity.enu.OrderType;
import com.galdavio.android.partjob.net.ClientResponseValidate;
import com.galdavio.android.partjob.net.FileItem;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.UpdateHealthPICCRequest;
import com.galdavio.android.partjob.net.request.upload.FileUploadRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;

public class UpdateOrderTask implements AsyncHandler {
    private String beforeServiceImgInfo;
    private String afterServiceImgInfo;
    private String locationImgInfo;
    private String startTime;
    private String timeType;
    private String serviceDetail;
    private Map<Integer, String> localImagePaths;//本地的图片路径
    /**
     * Maps each slot index to the server URL of an image already uploaded. It uses the same 0 to 3
     * keys as localImagePaths, and doRequest both reads and writes it.
     */
    private Map<Integer, String> uploadedImageUrls;
    private long id;
    private TaskCallBack<ChildResponse<Order>> callback;
    private String orderType;
    private String traceRecordImgInfo;
    private boolean modify;

    public UpdateOrderTask(String startTime, String timeType, String serviceDetail, Map<Integer, String> localImagePaths, Map<Integer, String> uploadedImageUrls, long id, String orderType, TaskCallBack<ChildResponse<Order>> callback,boolean modify) {
        this.startTime = startTime;
        this.timeType = timeType;
        this.serviceDetail = serviceDetail;
        this.localImagePaths = localImagePaths;
        this.uploadedImageUrls = uploadedImageUrls;
        this.id = id;
        this.orderType = orderType;
        this.callback = callback;
        this.modify = modify;
    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object data) {
        handleResponse((ChildResponse<Order>) data);
    }


    public ChildResponse<Order> doRequest() {
        // The upload step is skipped when the URL map holds all four entries or the order type's
        // value is 2. Slots 0 and 1 are uploaded whenever their URL is empty; slots 2 and 3
        // only when a local path exists.
        if (uploadedImageUrls.size() !=4 && OrderType.valueOf(orderType).getValue()!= 2) {//图片未全部上传时，先上传缺少的图片
            // Take a map holding only slot 0, with local paths for slots 1 and 3 and an order type
            // whose value is not 2. The size is 1, not 4, so slot 1 and slot 3 are uploaded and
            // slot 2 is left out.
            if (StringUtils.isEmpty(uploadedImageUrls.get(0))) {
                uploadImage(localImagePaths.get(0), 0);
            }
            if (StringUtils.isEmpty(uploadedImageUrls.get(1))) {
                uploadImage(localImagePaths.get(1), 1);
            }
            if (!(StringUtils.isEmpty(localImagePaths.get(2))) && StringUtils.isEmpty(uploadedImageUrls.get(2))) {
                uploadImage(localImagePaths.get(2), 2);
            }
            if (!(StringUtils.isEmpty(localImagePaths.get(3))) && StringUtils.isEmpty(uploadedImageUrls.get(3))) {
                uploadImage(localImagePaths.get(3), 3);
            }

        }
        // Any slot still missing after the upload step gives null here, for example slot 2 when no
        // local path was given. That null is sent in the request as is.
        beforeServiceImgInfo = uploadedImageUrls.get(0);
        afterServiceImgInfo = uploadedImageUrls.get(1);
        locationImgInfo = uploadedImageUrls.get(2);
        traceRecordImgInfo = uploadedImageUrls.get(3);

        // The request constructor takes locationImgInfo before the before-service and
        // after-service images. These arguments must follow its signature, not the slot numbering.
        UpdateHealthPICCRequest updateOrderPICCRequest = new UpdateHealthPICCRequest(startTime, timeType, serviceDetail, locationImgInfo, beforeServiceImgInfo, afterServiceImgInfo, traceRecordImgInfo, id, orderType,modify);
        ChildResponse<Order> response = new NetClient().doPost(updateOrderPICCRequest);
        return response;
    }

    /**
     * Uploads one file as a single-item FileUploadRequest. On success it stores the response data
     * as the URL for the given slot. On failure it throws, so doRequest stops before the later
     * slots and the order request are sent. Slots uploaded earlier in the same run stay in the
     * map. doRequest ignores the returned response.
     */
    private ChildResponse<String> uploadImage(String imagePath, int position) {
        List<FileItem> fileList = new ArrayList<>();
        FileItem fileItem = new FileItem(imagePath);
        fileList.add(fileItem);
        //文件上传
        FileUploadRequest request = new FileUploadRequest(fileList);
        ChildResponse<String> response = new NetClient().fileUpload(request);
        if (ClientResponseValidate.isSuccess(response)) {
            uploadedImageUrls.put(position, response.getData());
        }else {
            throw new NullPointerException("上传图片失败");
        }
        return response;
    }

    public void handleResponse(ChildResponse<Order> response) {
        callback.taskCallBack(response);
    }
}
