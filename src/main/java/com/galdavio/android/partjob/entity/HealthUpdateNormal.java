/*
 * Holds three string values, diagnosis, medical card and area name, as response data. Each is null
 * until its setter runs, and setters store values unchanged without checks.
 */
package com.galdavio.android.partjob.entity;

import com.galdavio.android.partjob.net.response.data.BaseData;

/**
 * 更新后返回数据
 */
public class HealthUpdateNormal extends BaseData {
    private String diagnosis;
    private String medicalCard;
    private String areaName;

    public String getDiagnosis() {
        return diagnosis;
    }

    public void setDiagnosis(String diagnosis) {
        this.diagnosis = diagnosis;
    }

    public String getMedicalCard() {
        return medicalCard;
    }

    public void setMedicalCard(String medicalCard) {
        this.medicalCard = medicalCard;
    }

    public String getAreaName() {
        return areaName;
    }

    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
}
