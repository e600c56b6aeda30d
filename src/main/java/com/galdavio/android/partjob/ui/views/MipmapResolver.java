/*
 * Looks up a mipmap resource id by name in the app's package, lowercasing the name first.
 * getIdentifier returns 0 when no resource matches.
 */
package com.galdavio.android.partjob.ui.views;

import android.content.res.Resources;

import com.velvivio.core.CoreApplication;

public class MipmapResolver {

    public static int getMipmapId(String mipmapName){
        Resources res = CoreApplication.getAppContext().getResources();
        String pkgName = "com.galdavio.android.partjob";
        mipmapName = mipmapName.toLowerCase();
        int resId = res.getIdentifier(mipmapName, "mipmap", pkgName);
        return resId;
    }
}
