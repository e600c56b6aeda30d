/*
 * Family relations, each with a display label, plus getType to recover an entry from its label.
 */
package com.galdavio.android.partjob.entity.enu;

/**
 * 家属关系枚举
 */
public enum FamilyRelation {
    self("本人"), parent("父母"), partner("配偶"), relative("其他亲属"), friend("朋友"),children("子女");
    private String value;

    private FamilyRelation(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * Null or any text outside the six labels yields relative, so unknown text and the relative
     * label give the same entry.
     */
    public static FamilyRelation getType(String value) {
        return self.value.equals(value) ? self : parent.value.equals(value) ? parent : partner.value.equals(value) ? partner :
                children.value.equals(value)? children:friend.value.equals(value)?friend:relative;
    }

}
