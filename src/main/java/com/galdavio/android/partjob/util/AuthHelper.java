/*
 * Reads the cached Identification's auth status string, converts it with AuthStatus.valueOf to a
 * numeric state, and either opens the identification page that fits the state or answers yes/no
 * checks about it. An empty status counts as state 0. Every method rereads CacheManager on each
 * call, so results follow whatever the cache holds at that moment.
 */
package com.galdavio.android.partjob.util;

import android.content.Context;

import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.Identification;
import com.galdavio.android.partjob.entity.ServiceType;
import com.galdavio.android.partjob.entity.enu.AuthStatus;
import com.galdavio.android.partjob.ui.identification.IdentificationFailedFragment;
import com.galdavio.android.partjob.ui.identification.IdentificationFragment;
import com.galdavio.android.partjob.ui.identification.IdentificationSuccessFragment;
import com.galdavio.android.partjob.ui.identification.SubmitSuccessFragment;
import com.velvivio.core.activity.SimpleActivity;

import java.util.List;

import org.apache.commons.lang.StringUtils;

public class AuthHelper {

    /**
     * Opens one of four fragments through SimpleActivity. An empty status or state 0 opens the
     * identification form, 1 or 4 the submit-success page, 2 the success page and 3 the failed
     * page. Any other state opens nothing.
     */
    public static void routeToAuthPage(Context context) {
        Identification identification = CacheManager.getInstance().getIdentification();
        // The empty check runs first, so valueOf is never called on an empty status; a non-empty
        // name that is not an AuthStatus constant makes valueOf throw IllegalArgumentException.
        if (StringUtils.isEmpty(identification.getAuthStatus())
                || AuthStatus.valueOf(identification.getAuthStatus()).getState() == 0) { // 尚未认证
            SimpleActivity.startPage(context, IdentificationFragment.class.getName());
        } else {
            switch (AuthStatus.valueOf(identification.getAuthStatus()).getState()) {
                case 1:
                case 4:
                    SimpleActivity.startPage(context, SubmitSuccessFragment.class.getName());
                    break;
                case 2:
                    SimpleActivity.startPage(context, IdentificationSuccessFragment.class.getName());
                    break;
                case 3:
                    SimpleActivity.startPage(context, IdentificationFailedFragment.class.getName());
                    break;
            }
        }
    }

    /**
     * True only for state 1; an empty status gives false.
     */
    public static boolean isAuthPending() {
        Identification identification = CacheManager.getInstance().getIdentification();
        return !StringUtils.isEmpty(identification.getAuthStatus())
                && AuthStatus.valueOf(identification.getAuthStatus()).getState() == 1;
    }

    /**
     * True only for state 2; an empty status gives false.
     */
    public static boolean isAuthApproved() {
        Identification identification = CacheManager.getInstance().getIdentification();
        return !StringUtils.isEmpty(identification.getAuthStatus())
                && AuthStatus.valueOf(identification.getAuthStatus()).getState() == 2;
    }

    /**
     * Counts both 3 and 4 as rejected, although routeToAuthPage sends state 4 to the
     * submit-success page.
     */
    public static boolean isAuthRejected() {
        Identification identification = CacheManager.getInstance().getIdentification();
        return !StringUtils.isEmpty(identification.getAuthStatus())
                && (AuthStatus.valueOf(identification.getAuthStatus()).getState() == 3
                || AuthStatus.valueOf(identification.getAuthStatus()).getState() == 4);
    }

    /**
     * Returns the nurse service type list straight from the cached Identification.
     */
    public static List<ServiceType> getNurseServiceTypes() {
        return CacheManager.getInstance().getIdentification().getPartNurseServiceTypes();
    }

    /**
     * True for an empty status or state 0, which are the same cases in which routeToAuthPage opens
     * the identification form.
     */
    public static boolean isNotAuthenticated() {
        Identification identification = CacheManager.getInstance().getIdentification();
        return StringUtils.isEmpty(identification.getAuthStatus())
                || AuthStatus.valueOf(identification.getAuthStatus()).getState() == 0;
    }
}
