/*
 * News-channel tab with an optional weather banner. Once the view exists, it sets up item clicks,
 * registers with EventBus, and loads channel 5 from /Info/channel into a NewsAdapter. The weather
 * row appears only after a sticky WeatherShow event arrives and the /Index/getWeather request that
 * follows succeeds. Each successful news load replaces the list field, and the click handler reads
 * that same field, so positions match the adapter's data.
 */
package net.nordazo.tourism.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.activity.WebActivity;
import net.nordazo.tourism.adapter.NewsAdapter;
import net.nordazo.tourism.model.TourismData;
import net.nordazo.tourism.model.TourismInfo;
import net.nordazo.tourism.model.WeatherData;
import net.nordazo.tourism.model.WeatherShow;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NoProgressGetUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class InformationFragment extends Fragment {

    private LinearLayout ll_weather;
    private ImageView iv_weather;
    private TextView tv_weather;
    private ListView lv_list;

    /**
     * getInfo replaces this list entirely. The click handler always uses the current reference.
     */
    private ArrayList<TourismInfo> list = new ArrayList<>();

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_information, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The views must be found before listeners are attached and before any callback touches
        // them.
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View v) {
        ll_weather = v.findViewById(R.id.ll_weather);
        iv_weather = v.findViewById(R.id.iv_weather);
        tv_weather = v.findViewById(R.id.tv_weather);
        lv_list = v.findViewById(R.id.lv_list);
    }

    private void initEvent() {
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Passes the item to WebActivity, with its title as the name extra.
                intent.putExtra("info", list.get(i));
                intent.putExtra("name", list.get(i).getTitle());
                startActivity(intent);
            }
        });
    }

    private void initData() {
        // 注册在视图建好之后，粘性的天气事件到达时视图已可用
        EventBus.getDefault().register(this);
        getInfo();
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEvent(WeatherShow event) {
        // Removing the sticky copy means a later registration will not fetch the weather again
        // from this same event.
        EventBus.getDefault().removeStickyEvent(event);
        // The event is delivered on the main thread, so the request starts there.
        getWeather();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call so EventBus no longer holds a reference to this fragment.
        EventBus.getDefault().unregister(this);
    }

    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                TourismData getData = new Gson().fromJson(data, TourismData.class);
                if (getData.getStatus() == 1) {
                    // Reassigns the field so the click handler reads the same list the new adapter
                    // shows. A non-1 status keeps the previous list.
                    list = getData.getResult();
                    lv_list.setAdapter(new NewsAdapter(getActivity(), list));
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // The channel value is fixed to 5 here.
        map.put("channel", "5");
        getUtil.Get("/Info/channel", map);
    }

    private void getWeather() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                WeatherData getData = new Gson().fromJson(data, WeatherData.class);
                if (getData.getStatus() == 1) {
                    // The weather row becomes visible only on status 1. Errors and other statuses
                    // leave it as the layout set it.
                    ll_weather.setVisibility(View.VISIBLE);
                    // Adds a Celsius suffix to the temperature, so 25 is shown as 25℃.
                    tv_weather.setText(getData.getResult().getTemp() + "℃");
                    // The icon path is relative, so it is prefixed with imgUri like other server
                    // images.
                    Glide.with(getActivity()).load(Common.imgUri + getData.getResult().getWeather_icon()).into(iv_weather);
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        getUtil.Get("/Index/getWeather", new HashMap<String, String>());
    }
}
