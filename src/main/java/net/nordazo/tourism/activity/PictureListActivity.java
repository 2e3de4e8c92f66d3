/*
 * Shows the picture gallery as a two-column grid. initData fetches /Index/getPicturesMore with no
 * parameters. It prefixes each returned picpath with Common.imgUri to build full URLs and hands
 * that list to a new PictureListAdapter. The grid layout manager is set in initEvent.
 */
package net.nordazo.tourism.activity;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.adapter.PictureListAdapter;
import net.nordazo.tourism.model.BannersResult;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NoProgressGetUtil;

/**
 * 亳州图库
 */
public class PictureListActivity extends TitleActivity {

    private RecyclerView rv_list;

    @Override
    public int bindLayout() {
        return R.layout.activity_picture_list;
    }

    @Override
    public void initUi() {
        super.initUi();
        rv_list = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        // Each row holds two pictures. The adapter is attached later, when the response arrives.
        rv_list.setLayoutManager(new GridLayoutManager(this, 2));
    }

    @Override
    public void initData() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                BannersResult result = new Gson().fromJson(data, BannersResult.class);
                // A null result or a non-1 status leaves the grid empty and shows no message.
                if (result.getStatus() == 1 && result.getResult() != null) {
                    ArrayList<String> list = new ArrayList<>();
                    for (int i = 0; i < result.getResult().size(); i++) {
                        // picpath is a relative path, and joining it with imgUri gives a loadable
                        // address. Other screens build server image URLs the same way.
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
