// Stand-in for maning's InstallUtils: downloads an APK with OkHttp and hands it to the system installer.
package com.maning.updatelibrary;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class InstallUtils {

    public interface DownloadCallBack {
        void onStart();

        void onComplete(String path);

        void onLoading(long total, long current);

        void onFail(Exception e);

        void cancle();
    }

    public interface InstallPermissionCallBack {
        void onGranted();

        void onDenied();
    }

    public interface InstallCallBack {
        void onSuccess();

        void onFail(Exception e);
    }

    private static Call running;
    private static DownloadCallBack runningCallBack;

    private final Context context;
    private String apkUrl;
    private DownloadCallBack callBack;

    private InstallUtils(Context context) {
        this.context = context;
    }

    public static InstallUtils with(Context context) {
        return new InstallUtils(context);
    }

    public InstallUtils setApkUrl(String apkUrl) {
        this.apkUrl = apkUrl;
        return this;
    }

    public InstallUtils setCallBack(DownloadCallBack callBack) {
        this.callBack = callBack;
        return this;
    }

    /** Downloads into files/update.apk; callbacks run on the main thread and stop once cancelled. */
    public void startDownload() {
        final DownloadCallBack cb = callBack;
        final File file = new File(context.getFilesDir(), "update.apk");
        final Call call = new OkHttpClient().newCall(new Request.Builder().url(apkUrl).build());
        final Handler main = new Handler(Looper.getMainLooper());
        running = call;
        runningCallBack = cb;
        main.post(() -> {
            if (!call.isCanceled()) cb.onStart();
        });
        call.enqueue(new Callback() {
            private void post(Runnable r) {
                main.post(() -> {
                    if (!call.isCanceled()) r.run();
                });
            }

            @Override
            public void onFailure(Call c, IOException e) {
                post(() -> cb.onFail(e));
            }

            @Override
            public void onResponse(Call c, Response response) {
                try (ResponseBody body = response.body(); OutputStream out = new FileOutputStream(file)) {
                    if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                    long total = body.contentLength();
                    long current = 0;
                    InputStream in = body.byteStream();
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        out.write(buf, 0, n);
                        current += n;
                        final long now = current;
                        post(() -> cb.onLoading(total, now));
                    }
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                }
                post(() -> cb.onComplete(file.getPath()));
            }
        });
    }

    public static void cancleDownload() {
        Call call = running;
        DownloadCallBack cb = runningCallBack;
        running = null;
        runningCallBack = null;
        if (call != null) call.cancel();
        if (cb != null) cb.cancle();
    }

    public static void checkInstallPermission(Activity activity, InstallPermissionCallBack callBack) {
        if (Build.VERSION.SDK_INT < 26 || activity.getPackageManager().canRequestPackageInstalls()) {
            callBack.onGranted();
        } else {
            callBack.onDenied();
        }
    }

    public static void openInstallPermissionSetting(Activity activity, InstallPermissionCallBack callBack) {
        activity.startActivity(new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                Uri.parse("package:" + activity.getPackageName())));
        // The check runs straight after the settings screen is launched, before the user can act,
        // so with the permission off it gives onDenied; the library reports only once the user
        // comes back from that screen.
        checkInstallPermission(activity, callBack);
    }

    public static void installAPK(Activity activity, String path, InstallCallBack callBack) {
        try {
            File file = new File(path);
            if (!file.exists()) throw new FileNotFoundException(path);
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            activity.startActivity(intent);
        } catch (Exception e) {
            callBack.onFail(e);
            return;
        }
        callBack.onSuccess();
    }
}
