/*
 * Shows one tour guide's details, taken from the launching intent's "info" extra. initData stores
 * that object in the info field, fills six text views from it, and loads the avatar with Glide
 * from Common.imgUri plus the avatar path. The avatar click handler reads the same field and opens
 * PicActivity to show that image alone.
 */
package net.nordazo.tourism.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.GuideSearchInfo;
import net.nordazo.tourism.utils.BaseActivity;
import net.nordazo.tourism.utils.Common;

/**
 * 导游搜索详情
 */
public class GuideSearchDetailsActivity extends BaseActivity {

    /**
     * 导游信息
     */
    private GuideSearchInfo info;

    /**
     * 导游头像
     */
    private ImageView iv_header;
    /**
     * 导游证号
     */
    private TextView tv_num;
    /**
     * 导游名字
     */
    private TextView tv_name;
    /**
     * 导游性别
     */
    private TextView tv_sex;
    /**
     * 语言
     */
    private TextView tv_language;
    /**
     * 导游等级
     */
    private TextView tv_level;
    /**
     * 所属旅行社
     */
    private TextView tv_travel;

    /**
     * Only delegates to the superclass; the screen itself is built through the bindLayout, initUi,
     * initEvent and initData overrides below.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_guide_search_details;
    }

    @Override
    public void initUi() {
        // The shared title bar's back area just finishes this screen and returns to the search
        // results.
        LinearLayout ll_title_go_back = findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText("导游详情");
        iv_header = findViewById(R.id.iv_header);
        tv_num = findViewById(R.id.tv_num);
        tv_name = findViewById(R.id.tv_name);
        tv_sex = findViewById(R.id.tv_sex);
        tv_language = findViewById(R.id.tv_language);
        tv_level = findViewById(R.id.tv_level);
        tv_travel = findViewById(R.id.tv_travel);
    }

    @Override
    public void initEvent() {
        iv_header.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // info stays null when the intent had no "info" extra, and then a tap on the
                // avatar does nothing.
                if (info != null) {
                    ArrayList<String> list = new ArrayList<>();
                    // A one-item list with "pos" 0 makes PicActivity open on this avatar, built
                    // from the same base URL the thumbnail uses.
                    list.add(Common.imgUri + info.getAvatar());
                    Intent intent = new Intent(GuideSearchDetailsActivity.this, PicActivity.class);
                    intent.putExtra("list",list);
                    intent.putExtra("pos",0);
                    startActivity(intent);
                }
            }
        });
    }

    @Override
    public void initData() {
        // Casts straight to GuideSearchInfo; if the extra is absent, nothing is filled and the
        // views keep their layout defaults.
        info = (GuideSearchInfo) getIntent().getSerializableExtra("info");
        if (info != null) {
            tv_num.setText(info.getCode());
            tv_name.setText(info.getName());
            tv_sex.setText(info.getGender());
            tv_language.setText(info.getLanguage());
            tv_level.setText(info.getLevel());
            tv_travel.setText(info.getAgency_name());
            Glide.with(this).load(Common.imgUri + info.getAvatar()).into(iv_header);
        }
    }
}
