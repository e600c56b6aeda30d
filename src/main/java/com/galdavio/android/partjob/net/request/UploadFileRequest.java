package com.galdavio.android.partjob.net.request;

/**
 * 文件上传用的请求实体基类
 */
public class UploadFileRequest extends BaseRequest {
}
