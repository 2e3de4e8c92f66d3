/*
 * Plays the video at the url extra with standard playback controls and titles the screen with the
 * name extra.
 */
package net.nordazo.tourism.activity;

import android.net.Uri;
import android.widget.MediaController;
import android.widget.VideoView;

import net.nordazo.tourism.R;

/**
 * 首页视频，extras "url" 和 "name"
 */
public class HomeVideoActivity extends TitleActivity {

    private VideoView vv_video;

    @Override
    public int bindLayout() {
        return R.layout.activity_home_video;
    }

    @Override
    public void initUi() {
        // Set before super.initUi so that TitleActivity's title text, which comes from getTitle(),
        // shows the name extra instead of the manifest label.
        setTitle(getIntent().getStringExtra("name"));
        super.initUi();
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
