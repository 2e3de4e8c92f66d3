/*
 * Base class for simple titled screens. It supplies the activity_title layout, makes the back row
 * finish the screen, and shows getTitle() in the title bar. Data and event setup are left empty
 * for subclasses.
 */
package net.nordazo.tourism.activity;

import android.view.View;
import android.widget.TextView;

import net.nordazo.tourism.R;
import net.nordazo.tourism.utils.BaseActivity;

/**
 * 带标题栏的页面：返回键关闭页面，标题取自清单里的 label
 */
public class TitleActivity extends BaseActivity {

    @Override
    public int bindLayout() {
        return R.layout.activity_title;
    }

    @Override
    public void initUi() {
        // Subclasses that use their own layout must still include ll_title_go_back and
        // tv_title_name, otherwise these lookups return null.
        findViewById(R.id.ll_title_go_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ((TextView) findViewById(R.id.tv_title_name)).setText(getTitle());
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
}
