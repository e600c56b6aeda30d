/*
 * Submits the basic patient record for an order to the archive add endpoint. The constructor
 * stores the raw values. getRequestContent resolves the three category strings through their
 * valueOf lookups, writes them as strings beside the id, age and diagnosis, and passes the object
 * through commonParameters. The reply is read as a ChildResponse with BaseData.
 */
package com.galdavio.android.partjob.net.request.order;

import com.galdavio.android.partjob.entity.enu.FamilyRelation;
import com.galdavio.android.partjob.entity.enu.MedicalType;
import com.galdavio.android.partjob.entity.enu.PatientType;
import com.galdavio.android.partjob.net.ClientRequest;
import com.galdavio.android.partjob.net.request.BaseRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.galdavio.android.partjob.net.response.data.BaseData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateHealthRequest extends BaseRequest implements ClientRequest<ChildResponse, BaseData> {
    // 病历id	Y
    private long id;
    // 医保類型
    private String medicalInsuranceType;
    // 被照顾人与联系人的关系
    private String familyRelation;
    // 年龄
    private int age;
    // 疾病类型
    private String patientType;
    // 诊断
    private String diagnosis;


    /**
     * The constructor takes patientType before age, which is the reverse of the field order, so
     * callers must follow this parameter list rather than the field list.
     */
    public UpdateHealthRequest(long id, String medicalInsuranceType, String familyRelation, String patientType, int age, String diagnosis) {
        this.id = id;
        this.medicalInsuranceType = medicalInsuranceType;
        this.familyRelation = familyRelation;
        this.age = age;
        this.patientType = patientType;
        this.diagnosis = diagnosis;
    }

    @Override
    public String getRequestContent() throws JSONException {
        JSONObject jsonObject = new JSONObject();
        jsonObject.put("orderId", id);
        // Each category string is looked up with valueOf on its type, and concatenating the result
        // onto "" sends that value's toString form rather than the input string.
        jsonObject.put("medicalInsuranceType", "" + MedicalType.valueOf(medicalInsuranceType));
        jsonObject.put("familyRelation", "" + FamilyRelation.valueOf(familyRelation));
        jsonObject.put("age", age);
        jsonObject.put("patientType", "" + PatientType.valueOf(patientType));
        jsonObject.put("diagnosis", diagnosis);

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
        return "/app/parttimer/nurse/archive/add.jhtml";
    }
}
