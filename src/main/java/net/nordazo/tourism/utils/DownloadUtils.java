/*
 * Downloads an APK from a URL with the install library and carries it through to installation. The
 * constructor starts the download at once, and onStart builds a progress dialog whose bar and
 * percent label onLoading updates. On completion the dialog closes and the install permission is
 * checked: if granted the APK is installed, otherwise a prompt leads to the permission settings. A
 * successful install closes every activity registered in ActivityUtils. A failed install offers to
 * open the same URL in a browser.
 */
package net.nordazo.tourism.utils;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;
import com.maning.updatelibrary.InstallUtils;

import net.nordazo.tourism.R;
import net.nordazo.tourism.activity.HomeActivity;

public class DownloadUtils {

    private final HomeActivity activity;
    private final String url;
    /**
     * These three are filled in by dialogShow when the download starts; onLoading writes to the
     * views it created, and the other callbacks check messageDialog for null before dismissing it.
     */
    private MessageDialog messageDialog;
    private ProgressBar mProgressBar;
    private TextView tvPercent;

    public DownloadUtils(HomeActivity activity, String url) {
        this.activity = activity;
        this.url = url;
        // The download begins inside the constructor, so creating an instance is what starts it.
        download(url);
    }

    private void download(String url) {

        InstallUtils.with(activity)
                //必须-下载地址
                .setApkUrl(url)
                //非必须-下载回调
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        //下载开始 显示进度框
                        dialogShow();
                    }

                    @Override
                    public void onComplete(String path) {
                        //下载完成 隐藏进度框
                        if (messageDialog != null) messageDialog.doDismiss();
                        // The downloaded file's path is passed on, and the permission check comes
                        // before any install attempt.
                        applyPermission(path);
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        //下载中
                        int percent = total > 0 ? (int) (100L * current / total) : 0;
                        // Percent is 100*current/total in long arithmetic: 3,000 of 12,000 bytes
                        // gives 25. A total of zero or less gives 0 instead of dividing by zero.
                        mProgressBar.setProgress(percent);
                        tvPercent.setText(percent + "%");
                    }

                    @Override
                    public void onFail(Exception e) {
                        //下载失败
                        if (messageDialog != null) messageDialog.doDismiss();
                        ToastUtils.show("下载失败");
                    }

                    @Override
                    public void cancle() {
                        //下载取消
                        InstallUtils.cancleDownload();
                        // Stops the library's download and closes the progress dialog if one was
                        // shown.
                        if (messageDialog != null) messageDialog.doDismiss();
                    }
                })
                //开始下载
                .startDownload();
    }


    private void openPermission(String path) {
        // Reached only when the check in applyPermission is denied. The settings button opens the
        // system install-permission screen, where granting leads to install and denial shows a
        // toast.
        MessageDialog.show(activity,"温馨提示", "必须授权才能安装APK，请设置允许安装", "设置", "取消")
                .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        InstallUtils.openInstallPermissionSetting(activity, new InstallUtils.InstallPermissionCallBack() {
                            @Override
                            public void onGranted() {
                                //去安装APK
                                install(path);
                            }

                            @Override
                            public void onDenied() {
                                //权限被拒绝
                                ToastUtils.show("没有安装权限！");
                            }
                        });

                        return false;
                    }
                });
    }

    private void applyPermission(String path) {
        // Asks the library whether this app may install packages before handing the path to
        // install.
        InstallUtils.checkInstallPermission(activity, new InstallUtils.InstallPermissionCallBack() {
            @Override
            public void onGranted() {
                //去安装APK
                install(path);
            }

            @Override
            public void onDenied() {
                //如果没有授予权限，就去提示用户去设置
                openPermission(path);
            }
        });
    }

    private void install(String path) {
        InstallUtils.installAPK(activity, path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                //安装成功后关闭所有页面
                ActivityUtils.removeAll();
            }

            @Override
            public void onFail(Exception e) {
                MessageDialog.show(activity,"安装异常", "去浏览器下载安装？", "确定", "取消")
                        .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                            @Override
                            public boolean onClick(BaseDialog baseDialog, View v) {
                                // Falls back to the URL given to the constructor, opened through
                                // ACTION_VIEW.
                                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                                activity.startActivity(browserIntent);
                                return false;
                            }
                        });
            }
        });
    }

    private void dialogShow() {
        // The layout is inflated without a parent, so its layout params are set by hand to full
        // width and wrap height before it becomes the dialog's custom view.
        View view = activity.getLayoutInflater().inflate(R.layout.download_progress_dialog, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        view.setLayoutParams(params);
        mProgressBar = view.findViewById(R.id.mProgressBar);
        tvPercent = view.findViewById(R.id.tv_percent);

        messageDialog = MessageDialog.show(activity,"提示", "正在加载数字文旅模块", "取消")
                .setCustomView(view).setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        // The dialog's single button cancels the download through the library.
                        InstallUtils.cancleDownload();
                        return false;
                    }
                });
    }



}
