/*
 * Posts an edit to a health record. The constructor turns the three category strings into their
 * enum's string form, perform builds and sends an UpdateHealthRequest through NetClient, and
 * onResult casts its argument back to ChildResponse and hands it to the callback.
 */
package com.galdavio.android.partjob.ui.order;

import com.galdavio.android.partjob.entity.enu.FamilyRelation;
import com.galdavio.android.partjob.entity.enu.MedicalType;
import com.galdavio.android.partjob.entity.enu.PatientType;
import com.galdavio.android.partjob.net.NetClient;
import com.galdavio.android.partjob.net.request.order.UpdateHealthRequest;
import com.galdavio.android.partjob.net.response.ChildResponse;
import com.velvivio.core.message.AsyncHandler;
import com.velvivio.core.message.TaskCallBack;

public class UpdateHealthRecordTask implements AsyncHandler {
    private String medicalInsuranceType;
    private String familyRelation;
    private String patientType;
    private int age;
    private String diagnosis;
    private TaskCallBack<ChildResponse> callback;
    private long id;

    public UpdateHealthRecordTask(long id, String medicalInsuranceType, String familyRelation,
                             String patientType, int age, String diagnosis, TaskCallBack<ChildResponse> callback) {
        this.id=id;
        // Each category goes through getType(...).toString(), so the request carries the enum's
        // string form, not the raw input; if a lookup returned null, toString would throw here
        // before any request exists.
        this.medicalInsuranceType = MedicalType.getType(medicalInsuranceType).toString();
        this.familyRelation = FamilyRelation.getType(familyRelation).toString();
        this.patientType = PatientType.getType(patientType).toString();
        this.age = age;
        this.diagnosis = diagnosis;
        this.callback = callback;
    }

    @Override
    public Object perform() {
        return doRequest();
    }

    @Override
    public void onResult(Object data) {
        handleResponse((ChildResponse) data);
    }

    public ChildResponse doRequest() {
        UpdateHealthRequest updateHealthRequest = new UpdateHealthRequest(id,medicalInsuranceType, familyRelation, patientType, age, diagnosis);
        ChildResponse response = new NetClient().doPost(updateHealthRequest);
        return response;
    }

    public void handleResponse(ChildResponse response) {
        // The response is forwarded with no success check, so the callback also receives failed
        // responses and must handle errors itself.
        callback.taskCallBack(response);
    }
}
