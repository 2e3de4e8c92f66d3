/*
 * Runs account cancellation as a guarded two-step flow. On entry a warning dialog is shown, and
 * choosing cancel closes the screen. The user then requests an SMS code for a phone number, which
 * starts a 60-second countdown on the code button, and submits the code after a second
 * confirmation. The cancel request sends the phone number, the member id from Common and the code.
 * On success it clears the stored credentials in both SharedPreferences and Common's static
 * fields, then opens the login screen.
 */
package net.nordazo.tourism.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialog.interfaces.OnDialogButtonClickListener;
import com.kongzue.dialog.util.BaseDialog;
import com.kongzue.dialog.v3.MessageDialog;

import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.RegisterData;
import net.nordazo.tourism.utils.BaseActivity;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.KeyboardUtils;
import net.nordazo.tourism.utils.NoProgressPostUtil;

public class WriteOffActivity extends BaseActivity {

    private EditText et_phone, et_code;
    private TextView tv_code;
    private LinearLayout ll_submit, ll_code;
    /**
     * Holds at most one running countdown; a successful code request cancels any previous one, and
     * onDestroy cancels it so ticks stop touching views after the screen closes.
     */
    private TimeCount timeCount;

    @Override
    public int bindLayout() {
        return R.layout.activity_write_off;
    }

    @Override
    public void initUi() {
        LinearLayout ll_title_go_back = findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before finishing so it does not stay open over the previous
                // screen.
                KeyboardUtils.hideKeyboard(et_phone);
                finish();
            }
        });

        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText("注销账号");

        et_phone = findViewById(R.id.et_phone);
        et_code = findViewById(R.id.et_code);
        ll_code = findViewById(R.id.ll_code);
        tv_code = findViewById(R.id.tv_code);
        ll_submit = findViewById(R.id.ll_submit);
    }

    @Override
    public void initEvent() {
        ll_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Accepts a trimmed phone length from 5 to 11 characters, for example a
                // 3-character entry or a 12-character entry is rejected; submit applies the same
                // check before it checks the code.
                if (et_phone.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入手机号");
                } else if (et_phone.getText().toString().trim().length() > 11 || et_phone.getText().toString().trim().length() < 5) {
                    ToastUtils.show("请输入正确的手机号");
                } else {
                    getCode();
                }
            }
        });

        ll_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (et_phone.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入手机号");
                } else if (et_phone.getText().toString().trim().length() > 11 || et_phone.getText().toString().trim().length() < 5) {
                    ToastUtils.show("请输入正确的手机号");
                } else if (et_code.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入验证码");
                } else {
                    // Submitting needs a second confirmation; only the OK button reaches writeOff.
                    MessageDialog.show(WriteOffActivity.this, "提示", "提交后不可撤销，确认注销账号？", "确定", "取消")
                            .setOnOkButtonClickListener(new OnDialogButtonClickListener() {
                                @Override
                                public boolean onClick(BaseDialog baseDialog, View v) {
                                    writeOff();
                                    return false;
                                }
                            });
                }
            }
        });
    }

    @Override
    public void initData() {
        // Warns as soon as the screen opens; cancel closes the activity, while OK only dismisses
        // the dialog and leaves the form usable.
        MessageDialog.show(WriteOffActivity.this, "提示", "注销操作不可撤销，确认继续操作？", "确定", "取消")
                .setOnCancelButtonClickListener(new OnDialogButtonClickListener() {
                    @Override
                    public boolean onClick(BaseDialog baseDialog, View v) {
                        finish();
                        return false;
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timeCount != null) {
            timeCount.cancel();
        }
        timeCount = null;
    }

    /**
     * Counts down in one-second steps; while running, the code button is not clickable and shows
     * the seconds left, and when finished it becomes clickable again.
     */
    private class TimeCount extends CountDownTimer {
        TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);// 参数依次为总时长,和计时的时间间隔
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // 计时过程中显示
            ll_code.setClickable(false);
            ll_code.setBackgroundResource(R.drawable.corner_23_green_full_half);
            // Integer division truncates, so 59,400 ms remaining shows as 59 seconds.
            String text = millisUntilFinished / 1000 + "秒后重试";
            tv_code.setText(text);
        }

        @Override
        public void onFinish() {
            // 计时完毕时触发
            ll_code.setClickable(true);
            tv_code.setText("获取验证码");
            ll_code.setBackgroundResource(R.drawable.corner_23_green_full_half);
        }
    }

    /**
     * Posts the trimmed phone number to the code endpoint. Only a response with status 1 restarts
     * the 60,000 ms countdown with 1,000 ms ticks. The server's info message is shown whatever the
     * status.
     */
    private void getCode() {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                // The response body is parsed into RegisterData; its status and info fields drive
                // the outcome.
                RegisterData registerData = new Gson().fromJson(data, RegisterData.class);

                if (registerData.getStatus() == 1) {
                    if (timeCount != null) {
                        timeCount.cancel();
                    }
                    timeCount = null;
                    timeCount = new TimeCount(60000, 1000);
                    timeCount.start();
                }

                ToastUtils.show(registerData.getInfo());
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("phone", et_phone.getText().toString().trim());
        postUtil.Post("/Member/getCode", map);
    }

    /**
     * Posts the cancellation request; on status 1 the local session is wiped and the user is sent
     * to login, and the server's info message is shown in every success-callback case.
     */
    private void writeOff() {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                RegisterData registerData = new Gson().fromJson(data, RegisterData.class);

                if (registerData.getStatus() == 1) {
                    // Marks the user as logged out in the "Tourism" preferences and blanks the
                    // stored credentials. The matching Common fields are cleared too, so the
                    // in-memory session agrees with what is saved.
                    SharedPreferences sp = getSharedPreferences("Tourism", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("is_out", "1");
                    edit.putString("phone", "");
                    edit.putString("u_id", "");
                    edit.putString("password", "");
                    edit.putString("role_id", "");
                    Common.u_id = "";
                    Common.pwd = "";
                    Common.phone = "";
                    edit.apply();

                    // Opens the login screen and finishes this one, so back does not return to the
                    // cancelled account.
                    Intent login = new Intent(WriteOffActivity.this, LoginActivity.class);
                    startActivity(login);
                    finish();
                }
                ToastUtils.show(registerData.getInfo());
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("phone", et_phone.getText().toString().trim());
        // Takes the member id from Common's static field, so it depends on that value being set
        // before this screen opens.
        map.put("member_id", Common.u_id);
        map.put("sms_code", et_code.getText().toString().trim());
        postUtil.Post("/Member/cancel", map);
    }
}
