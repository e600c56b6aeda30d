/*
 * Offers a new app version: showUpdateDialog either installs an APK already cached under an apk
 * subdirectory and named after the version, or starts an ApkDownloader that installs the file when
 * it finishes. Static helpers launch the package installer, test whether a file parses as an APK,
 * and compare dotted version strings by their numeric major, minor and patch parts, using Margins'
 * left, middle and right fields as slots. Parse failures in the comparisons yield false rather
 * than an exception.
 */
package com.velvivio.core.util.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.velvivio.core.CoreApplication;
import com.velvivio.core.R;
import com.velvivio.core.manager.DeviceInfo;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.config.UpdateInfo;
import com.velvivio.core.config.VersionInfo;
import com.velvivio.core.model.Margins;
import com.velvivio.core.image.loader.BitmapPool;

import java.io.File;

import org.apache.commons.lang.StringUtils;

public class VersionUpdater {
    private Context context;
    private String prefix;
    private VersionInfo versionInfo;
    private File apkDir;
    private File apkFile;
    private AlertDialog updateDialog;

    public VersionUpdater(Context context, VersionInfo info, String prefix) {
        super();
        this.versionInfo = info;
        this.context = context;
        this.prefix = prefix;
        // The directory is created when missing so the APK file below can be written into it.
        this.apkDir = BitmapPool.getSubDir(context, "apk");
        if (!apkDir.exists()) {
            apkDir.mkdirs();
        }

        // Each version gets its own file, e.g. version "2.3.1" maps to 2.3.1.apk, so a file
        // downloaded earlier for the same version can be reused.
        this.apkFile = new File(this.apkDir, info.getVersionName() + ".apk");
    }

    public void showUpdateDialog() {
        // Built once and shown again on later calls until the cancel button clears the reference.
        if (updateDialog == null) {
            String title = context.getResources().getString(
                    R.string.version_update_newver, versionInfo.getVersionName());
            final String downloadingTip = context.getResources().getString(
                    R.string.version_downloading, versionInfo.getVersionName());
            AlertDialog.Builder builder = new AlertDialog.Builder(context)
                    .setTitle(title)
                    .setMessage(versionInfo.getChannel())
                    .setPositiveButton(R.string.version_update_immediately,
                            new android.content.DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {

                                    // A file left partial by a cancelled or failed download does
                                    // not parse as an APK, so it is downloaded again over the same
                                    // path.
                                    if (apkFile.exists()
                                            && isValidApkFile(apkFile.getPath())) {
                                        installApk(context, apkFile);
                                    } else {
                                        // The value of versionInfo.getPackageName() is what
                                        // ApkDownloader receives as its download URL;
                                        // ApkDownloader then handles the progress dialog, errors
                                        // and installation.
                                        new ApkDownloader(context,
                                                true).download(downloadingTip,
                                                versionInfo.getPackageName(),
                                                apkFile.getPath());
                                    }
                                }
                            });
            builder.setNegativeButton(R.string.version_cancel,
                    new android.content.DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            // Clearing the reference makes the next showUpdateDialog build a fresh
                            // dialog; the positive button does not clear it.
                            updateDialog = null;
                        }
                    });
            updateDialog = builder.create();
            // Back presses and outside touches cannot dismiss the dialog, so the user has to pick
            // a button.
            updateDialog.setCancelable(false);
            updateDialog.setCanceledOnTouchOutside(false);
        }
        updateDialog.show();
    }

    public static void installApk(Context context, File apkFile) {
        try {

            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setDataAndType(Uri.fromFile(apkFile),
                    "application/vnd.android.package-archive");
            context.startActivity(it);

        } catch (Exception e) {
            // Any failure to start the activity, such as no handler for the intent, ends in this
            // toast instead of an exception.
            ToastUtil.showToast(context.getString(R.string.version_install_failed));
        }
    }

    public static boolean isValidApkFile(String apkPath) {
        PackageManager pm = CoreApplication.getAppContext().getPackageManager();
        // getPackageArchiveInfo returns null when the file is missing or cannot be parsed as a
        // package, which is what marks it invalid.
        PackageInfo info = pm.getPackageArchiveInfo(apkPath,
                PackageManager.GET_ACTIVITIES);
        if (info != null) {
            return true;
        }

        return false;
    }

    /**
     * True when versionNameStr's major number is above the installed app's, or the majors match
     * and its minor is above; patch numbers are ignored, so "3.2.0" against installed "3.1.9"
     * gives true and "3.1.5" against "3.1.0" gives false. Fewer than two parts or non-numeric
     * parts give false.
     */
    public static boolean isNewerMajorMinor(String versionNameStr) {
        try {
            boolean newer = false;
            Logger.errorObject("VersionUpdate", "versionNameStr:" + versionNameStr);
            String[] versionArray = versionNameStr.split("\\.");
            Margins versionMargin = new Margins();

            versionMargin.setLeft(Integer.parseInt(versionArray[0]));
            versionMargin.setMiddle(Integer.parseInt(versionArray[1]));

            // The parameter is reused to hold the installed version name taken from DeviceInfo.
            versionNameStr = DeviceInfo.getInstance().getPackageInfo().versionName;
            versionArray = versionNameStr.split("\\.");
            Margins appMargin = new Margins();
            appMargin.setLeft(Integer.parseInt(versionArray[0]));
            appMargin.setMiddle(Integer.parseInt(versionArray[1]));

            newer = versionMargin.getLeft() > appMargin.getLeft();

            newer |= versionMargin.getLeft() == appMargin.getLeft() && versionMargin.getMiddle() > appMargin.getMiddle();
            return newer;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same comparison over three parts, true only when versionNameStr is strictly newer than the
     * installed version: "2.4.1" against "2.4.0" gives true, equal versions give false, and fewer
     * than three numeric parts on either side give false.
     */
    public static boolean isVersionAtLeastCurrent(String versionNameStr) {
        try {
            boolean isVersionAtLeast = false;
            String[] versionArray = versionNameStr.split("\\.");

            Margins versionMargin = new Margins();
            versionMargin.setLeft(Integer.parseInt(versionArray[0]));
            versionMargin.setMiddle(Integer.parseInt(versionArray[1]));
            versionMargin.setRight(Integer.parseInt(versionArray[2]));

            versionNameStr = DeviceInfo.getInstance().getPackageInfo().versionName;
            versionArray = versionNameStr.split("\\.");

            Margins appMargin = new Margins();
            appMargin.setLeft(Integer.parseInt(versionArray[0]));
            appMargin.setMiddle(Integer.parseInt(versionArray[1]));
            appMargin.setRight(Integer.parseInt(versionArray[2]));

            isVersionAtLeast = versionMargin.getLeft() > appMargin.getLeft();

            isVersionAtLeast |= (versionMargin.getLeft() == appMargin.getLeft())
                    && (versionMargin.getMiddle() > appMargin.getMiddle());

            isVersionAtLeast |= (versionMargin.getLeft() == appMargin.getLeft())
                    && (versionMargin.getMiddle() == appMargin.getMiddle())
                    && (versionMargin.getRight() > appMargin.getRight());

            return isVersionAtLeast;
        } catch (Exception e) {
            return false;
        }

    }


    /**
     * A null versionTip or versionInfo throws inside the try below and yields false.
     */
    public static boolean isUpdateTipApplicable(UpdateInfo versionTip, VersionInfo versionInfo) {

        boolean inRange = false;
        Logger.errorObject("VersionUpdate", "versionTip:" + versionTip);
        try {
            // StringUtils.isEmpty treats null as empty, so a tip without a version name applies to
            // any version.
            if (!StringUtils.isEmpty(versionTip.getVersionName())) {
                // True only if versionInfo's version is strictly newer than the tip's, e.g.
                // "1.3.0" with tip "1.2.9" gives true while "1.2.9" with "1.2.9" gives false.
                inRange = isVersionAtLeast(versionInfo.getVersionName(), versionTip.getVersionName());
            } else {
                inRange = true;
            }
        } catch (Exception e) {
            inRange = false;
        }

        return inRange;
    }
    public static boolean isVersionAtLeast(String curVersion, String otherVersion) {
        boolean isVersionAtLeast = false;
        try {
            String[] versionArray = curVersion.split("\\.");

            Margins versionMargin = new Margins();
            versionMargin.setLeft(Integer.parseInt(versionArray[0]));
            versionMargin.setMiddle(Integer.parseInt(versionArray[1]));
            versionMargin.setRight(Integer.parseInt(versionArray[2]));

            versionArray = otherVersion.split("\\.");

            Margins appMargin = new Margins();
            appMargin.setLeft(Integer.parseInt(versionArray[0]));
            appMargin.setMiddle(Integer.parseInt(versionArray[1]));
            appMargin.setRight(Integer.parseInt(versionArray[2]));

            isVersionAtLeast = versionMargin.getLeft() > appMargin.getLeft();

            // Each later part is compared only when all earlier parts are equal, which orders
            // versions by major, then minor, then patch.
            isVersionAtLeast |= (versionMargin.getLeft() == appMargin.getLeft())
                    && (versionMargin.getMiddle() > appMargin.getMiddle());

            isVersionAtLeast |= (versionMargin.getLeft() == appMargin.getLeft())
                    && (versionMargin.getMiddle() == appMargin.getMiddle())
                    && (versionMargin.getRight() > appMargin.getRight());

        } catch (Exception e) {

        }

        return isVersionAtLeast;
    }
}
