package net.nordazo.tourism.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.nordazo.tourism.R;
import net.nordazo.tourism.fragment.LocalListPayFragment;
import net.nordazo.tourism.utils.BaseActivity;

/**
 * 特产订单
 */
public class LocalOrderListActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_local_order_list;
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
        tv_title_name.setText("特产订单");
    }

    @Override
    public void initEvent() {

    }

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new LocalListPayFragment()).commit();
    }
}
