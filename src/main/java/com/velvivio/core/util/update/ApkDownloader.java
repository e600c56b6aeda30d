/*
 * Downloads an APK to a local path on a new thread and reports every outcome to a Handler, which
 * updates an optional DownloadProgressDialog, shows an error toast, or asks VersionUpdater to
 * install the file. The worker thread and the handler share contentLength and the keepDownloading
 * flag: the handler clears the flag on cancel or error, and the read loop stops at its next chunk.
 * The no-argument Handler binds to the looper of the thread that constructs this object, so
 * construction has to happen on a looper thread such as the UI thread.
 */
package com.velvivio.core.util.update;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import android.support.v4.app.ActivityCompat;

import com.velvivio.core.R;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.manager.ThreadUtil;
import com.velvivio.core.util.ActivityHelper;
import com.velvivio.core.util.app.DialogUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSession;

public class ApkDownloader {

    public Context mContext = null;

    private DownloadProgressDialog progressDialog;
    /**
     * These are the message.what codes that the worker thread and the dialog listeners post and
     * that mHandler switches on.
     */
    public final int STATUS_PROGRESS = 0;

    public final int STATUS_SUCCESS = 1;
    public final int DOWNLOAD_STATUS_ERROR = 2;
    public final int STATUS_CANCEL = 3;
    public final int STATUS_SET_MAX = 4;


    /**
     * Written by the worker thread before it posts STATUS_SET_MAX and read by the handler for that
     * message; HttpURLConnection reports -1 when the server sends no length.
     */
    private int contentLength;
    /**
     * Both timeouts are in milliseconds.
     */
    private int connectTimeout = 30000;
    private int readTimeout = 30000;
    /**
     * Set by setupProxy only on a mobile connection with a system proxy host; nothing resets it to
     * null, so later downloads on the same instance reuse it.
     */
    private Proxy proxy = null;

    /**
     * Running total of bytes written, summed from progress messages on the handler thread and
     * reset to zero when the dialog is dismissed.
     */
    private int downloadedBytes = 0;
    private boolean showProgress = false;
    /**
     * Starts true; cancel or error sets it false, so later downloads on the same instance stop
     * after their first read unless setKeepDownloading(true) is called.
     */
    private boolean keepDownloading = true;

    public ApkDownloader(Context context, boolean showProgress) {
        super();
        this.mContext = context;
        this.showProgress = showProgress;
        // Runs on every construction and replaces the process-wide default HostnameVerifier.
        setupHostnameVerifier();
    }

    /**
     * @param progressMessage , 下载进度提示信息
     * @param downloadUrl    , apk 下载地址
     * @param tmpPath        , 下载到本地的 apk 路径
     */
    public void download(final CharSequence progressMessage,
                         final String downloadUrl, final String tmpPath) {
        // With showProgress false no dialog is built, and doDownload also skips its max and
        // progress messages, so the handler never reaches progressDialog for them.
        if (showProgress) {
            progressDialog = DialogUtils.createProgressDialog(mContext, "",
                    progressMessage, true, new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            // The dialog's cancel listener and its cancel button post the same
                            // STATUS_CANCEL message, so either path dismisses the dialog and stops
                            // the read loop.
                            Message message = new Message();
                            message.what = STATUS_CANCEL;
                            message.obj = tmpPath;
                            mHandler.sendMessage(message);
                        }
                    }, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Logger.errorObject(this, "##############onClick################");
                            Message message = new Message();
                            message.what = STATUS_CANCEL;
                            message.obj = tmpPath;
                            mHandler.sendMessage(message);
                        }
                    });
            // Back presses and outside touches no longer cancel the dialog, which leaves the
            // cancel button as the user's way to stop.
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }

        Thread downThread = new Thread(new Runnable() {
            @Override
            public void run() {
                // A download stopped by cancel also returns false, so STATUS_CANCEL is followed by
                // DOWNLOAD_STATUS_ERROR and its toast.
                if (tryDownload(mContext, downloadUrl, tmpPath)) {
                    Message message = new Message();
                    message.what = STATUS_SUCCESS;
                    message.obj = tmpPath;
                    mHandler.sendMessage(message);
                } else {
                    Message message = new Message();
                    message.what = DOWNLOAD_STATUS_ERROR;
                    message.obj = tmpPath;
                    mHandler.sendMessage(message);
                }
            }
        });
        downThread.start();
    }

    // 下载出现异常时当成失败处理
    public boolean tryDownload(Context context, String downloadUrl, String tmpPath) {
        boolean result = false;

        try {
            result = doDownload(context, downloadUrl, tmpPath);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void setupProxy() {
        ConnectivityManager cm = (ConnectivityManager) mContext
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo ni = cm.getActiveNetworkInfo();

        // Only a mobile connection picks up the system's default proxy; on other network types the
        // proxy field is left as it was.
        if (null != ni && ni.isAvailable()
                && ConnectivityManager.TYPE_MOBILE == ni.getType()) {
            String host = android.net.Proxy.getDefaultHost();
            int port = android.net.Proxy.getDefaultPort();
            // getDefaultHost returns null when no proxy is configured, and then no Proxy is built.
            if (host != null) {
                InetSocketAddress address = new InetSocketAddress(host, port);
                proxy = new Proxy(Proxy.Type.HTTP, address);
            }
        }
    }

    /**
     * Runs on the constructing thread's looper, so dialog updates, toasts and the install all
     * happen there; the try below also absorbs failures such as a progress message arriving after
     * dismissDialog has nulled progressDialog.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case STATUS_PROGRESS:
                        // arg2 carries the chunk size, e.g. reads of 1024, 1024 and 512 bytes
                        // leave downloadedBytes at 2560.
                        downloadedBytes += msg.arg2;
                        progressDialog.setProgress(downloadedBytes);
                        break;

                    case STATUS_SUCCESS:
                        dismissDialog();
                        String tmpPath = (String) msg.obj;
                        // msg.obj is the tmpPath the worker wrote to.
                        VersionUpdater.installApk(
                                mContext, new File(tmpPath));
                        break;

                    case DOWNLOAD_STATUS_ERROR:
                        dismissDialog();
                        Toast.makeText(mContext, R.string.download_error, Toast.LENGTH_LONG)
                                .show();
                        // Clearing the flag also stops the read loop if it is still running.
                        setKeepDownloading(false);

                        break;
                    case STATUS_CANCEL:
                        dismissDialog();
                        setKeepDownloading(false);

                        break;
                    case STATUS_SET_MAX:
                        // contentLength was assigned before this message was posted; a -1 length
                        // reaches the dialog unchanged.
                        progressDialog.setMax(contentLength);
                        break;
                    default:
                        break;
                }
                super.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    /**
     * https 的主机名校验交给原有的默认校验器
     */
    private void setupHostnameVerifier() {
        final HostnameVerifier defaultVerifier = HttpsURLConnection.getDefaultHostnameVerifier();
        HttpsURLConnection
                .setDefaultHostnameVerifier(new HostnameVerifier() {
                    public boolean verify(String hostname, SSLSession session) {
                        return defaultVerifier.verify(hostname, session);
                    }
                });
    }

    /**
     * Opens the connection, through the proxy if one is set, streams the body into tmpPath in 1
     * KiB chunks while posting progress, and returns true only if the stream ended without a
     * cancel; an IOException returns false after a storage permission request.
     */
    public boolean doDownload(final Context context, String downloadUrl, String tmpPath) {
        URL url;
        HttpURLConnection connection = null;
        InputStream is = null;
        FileOutputStream fileOutputStream = null;
        // setupProxy sits outside the try, so its failures propagate to tryDownload instead of
        // triggering the permission request.
        setupProxy();
        try {
            url = new URL(downloadUrl);
            if (proxy != null) {
                connection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            connection.setConnectTimeout(connectTimeout);
            connection.setReadTimeout(readTimeout);
            connection.setDoInput(true);
            contentLength = connection.getContentLength();
            connection.connect();
            is = connection.getInputStream();

            File file = new File(tmpPath);
            Logger.errorObject(this, "apk path:" + tmpPath);
            // createNewFile leaves an existing file in place, and FileOutputStream then truncates
            // it, so an older file at the same path is overwritten.
            file.createNewFile();
            fileOutputStream = new FileOutputStream(file);

            if (showProgress) {
                Message message = new Message();
                message.what = STATUS_SET_MAX;
                mHandler.sendMessage(message);
            }

            byte[] buffer = new byte[1024];
            int len = 0;

            // read runs before the flag check, so after a cancel one more chunk is read but not
            // written; read returns -1 at the end of the stream.
            while ((len = is.read(buffer)) > 0 && isKeepDownloading()) {
                fileOutputStream.write(buffer, 0, len);
                if (showProgress) {
                    Message message = new Message();
                    message.what = STATUS_PROGRESS;
                    message.arg2 = len;
                    mHandler.sendMessage(message);
                }
            }
            // A cancel yields false and leaves a partial file at tmpPath; VersionUpdater runs
            // isValidApkFile on a cached file before reusing it.
            return isKeepDownloading();
        } catch (IOException e) {

            // Any IOException, a network failure included, leads to a WRITE_EXTERNAL_STORAGE
            // request with request code 1 on the activity ActivityHelper finds for context, and
            // the method then returns false.
            e.printStackTrace();
            // 写文件失败时申请存储权限
            ThreadUtil.getInstance().runInBackground(new Runnable() {
                @Override
                public void run() {
                    List<String> needPermissionList = new ArrayList<>();
                    needPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    String[] permissions = needPermissionList.toArray(new String[needPermissionList.size()]);
                    ActivityCompat.requestPermissions(ActivityHelper.findActivity(context),permissions,1);
                }
            });
        } finally {
            // Both streams are closed whether the download finished, was cancelled or failed.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fileOutputStream != null) {
                try {
                    fileOutputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    private void dismissDialog() {
        try {
            // Nulling the dialog makes later calls no-ops, so a second outcome arriving after the
            // dialog is gone changes nothing here.
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
                downloadedBytes = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isKeepDownloading() {
        return keepDownloading;
    }

    public void setKeepDownloading(boolean keepDownloading) {
        this.keepDownloading = keepDownloading;
    }
}
