package net.nordazo.tourism.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.adapter.MyActiveAdapter;
import net.nordazo.tourism.model.MyActiveData;
import net.nordazo.tourism.utils.BaseActivity;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NoProgressGetUtil;

/**
 * 我的活动
 */
public class MyActiveActivity extends BaseActivity {

    private ListView lv_list;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_active;
    }

    @Override
    public void initUi() {
        LinearLayout ll_title_go_back = findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText("我的活动");
        lv_list = findViewById(R.id.lv_list);
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                MyActiveData result = new Gson().fromJson(data, MyActiveData.class);
                if (result.getStatus() == 1) {
                    lv_list.setAdapter(new MyActiveAdapter(MyActiveActivity.this, result.getResult()));
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("member_id", Common.u_id);
        getUtil.Get("/Active/myList", map);
    }
}
