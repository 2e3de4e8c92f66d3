/*
 * A titled screen whose body is a LocalListPayFragment. Data setup adds that fragment into the
 * fl_content container of this screen's own layout.
 */
package net.nordazo.tourism.activity;

import net.nordazo.tourism.R;
import net.nordazo.tourism.fragment.LocalListPayFragment;

/**
 * 特产订单
 */
public class LocalOrderListActivity extends TitleActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_local_order_list;
    }

    @Override
    public void initData() {
        getSupportFragmentManager().beginTransaction().add(R.id.fl_content, new LocalListPayFragment()).commit();
    }
}
