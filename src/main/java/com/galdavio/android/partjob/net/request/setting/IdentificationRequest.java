/*
 * Submits a nurse's identity and qualification details. The constructor stores the form values as
 * given. getRequestContent copies them into one JSON object, converts the degree, certificate and
 * grade strings with the getType lookups of their types, and leaves out the certificate and grade
 * fields when their strings are null or empty. It logs those two inputs and passes the object
 * through commonParameters. The reply is read as a ChildResponse with BaseData.
 */
package com.galdavio.android.partjob.net.request.setting;

import com.galdavio.android.partjob.entity.enu.Certification;
import com.galdavio.android.partjob.entity.enu.Degree;
import com.galdavio.android.partjob.entity.enu.NurseGrade;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;
import com.velvivio.core.manager.Logger;

import org.apache.commons.lang.StringUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class IdentificationRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {
    private String name;//真实姓名
    private String gender;//性别
    private String idCardNo;// "身份证号",
    private String degree;// "最高学历",
    private String graSchool;// "毕业学校",
    private boolean onjob;// "当前是否在职（true|false）",
    private String certification;// "证书（卫师证／护士证／护长证）（非必填）",
    private String certificationImage;// "证书照片,上传返回的图片名称",
    private String partNurseServiceTypes;// 可接的服务类型
    /**
     * Professional grade text. When it is non-empty it is sent under the key "nurseGrade" after a
     * NurseGrade lookup; it is never sent under its own name.
     */
    private String professionalStr;

    public IdentificationRequest(String name, String gender, String idCardNo, String degree, String graSchool, boolean onjob,
                                 String certification, String certificationImage, String partNurseServiceTypes, String professionalStr) {
        this.name = name;
        this.gender = gender;
        this.idCardNo = idCardNo;
        this.degree = degree;
        this.graSchool = graSchool;
        this.onjob = onjob;
        this.certification = certification;
        this.certificationImage = certificationImage;
        this.partNurseServiceTypes = partNurseServiceTypes;
        this.professionalStr = professionalStr;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("name", name);
        jsonObject.put("gender", gender);
        jsonObject.put("idCardNo", idCardNo);
        // Degree is converted unconditionally, unlike the certificate and grade below, which are
        // skipped when empty.
        jsonObject.put("degree", Degree.getType(degree));
        jsonObject.put("graSchool", graSchool);
        jsonObject.put("onjob", onjob);
        jsonObject.put("partNurseServiceTypes", partNurseServiceTypes);

        Logger.errorObject(this, "certification:" + certification);

        // Both certificate keys are added together or not at all, so with no certificate text the
        // image name is dropped too, even if one was given. StringUtils.isEmpty treats both null
        // and a zero-length string as missing.
        if (!StringUtils.isEmpty(certification)) {
            jsonObject.put("certification", Certification.getType(certification));
            jsonObject.put("certificationImage", certificationImage);
        }

        Logger.errorObject(this, "professionalStr:" + professionalStr);

        // For example, a null or empty professionalStr adds no nurseGrade key, and any other value
        // is mapped by NurseGrade.getType and added.
        if (!StringUtils.isEmpty(professionalStr)) {
            jsonObject.put("nurseGrade", NurseGrade.getType(professionalStr));
        }

        return commonParameters(jsonObject);
    }

    @Override
    public Class<ChildResponse> getResponseClass() {
        return ChildResponse.class;
    }

    @Override
    public Class<BaseData> getDataClass() {
        return BaseData.class;
    }

    @Override
    public String getApiUrl() {
        return "/app/parttimer/nurse/authentication/submit.jhtml";
    }
}
