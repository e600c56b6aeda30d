/*
 * Certificate kinds, each with a display label and a position; getType turns a label back into an
 * entry.
 */
package com.galdavio.android.partjob.entity.enu;

public enum Certification {
    CertificateOfTitle("职称证明", 2)
    , Practising("执业资格证书", 1)
    , EducationCertificate("毕业证书", 3)
    , HospitalWorkCertificate("医院工作证明", 0);

    private String value;
    private int position;


    /**
     * Positions don't follow declaration order: HospitalWorkCertificate has ordinal 3 but position
     * 0, so ordinal() can't stand in for getPosition.
     */
    private Certification(String value, int position) {
        this.value = value;
        this.position = position;
    }

    public String getValue() {
        return value;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Null or any unmatched label yields HospitalWorkCertificate.
     */
    public static Certification getType(String value) {
        return CertificateOfTitle.value.equals(value) ? CertificateOfTitle :
                Practising.value.equals(value) ? Practising :
                        EducationCertificate.value.equals(value) ? EducationCertificate :
                                HospitalWorkCertificate;
    }

}
