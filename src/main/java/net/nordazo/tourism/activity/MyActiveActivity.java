/*
 * Lists the logged-in member's activities. initData requests /Active/myList with Common.u_id as
 * member_id. When the status is 1, it installs a new MyActiveAdapter over the returned result.
 * Common.u_id has to be set first, which LoginActivity does on a successful login.
 */
package net.nordazo.tourism.activity;

import android.widget.ListView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.adapter.MyActiveAdapter;
import net.nordazo.tourism.model.MyActiveData;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NoProgressGetUtil;

/**
 * 我的活动
 */
public class MyActiveActivity extends TitleActivity {

    private ListView lv_list;

    @Override
    public int bindLayout() {
        return R.layout.activity_my_active;
    }

    @Override
    public void initUi() {
        super.initUi();
        lv_list = findViewById(R.id.lv_list);
    }

    @Override
    public void initData() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                MyActiveData result = new Gson().fromJson(data, MyActiveData.class);
                if (result.getStatus() == 1) {
                    // A fresh adapter is created for each response. On any other status the list
                    // keeps its previous adapter, which on first load means no adapter at all.
                    lv_list.setAdapter(new MyActiveAdapter(MyActiveActivity.this, result.getResult()));
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                // Only transport errors show a toast. A non-1 status shows nothing.
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("member_id", Common.u_id);
        getUtil.Get("/Active/myList", map);
    }
}
