/*
 * Shows one scenic spot together with the hotels and food near it. initUi reads the id, lat and
 * lng extras. initData sends the id and a "lng,lat" location string to /Scenic/detail. It then
 * fills the name, star, intro and picture from the info block and binds the hotel and food lists
 * to two CustomListViews through their own adapters. A non-1 status or a null result shows the
 * server's info message as a toast.
 */
package net.nordazo.tourism.activity;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.adapter.NearbyFoodAdapter;
import net.nordazo.tourism.adapter.NearbyHotelAdapter;
import net.nordazo.tourism.model.ScenicDetail;
import net.nordazo.tourism.model.ScenicDetailData;
import net.nordazo.tourism.model.ScenicSpotInfo;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NoProgressGetUtil;
import net.nordazo.tourism.widget.CustomListView;

/**
 * 景区详情：景区信息、附近酒店和美食
 */
public class ScenicSpotDetailsActivity extends TitleActivity {

    private ImageView iv_pic;
    private TextView tv_name;
    private TextView tv_status;
    private TextView tv_intro;
    private CustomListView lv_hotel;
    private CustomListView lv_food;
    private String id;
    /**
     * lat and lng default to 0 when the extras are missing, so the location string becomes
     * "0.0,0.0".
     */
    private double lat;
    private double lng;

    @Override
    public int bindLayout() {
        return R.layout.activity_scenic_spot_details;
    }

    @Override
    public void initUi() {
        Intent intent = getIntent();
        // Read here so that initData can use them to build the request.
        id = intent.getStringExtra("id");
        lat = intent.getDoubleExtra("lat", 0);
        lng = intent.getDoubleExtra("lng", 0);
        super.initUi();
        iv_pic = findViewById(R.id.iv_pic);
        tv_name = findViewById(R.id.tv_name);
        tv_status = findViewById(R.id.tv_status);
        tv_intro = findViewById(R.id.tv_intro);
        lv_hotel = findViewById(R.id.lv_hotel);
        lv_food = findViewById(R.id.lv_food);
    }

    @Override
    public void initData() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                ScenicDetailData result = new Gson().fromJson(data, ScenicDetailData.class);
                if (result.getStatus() == 1 && result.getResult() != null) {
                    ScenicDetail detail = result.getResult();
                    ScenicSpotInfo info = detail.getInfo();
                    tv_name.setText(info.getName());
                    // The star value is shown in the view named tv_status.
                    tv_status.setText(info.getStar());
                    tv_intro.setText(info.getIntro());
                    // The image is skipped when picpath is null, so the layout keeps its own
                    // content instead of loading imgUri on its own.
                    if (info.getPicpath() != null) {
                        Glide.with(ScenicSpotDetailsActivity.this).load(Common.imgUri + info.getPicpath()).into(iv_pic);
                    }
                    lv_hotel.setAdapter(new NearbyHotelAdapter(ScenicSpotDetailsActivity.this, detail.getHotel()));
                    lv_food.setAdapter(new NearbyFoodAdapter(ScenicSpotDetailsActivity.this, detail.getFood()));
                } else {
                    ToastUtils.show(result.getInfo());
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);
        // Longitude comes first, so lng 115.78 and lat 33.85 give "115.78,33.85".
        map.put("location", lng + "," + lat);
        getUtil.Get("/Scenic/detail", map);
    }
}
