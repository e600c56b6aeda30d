/*
 * Sends a person's identification and qualification details to the server and hands the reply back
 * to the caller. The constructor captures every form value. perform builds one
 * IdentificationRequest from them and posts it through a new NetClient. onResult then passes the
 * returned ChildResponse straight to the callback without checking success, so the callback must
 * inspect the status itself.
 */
package com.galdavio.android.partjob.ui.task;

import com.galdavio.android.partjob.entity.Account;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.setting.IdentificationRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

/**
 * 身份验证
 */
public class IdentificationTask implements AsyncHandler {
    private String                        name;
    private String                        gender;
    private String                        idCardNo;
    private String                        degree;
    private String                        graSchool;
    /**
     * The only non-string form value. All values, null or empty strings included, are forwarded
     * exactly as given, with no checks in this class.
     */
    private boolean                       onjob;
    private String                        certification;
    private String                        certificationImage;
    private String                        partNurseServiceTypes;
    private String                        professionalStr;
    private TaskCallBack<ChildResponse> callback;

    @Override
    public void onResult(Object result) {
        handleIdentification((ChildResponse) result);
    }
    @Override
    public Object perform() {
        return requestIdentification();
    }


    public IdentificationTask(String name, String gender, String idCardNo, String degree, String graSchool, boolean onjob, String certification, String certificationImage, String partNurseServiceTypes, String professionalStr,
                              TaskCallBack<ChildResponse> callback) {
        this.name = name;
        this.gender = gender;
        this.idCardNo = idCardNo;
        this.degree = degree;
        this.graSchool = graSchool;
        this.onjob = onjob;
        this.certification = certification;
        this.partNurseServiceTypes = partNurseServiceTypes;
        this.certificationImage = certificationImage;
        this.professionalStr = professionalStr;
        this.callback = callback;
    }

    public ChildResponse<Account> requestIdentification() {
        // The argument order must match the IdentificationRequest constructor. Nine of the ten
        // values are strings, so swapping two of them would still compile but send each value
        // under the wrong field.
        IdentificationRequest request = new IdentificationRequest(name, gender, idCardNo, degree, graSchool, onjob, certification, certificationImage, partNurseServiceTypes, professionalStr);
        NetClient netClient = new NetClient();
        ChildResponse<Account> response = netClient.doPost(request);
        return response;
    }

    public void handleIdentification(ChildResponse<Account> childResponse) {
        callback.taskCallBack(childResponse);
    }

}
