/*
 * Return states with no data; ordinal follows declaration order, with applied at 0.
 */
package com.galdavio.android.partjob.entity.enu;

public enum ReturnStatus {
    applied, auditing, unpassed, passed, cancelled
}
