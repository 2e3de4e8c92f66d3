/*
 * Full-screen image browser. It builds one ImageView per URL in the list extra, pages through them
 * with a ViewPager, and keeps a counter such as 3/10 in tv_num. The URLs are loaded exactly as
 * given, so they must already be complete.
 */
package net.nordazo.tourism.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.nordazo.tourism.R;
import net.nordazo.tourism.adapter.HomePagerAdapter;

/**
 * 图片浏览，extras "list"（完整地址）和 "pos"
 */
public class PicActivity extends TitleActivity {

    private ViewPager vp_pic;
    private TextView tv_num;
    private ArrayList<String> list;

    @Override
    public int bindLayout() {
        return R.layout.activity_pic;
    }

    @Override
    public void initUi() {
        super.initUi();
        vp_pic = findViewById(R.id.vp_pic);
        tv_num = findViewById(R.id.tv_num);
    }

    @Override
    public void initEvent() {
        vp_pic.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // Positions start at zero, so position 2 of a 10-item list shows 3/10.
                tv_num.setText((position + 1) + "/" + list.size());
            }
        });
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        list = (ArrayList<String>) getIntent().getSerializableExtra("list");
        // Starts at the first image when no pos extra is given.
        int pos = getIntent().getIntExtra("pos", 0);
        ArrayList<View> views = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            ImageView imageView = new ImageView(this);
            Glide.with(this).load(list.get(i)).into(imageView);
            views.add(imageView);
        }
        vp_pic.setAdapter(new HomePagerAdapter(views));
        vp_pic.setCurrentItem(pos);
        // Sets the counter for the starting page, for example pos 0 with 5 images shows 1/5.
        tv_num.setText((pos + 1) + "/" + list.size());
    }
}
