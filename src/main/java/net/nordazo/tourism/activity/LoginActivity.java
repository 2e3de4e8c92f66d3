/*
 * Logs a user in with phone and password. A click on the login row checks that neither field is
 * blank, then posts both to /Member/login. On status 1, the returned id, role and phone plus the
 * typed password are written to the Tourism preferences file and to Common's static fields, and
 * the home screen starts on a fresh task. Any other status, or a transport error, is shown as a
 * toast.
 */
package net.nordazo.tourism.activity;

import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.LoginData;
import net.nordazo.tourism.model.LoginInfo;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.LoginBaseActivity;
import net.nordazo.tourism.utils.PostUtil;

/**
 * 登录
 */
public class LoginActivity extends LoginBaseActivity {

    private EditText et_phone, et_password;
    private LinearLayout ll_login;

    @Override
    public int bindLayout() {
        return R.layout.activity_login;
    }

    @Override
    public void initUI() {
        LinearLayout ll_title_go_back = findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText("登录");

        et_phone = findViewById(R.id.et_phone);
        et_password = findViewById(R.id.et_password);
        ll_login = findViewById(R.id.ll_login);
    }

    @Override
    public void initEvent() {
        ll_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The checks run in order and stop at the first blank field, so only one toast
                // appears. Because the text is trimmed, a field holding only spaces counts as
                // blank.
                if (et_phone.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入手机号");
                } else if (et_password.getText().toString().trim().isEmpty()) {
                    ToastUtils.show("请输入密码");
                } else {
                    login();
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    private void login() {
        PostUtil postUtil = new PostUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                LoginData loginData = new Gson().fromJson(data, LoginData.class);
                if (loginData.getStatus() == 1) {
                    LoginInfo info = loginData.getResult();
                    // The password is read from the field when the response arrives and is trimmed
                    // the same way as in the request.
                    String pwd = et_password.getText().toString().trim();
                    // The values are persisted here, and the same values are also copied into
                    // Common's static fields below for use within this process.
                    SharedPreferences sp = getSharedPreferences("Tourism", MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("u_id", info.getId());
                    edit.putString("password", pwd);
                    edit.putString("role_id", info.getRole_id());
                    edit.putString("phone", info.getPhone());
                    // apply writes to disk in the background. The Common fields set next hold the
                    // same values immediately.
                    edit.apply();
                    Common.u_id = info.getId();
                    Common.pwd = pwd;
                    Common.role_id = info.getRole_id();
                    Common.phone = info.getPhone();

                    Intent home = new Intent(LoginActivity.this, HomeActivity.class);
                    // NEW_TASK together with CLEAR_TASK removes every activity in the current
                    // task, including this login screen, so pressing back from home does not
                    // return here.
                    home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // The mine extra is always set to 1 for HomeActivity.
                    home.putExtra("mine", 1);
                    // type=1 is added only when the server returned no nickname. TextUtils.isEmpty
                    // treats both null and "" as missing.
                    if (TextUtils.isEmpty(info.getNickname())) {
                        home.putExtra("type", "1");
                    }
                    startActivity(home);
                    finish();
                } else {
                    // The server's info message is shown for any status other than 1.
                    ToastUtils.show(loginData.getInfo());
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        // Phone and password are trimmed here the same way as in the validation and in the saved
        // password.
        HashMap<String, String> map = new HashMap<>();
        map.put("phone", et_phone.getText().toString().trim());
        map.put("password", et_password.getText().toString().trim());
        postUtil.Post("/Member/login", map);
    }
}
