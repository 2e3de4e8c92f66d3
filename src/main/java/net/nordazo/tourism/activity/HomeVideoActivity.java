package net.nordazo.tourism.activity;

import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.TextView;
import android.widget.VideoView;

import net.nordazo.tourism.R;
import net.nordazo.tourism.utils.BaseActivity;

/**
 * 首页视频，extras "url" 和 "name"
 */
public class HomeVideoActivity extends BaseActivity {

    private VideoView vv_video;

    @Override
    public int bindLayout() {
        return R.layout.activity_home_video;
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
        tv_title_name.setText(getIntent().getStringExtra("name"));
        vv_video = findViewById(R.id.vv_video);
    }

    @Override
    public void initEvent() {
        vv_video.setMediaController(new MediaController(this));
    }

    @Override
    public void initData() {
        vv_video.setVideoURI(Uri.parse(getIntent().getStringExtra("url")));
        vv_video.start();
    }
}
