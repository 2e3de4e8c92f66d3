package net.nordazo.tourism.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.adapter.PictureListAdapter;
import net.nordazo.tourism.model.BannersResult;
import net.nordazo.tourism.utils.BaseActivity;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NoProgressGetUtil;

/**
 * 亳州图库
 */
public class PictureListActivity extends BaseActivity {

    private RecyclerView rv_list;

    @Override
    public int bindLayout() {
        return R.layout.activity_picture_list;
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
        tv_title_name.setText("亳州图库");
        rv_list = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        rv_list.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void initData() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                BannersResult result = new Gson().fromJson(data, BannersResult.class);
                if (result.getStatus() == 1 && result.getResult() != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < result.getResult().size(); i++) {
                        list.add(Common.imgUri + result.getResult().get(i).getPicpath());
                    }
                    rv_list.setAdapter(new PictureListAdapter(PictureListActivity.this, list));
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        getUtil.Get("/Index/getPicturesMore", new HashMap<String, String>());
    }
}
