/*
 * Hosts the five bottom tabs of the home screen and keeps one fragment per tab in R.id.fl_text,
 * switching among them with hide/show transactions in setTable. onCreate runs layout, view lookup,
 * listeners and data loading in that order. initData picks the first tab, shows the supervise tab
 * only for role "2" and starts an update check. That check runs getVersion, then downloadTips,
 * download and install, with a progress dialog whose fields dialogShow and the download callbacks
 * share. The activity also follows HomeEvent on EventBus, reloads login fields from
 * SharedPreferences on resume, and quits on a second back press within two seconds.
 */
package net.nordazo.tourism.activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.maps.MapsInitializer;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.util.BaseDialog;
import com.maning.updatelibrary.InstallUtils;

import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.fragment.HomeFragment;
import net.nordazo.tourism.fragment.InformationFragment;
import net.nordazo.tourism.fragment.MineFragment;
import net.nordazo.tourism.fragment.MomentFragment;
import net.nordazo.tourism.fragment.SuperviseFragment;
import net.nordazo.tourism.model.HomeEvent;
import net.nordazo.tourism.model.VersionData;
import net.nordazo.tourism.model.WeatherShow;
import net.nordazo.tourism.utils.ActivityUtils;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.Logger;
import net.nordazo.tourism.utils.NoProgressGetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 登录后首页
 */
public class HomeActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always shows the toast.
     */
    private long exitTime;
    /**
     * fragment管理器
     */
    private FragmentManager fragmentManager;
    /**
     * 首页fragment
     */
    private HomeFragment homeFragment;
    /**
     * 资讯fragment
     */
    private InformationFragment infoFragment;
    /**
     * 监管fragment
     */
    private SuperviseFragment superviseFragment;
    /**
     * 时刻fragment
     */
    private MomentFragment momentFragment;
    /**
     * 我的fragment
     */
    private MineFragment mineFragment;
    /**
     * 首页
     */
    private LinearLayout ll_home;
    /**
     * Icon and label of the home tab; setTable swaps the icon to its "_s" variant and the label
     * colour when the tab is selected. The other tabs' icon/label pairs below work the same way.
     */
    private ImageView iv_home;
    private TextView tv_home;
    /**
     * 资讯
     */
    private LinearLayout ll_news;
    private ImageView iv_news;
    private TextView tv_news;
    /**
     * 监管
     */
    private LinearLayout ll_supervise;
    private ImageView iv_supervise;
    private TextView tv_supervise;
    /**
     * 时刻
     */
    private LinearLayout ll_moment;
    private ImageView iv_moment;
    private TextView tv_moment;
    /**
     * 我的
     */
    private LinearLayout ll_mine;
    private ImageView iv_mine;
    private TextView tv_mine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initUI, because initUI looks up its views. initData comes
        // last because setTable needs both fragmentManager and those views.
        setContentView(bindLayout());
        // Registers this activity in the shared list that ActivityUtils.removeAll later closes on
        // a double back press.
        ActivityUtils.add(this);
        initUI();
        initEvent();
        initData();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refills the static login fields whenever either the user id or the password is empty.
        // Any key missing from the "Tourism" preferences becomes "", not null.
        if (TextUtils.isEmpty(Common.u_id) || TextUtils.isEmpty(Common.pwd)) {
            SharedPreferences sp = getSharedPreferences("Tourism", Context.MODE_PRIVATE);
            Common.pwd = sp.getString("password", "");
            Common.u_id = sp.getString("u_id", "");
            Common.role_id = sp.getString("role_id", "");
            Common.phone = sp.getString("phone","");
            Logger.e("onResume", Common.u_id);
        }
    }

    public int bindLayout() {
        return R.layout.activity_home;
    }

    public void initUI() {
        // Registration here is paired with the unregister in onDestroy. Without it,
        // onEventMainThread never receives HomeEvent.
        EventBus.getDefault().register(this);
        fragmentManager = getSupportFragmentManager();
        // After a recreation the manager has brought the tabs back: take those instead of adding new ones
        for (Fragment f : fragmentManager.getFragments()) {
            if (f instanceof HomeFragment) homeFragment = (HomeFragment) f;
            if (f instanceof InformationFragment) infoFragment = (InformationFragment) f;
            if (f instanceof SuperviseFragment) superviseFragment = (SuperviseFragment) f;
            if (f instanceof MomentFragment) momentFragment = (MomentFragment) f;
            if (f instanceof MineFragment) mineFragment = (MineFragment) f;
        }
        ll_home = findViewById(R.id.ll_home);
        iv_home = findViewById(R.id.iv_home);
        tv_home = findViewById(R.id.tv_home);
        ll_news = findViewById(R.id.ll_news);
        iv_news = findViewById(R.id.iv_news);
        tv_news = findViewById(R.id.tv_news);
        ll_supervise = findViewById(R.id.ll_supervise);
        iv_supervise = findViewById(R.id.iv_supervise);
        tv_supervise = findViewById(R.id.tv_supervise);
        ll_moment = findViewById(R.id.ll_moment);
        iv_moment = findViewById(R.id.iv_moment);
        tv_moment = findViewById(R.id.tv_moment);
        ll_mine = findViewById(R.id.ll_mine);
        iv_mine = findViewById(R.id.iv_mine);
        tv_mine = findViewById(R.id.tv_mine);
    }

    public void initEvent() {
        // Passes true to both the privacy-shown flags and the privacy-agreed flag, marking the map
        // SDK's privacy prompt as shown and accepted.
        MapsInitializer.updatePrivacyShow(this, true, true);
        MapsInitializer.updatePrivacyAgree(this, true);

        // This activity is the one listener for all five tabs; onClick routes each by view id.
        ll_news.setOnClickListener(this);
        ll_home.setOnClickListener(this);
        ll_supervise.setOnClickListener(this);
        ll_moment.setOnClickListener(this);
        ll_mine.setOnClickListener(this);
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            // 判断， 如果点击的时间和按下的时间没有超过两秒钟的话，弹出退出，
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(getApplicationContext(), "再按一次退出亳州旅游", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                finish();
                // finish closes this screen, and removeAll closes every other activity registered
                // through ActivityUtils.add.
                ActivityUtils.removeAll();
            }
            // Consuming the key stops the default back handling, so a single press never closes
            // the screen.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void initData() {
        String type = getIntent().getStringExtra("type");
        // Only the exact string "1" opens the complete-profile dialog; a missing extra gives null
        // and is skipped.
        if (type != null && type.equals("1")) {
            complete();
        }

        SharedPreferences sp = getSharedPreferences("Tourism", Context.MODE_PRIVATE);
        // Reads role_id from preferences instead of trusting the static field. The "" default
        // keeps the equals call below from meeting null.
        Common.role_id = sp.getString("role_id", "");
        if (Common.role_id.equals("2")) {
            ll_supervise.setVisibility(View.VISIBLE);
        } else {
            ll_supervise.setVisibility(View.GONE);
        }

        // Home is always selected first. With "mine" set to 1 the Mine tab replaces it, but if
        // setTable(5) returns early before login, Home stays shown.
        setTable(1);
        getVersion();
        int mine = getIntent().getIntExtra("mine", 0);
        if (mine == 1) {
            setTable(5);
        }
    }

    @Override
    public void onClick(View view) {
        // Maps each bottom tab to its index in setTable: 1 home, 2 news, 3 supervise, 4 moment, 5
        // mine.
        switch (view.getId()) {
            case R.id.ll_home:
                setTable(1);
                break;
            case R.id.ll_news:
                setTable(2);
                break;
            case R.id.ll_supervise:
                setTable(3);
                break;
            case R.id.ll_moment:
                setTable(4);
                break;
            case R.id.ll_mine:
                setTable(5);
                break;
            default:
                break;
        }
    }

    public void complete() {
        // The confirm and cancel handlers read this local dialog, so both listeners must be
        // attached before show.
        Dialog dialog = new Dialog(HomeActivity.this);
        View view = LayoutInflater.from(this).inflate(R.layout.person_dialog, null);
        TextView tv_confirm = view.findViewById(R.id.tv_confirm);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HomeActivity.this, PersonCenterActivity.class);
                startActivity(intent);
                if (dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams
                (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(view, layoutParams);
        // Both outside taps and back are disabled, so the dialog closes only through the cancel or
        // confirm button.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(HomeEvent event) {
        // Only a weather value of 1 acts: it moves to the news tab, then posts WeatherShow.
        if (event.getWeather() == 1) {
            setTable(2);
            // Posted sticky because the commit in setTable runs later, so a newly added
            // InformationFragment that registers afterwards still gets the last WeatherShow.
            EventBus.getDefault().postSticky(new WeatherShow());
        }
    }

    protected void onDestroy() {
        super.onDestroy();
        // Undoes the register in initUI so EventBus holds no reference to the destroyed activity.
        EventBus.getDefault().unregister(this);
        BaseDialog.unload();
    }

    /**
     * 获取当前应用版本号
     *
     * @return int
     */
    private int packageCode() {
        PackageManager manager = getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(getPackageName(), 0);
            // Stays 0 if the package lookup throws, and then any positive server version counts as
            // newer.
            code = info.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    /**
     * 获取版本号
     */
    private void getVersion() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                Gson gson = new Gson();
                VersionData getData = gson.fromJson(data, VersionData.class);
                // Only status 1 is acted on. Example: the installed versionCode is 12 and the
                // server sends "13", so 12 < 13 and the update prompt opens; for "12" nothing
                // happens.
                if (getData.getStatus() == 1) {
                    if (packageCode() < Integer.parseInt(getData.getResult().getVersion())) {
                        downloadTips(getData.getResult().getUrl());
                    }
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                // Request failures only show the error text as a toast; the app keeps running on
                // the current version.
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // The "type" value 2 is sent as a query parameter to the version-check endpoint.
        map.put("type", "2");
        getUtil.Get("/Index/checkVersion", map);
    }

    //下载apk
    private void download(String url) {
        // Flow: onStart opens the progress dialog, onLoading updates it, and onComplete closes it
        // and checks install permission. A denial offers a way to the settings screen; once
        // granted, install runs with the downloaded file path.
        InstallUtils.with(this)
                .setApkUrl(url)
                .setCallBack(new InstallUtils.DownloadCallBack() {
                    @Override
                    public void onStart() {
                        dialogShow();
                    }

                    @Override
                    public void onComplete(String path) {
                        // dialog is the field set by dialogShow; the null check covers a callback
                        // that arrives before onStart created it.
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        InstallUtils.checkInstallPermission(HomeActivity.this, new InstallUtils.InstallPermissionCallBack() {
                            @Override
                            public void onGranted() {
                                install(path);
                            }

                            @Override
                            public void onDenied() {
                                // When permission is missing, a prompt lets the user open the
                                // install-permission setting; cancel just leaves the downloaded
                                // file uninstalled.
                                AlertDialog alertDialog = new AlertDialog.Builder(HomeActivity.this)
                                        .setTitle("温馨提示")
                                        .setMessage("必须授权才能安装APK，请设置允许安装")
                                        .setNegativeButton("取消", null)
                                        .setPositiveButton("设置", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                InstallUtils.openInstallPermissionSetting(HomeActivity.this, new InstallUtils.InstallPermissionCallBack() {
                                                    @Override
                                                    public void onGranted() {
                                                        install(path);
                                                    }

                                                    @Override
                                                    public void onDenied() {
                                                        ToastUtils.show("没有安装权限！");
                                                    }
                                                });
                                            }
                                        }).create();
                                alertDialog.show();
                            }
                        });
                    }

                    @Override
                    public void onLoading(long total, long current) {
                        // The product is computed in long before the cast. Example: current 500000
                        // of total 2000000 gives 100*500000/2000000 = 25 and shows "25%". A total
                        // of 0 or less shows 0 instead of dividing by zero.
                        int progress = total > 0 ? (int) ((100 * current) / total) : 0;
                        // Writes into the views dialogShow created, so it relies on onStart having
                        // run first.
                        mProgressBar.setProgress(progress);
                        tv_percent.setText(progress + "%");
                    }

                    @Override
                    public void onFail(Exception e) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        ToastUtils.show("下载失败");
                    }

                    @Override
                    public void cancle() {
                        // Cancel from the library stops the transfer and closes the progress
                        // dialog, the same as the dialog's own cancel button.
                        InstallUtils.cancleDownload();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                })
                .startDownload();
    }

    //安装 apk
    private void install(String path) {
        // Shows a toast with the result; nothing else depends on the outcome.
        InstallUtils.installAPK(HomeActivity.this, path, new InstallUtils.InstallCallBack() {
            @Override
            public void onSuccess() {
                ToastUtils.show("安装成功");
            }

            @Override
            public void onFail(Exception e) {
                ToastUtils.show("安装异常");
            }
        });
    }

    /**
     * The progress bar, percent label and dialog are set in dialogShow and read by the download
     * callbacks; each new download replaces all three.
     */
    private ProgressBar mProgressBar;
    private TextView tv_percent;
    private Dialog dialog;

    private void dialogShow() {
        dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.progress_dialog, null);
        mProgressBar = view.findViewById(R.id.mProgressBar);
        tv_percent = view.findViewById(R.id.tv_percent);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling here stops the download, so no later onComplete or install follows.
                InstallUtils.cancleDownload();
                if (dialog != null) {
                    dialog.dismiss();
                }
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void downloadTips(String path) {
        // A local dialog, separate from the progress dialog field, so closing it does not touch
        // the download UI.
        Dialog download_dialog = new Dialog(this);
        View view = getLayoutInflater().inflate(R.layout.download_tips_dialog, null);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        TextView tv_download = view.findViewById(R.id.tv_download);
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                download_dialog.dismiss();
            }
        });
        tv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The prompt closes before download starts; the server path is relative and gets
                // Common.imgUri prepended.
                download_dialog.dismiss();
                download(Common.imgUri + path);
            }
        });
        download_dialog.setContentView(view);
        download_dialog.show();
    }

    /**
     * 切换底部标签页
     */
    private void setTable(int i) {
        // Each call opens a new transaction that first hides every existing tab, then adds the
        // chosen fragment on first use or shows the cached one.
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        hideFragments(transaction);
        switch (i) {
            // Selected tab styling: home_select background, "_s" icon and white text. Every other
            // tab gets a white background, the plain icon and home_text text.
            case 1://首页
                if (homeFragment == null) {
                    homeFragment = new HomeFragment();
                    transaction.add(R.id.fl_text, homeFragment);
                } else {
                    transaction.show(homeFragment);
                }

                ll_home.setBackgroundColor(getResources().getColor(R.color.home_select));
                ll_news.setBackgroundColor(getResources().getColor(R.color.white));
                ll_supervise.setBackgroundColor(getResources().getColor(R.color.white));
                ll_moment.setBackgroundColor(getResources().getColor(R.color.white));
                ll_mine.setBackgroundColor(getResources().getColor(R.color.white));

                iv_home.setImageResource(R.mipmap.home_page_s);
                iv_news.setImageResource(R.mipmap.home_news);
                iv_supervise.setImageResource(R.mipmap.home_supervise);
                iv_moment.setImageResource(R.mipmap.home_moment);
                iv_mine.setImageResource(R.mipmap.home_mine);

                tv_home.setTextColor(getResources().getColor(R.color.white));
                tv_news.setTextColor(getResources().getColor(R.color.home_text));
                tv_supervise.setTextColor(getResources().getColor(R.color.home_text));
                tv_moment.setTextColor(getResources().getColor(R.color.home_text));
                tv_mine.setTextColor(getResources().getColor(R.color.home_text));
                break;
            case 2://资讯
                if (infoFragment == null) {
                    infoFragment = new InformationFragment();
                    transaction.add(R.id.fl_text, infoFragment);
                } else {
                    transaction.show(infoFragment);
                }
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_news.setBackgroundColor(getResources().getColor(R.color.home_select));
                ll_supervise.setBackgroundColor(getResources().getColor(R.color.white));
                ll_moment.setBackgroundColor(getResources().getColor(R.color.white));
                ll_mine.setBackgroundColor(getResources().getColor(R.color.white));

                iv_home.setImageResource(R.mipmap.home_page);
                iv_news.setImageResource(R.mipmap.home_news_s);
                iv_supervise.setImageResource(R.mipmap.home_supervise);
                iv_moment.setImageResource(R.mipmap.home_moment);
                iv_mine.setImageResource(R.mipmap.home_mine);

                tv_home.setTextColor(getResources().getColor(R.color.home_text));
                tv_news.setTextColor(getResources().getColor(R.color.white));
                tv_supervise.setTextColor(getResources().getColor(R.color.home_text));
                tv_moment.setTextColor(getResources().getColor(R.color.home_text));
                tv_mine.setTextColor(getResources().getColor(R.color.home_text));
                break;
            case 3://监管
                if (superviseFragment == null) {
                    superviseFragment = new SuperviseFragment();
                    transaction.add(R.id.fl_text, superviseFragment);
                } else {
                    transaction.show(superviseFragment);
                }
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_news.setBackgroundColor(getResources().getColor(R.color.white));
                ll_supervise.setBackgroundColor(getResources().getColor(R.color.home_select));
                ll_moment.setBackgroundColor(getResources().getColor(R.color.white));
                ll_mine.setBackgroundColor(getResources().getColor(R.color.white));

                iv_home.setImageResource(R.mipmap.home_page);
                iv_news.setImageResource(R.mipmap.home_news);
                iv_supervise.setImageResource(R.mipmap.home_supervise_s);
                iv_moment.setImageResource(R.mipmap.home_moment);
                iv_mine.setImageResource(R.mipmap.home_mine);

                tv_home.setTextColor(getResources().getColor(R.color.home_text));
                tv_news.setTextColor(getResources().getColor(R.color.home_text));
                tv_supervise.setTextColor(getResources().getColor(R.color.white));

                tv_moment.setTextColor(getResources().getColor(R.color.home_text));
                tv_mine.setTextColor(getResources().getColor(R.color.home_text));
                break;
            case 4://时刻
                if (momentFragment == null) {
                    momentFragment = new MomentFragment();
                    transaction.add(R.id.fl_text, momentFragment);
                } else {
                    transaction.show(momentFragment);
                }
                ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                ll_news.setBackgroundColor(getResources().getColor(R.color.white));
                ll_supervise.setBackgroundColor(getResources().getColor(R.color.white));
                ll_moment.setBackgroundColor(getResources().getColor(R.color.home_select));
                ll_mine.setBackgroundColor(getResources().getColor(R.color.white));

                iv_home.setImageResource(R.mipmap.home_page);
                iv_news.setImageResource(R.mipmap.home_news);
                iv_supervise.setImageResource(R.mipmap.home_supervise);
                iv_moment.setImageResource(R.mipmap.home_moment_s);
                iv_mine.setImageResource(R.mipmap.home_mine);

                tv_home.setTextColor(getResources().getColor(R.color.home_text));
                tv_news.setTextColor(getResources().getColor(R.color.home_text));
                tv_supervise.setTextColor(getResources().getColor(R.color.home_text));
                tv_moment.setTextColor(getResources().getColor(R.color.white));
                tv_mine.setTextColor(getResources().getColor(R.color.home_text));
                break;
            case 5://我的
                // The Mine tab opens only when goLogin returns false. Otherwise the method returns
                // without commit, so the pending hides are dropped and the current tab stays
                // visible and highlighted.
                if (!Common.goLogin(HomeActivity.this)) {
                    if (mineFragment == null) {
                        mineFragment = new MineFragment();
                        transaction.add(R.id.fl_text, mineFragment);
                    } else {
                        transaction.show(mineFragment);
                    }
                    ll_home.setBackgroundColor(getResources().getColor(R.color.white));
                    ll_news.setBackgroundColor(getResources().getColor(R.color.white));
                    ll_supervise.setBackgroundColor(getResources().getColor(R.color.white));
                    ll_moment.setBackgroundColor(getResources().getColor(R.color.white));
                    ll_mine.setBackgroundColor(getResources().getColor(R.color.home_select));

                    iv_home.setImageResource(R.mipmap.home_page);
                    iv_news.setImageResource(R.mipmap.home_news);
                    iv_supervise.setImageResource(R.mipmap.home_supervise);
                    iv_moment.setImageResource(R.mipmap.home_moment);
                    iv_mine.setImageResource(R.mipmap.home_mine_s);

                    tv_home.setTextColor(getResources().getColor(R.color.home_text));
                    tv_news.setTextColor(getResources().getColor(R.color.home_text));
                    tv_supervise.setTextColor(getResources().getColor(R.color.home_text));
                    tv_moment.setTextColor(getResources().getColor(R.color.home_text));
                    tv_mine.setTextColor(getResources().getColor(R.color.white));
                    break;
                }
                // 未登录时不提交切换
                return;
            // Any other index commits only the hides, which leaves the container with no visible
            // tab.
            default:
                break;
        }
        // The fade applies to the hides and shows in this same transaction.
        transaction.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
        transaction.commit();
    }

    /**
     * 隐藏所有已添加的fragment
     */
    private void hideFragments(FragmentTransaction transaction) {
        // Null fields are tabs never added yet, so there is nothing to hide for them; restored
        // fragments found in initUI are hidden like new ones.
        if (homeFragment != null) {
            transaction.hide(homeFragment);
        }
        if (infoFragment != null) {
            transaction.hide(infoFragment);
        }
        if (superviseFragment != null) {
            transaction.hide(superviseFragment);
        }
        if (momentFragment != null) {
            transaction.hide(momentFragment);
        }
        if (mineFragment != null) {
            transaction.hide(mineFragment);
        }
    }
}
