/*
 * Shows a paged list of scenic spots from the "/Scenic/index" endpoint, filtered by search text,
 * star level, distance and price order, and opens a detail screen when a row is tapped. Each
 * filter change or keystroke calls refresh, which empties the shared list, resets the page to 1
 * and fetches again. Load-more fetches the next page, and setList appends each page to the same
 * list the adapter displays. The first page's raw JSON is cached and shown when the device is
 * offline. The filter choices appear in a drop-down popup, and the level choices are first fetched
 * from a dictionary endpoint.
 */
package net.nordazo.tourism.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.adapter.MyScenicAdapter;
import net.nordazo.tourism.adapter.PopupWindowAdapter;
import net.nordazo.tourism.model.IdAndName;
import net.nordazo.tourism.model.NameData;
import net.nordazo.tourism.model.ScenicSpotData;
import net.nordazo.tourism.model.ScenicSpotInfo;
import net.nordazo.tourism.utils.ACache;
import net.nordazo.tourism.utils.BaseActivity;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.KeyboardUtils;
import net.nordazo.tourism.utils.MapUtils;
import net.nordazo.tourism.utils.NetUtils;
import net.nordazo.tourism.utils.NoProgressGetUtil;

public class ScenicSpotActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout ll_level;
    private TextView tv_level;
    private LinearLayout ll_distance;
    private TextView tv_distance;
    private LinearLayout ll_price;
    private TextView tv_price;
    private ImageView iv_price;
    private SmartRefreshLayout sr_fresh;
    private RecyclerView rvList;
    private EditText et_search;
    private MyScenicAdapter adapter;
    private ACache aCache;

    /**
     * Every page is appended here, and the adapter is built on this exact list, so it is only
     * cleared or appended in place; replacing the reference would leave the adapter showing the
     * old list.
     */
    private ArrayList<ScenicSpotInfo> all_list = new ArrayList<>();
    /**
     * Holds only the most recently received page, which setList uses to decide whether another
     * page can exist.
     */
    private ArrayList<ScenicSpotInfo> list = new ArrayList<>();
    /**
     * The 1-based page sent to the server: refresh resets it to 1 and each load-more adds one
     * before fetching.
     */
    private int page = 1;

    /**
     * An empty string means no filter; all three filters and keyword are sent as query parameters
     * on every fetch.
     */
    private String star = "";
    private String distance = "";
    private String price = "";
    private String keyword = "";
    /**
     * The entries of the popup currently shown; the price branch reads its label back from here by
     * the tapped position.
     */
    private String[] array;
    /**
     * Level labels, index-aligned with names, so one popup position selects both a label and an
     * id.
     */
    private String[] stars;
    private ArrayList<IdAndName> names;
    /**
     * Set to null whenever an item tap or touch dismisses it, so popupWindow_config builds a new
     * one on the next tap.
     */
    private PopupWindow popupWindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int bindLayout() {
        return R.layout.activity_scenic_spot;
    }

    @Override
    public void initUi() {
        LinearLayout ll_title_go_back = findViewById(R.id.ll_title_go_back);
        ll_title_go_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                KeyboardUtils.hideKeyboard(et_search);
                finish();
            }
        });
        TextView tv_title_name = findViewById(R.id.tv_title_name);
        tv_title_name.setText("景区景点");

        sr_fresh = findViewById(R.id.sr_fresh);
        et_search = findViewById(R.id.et_search);
        ll_level = findViewById(R.id.ll_level);
        tv_level = findViewById(R.id.tv_level);
        ll_distance = findViewById(R.id.ll_distance);
        tv_distance = findViewById(R.id.tv_distance);
        ll_price = findViewById(R.id.ll_price);
        tv_price = findViewById(R.id.tv_price);
        iv_price = findViewById(R.id.iv_price);
        rvList = findViewById(R.id.rv_list);
    }

    @Override
    public void initEvent() {
        ll_level.setOnClickListener(this);
        ll_distance.setOnClickListener(this);
        ll_price.setOnClickListener(this);

        sr_fresh.setRefreshHeader(new ClassicsHeader(this));
        sr_fresh.setRefreshFooter(new ClassicsFooter(this));
        sr_fresh.setEnableNestedScroll(true);
        // Pull-to-refresh is off; reloading from page 1 happens only through filter changes and
        // typing, and the footer serves load-more.
        sr_fresh.setEnableRefresh(false);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including deleting characters, restarts from page 1 with the new
                // text.
                keyword = s.toString();
                refresh();
            }
        });
        sr_fresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The footer is told to finish right after the request is sent, without waiting
                // for the response.
                page++;
                getInfo();
                sr_fresh.finishLoadMore();
            }
        });
    }

    @Override
    public void initData() {
        rvList.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyScenicAdapter(R.layout.scenic_list, all_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes all_list, the adapter's data, and the detail screen gets
                // the spot id plus the current shared coordinates.
                if (list != null) {
                    Intent intent = new Intent(ScenicSpotActivity.this, ScenicSpotDetailsActivity.class);
                    intent.putExtra("id", all_list.get(position).getId());
                    intent.putExtra("lat", Common.lat);
                    intent.putExtra("lng", Common.lng);
                    startActivity(intent);
                }
            }
        });
        aCache = ACache.get(this);
        // Online, the first page is requested before location starts, so it uses whatever
        // coordinates Common already holds; offline, only the cached first page can be shown and
        // nothing more is fetched.
        if (NetUtils.isConnected(this)) {
            refresh();
            reqestMap();
        } else {
            String scenic_list = aCache.getAsString("scenic_list");
            if (scenic_list != null) {
                ScenicSpotData spotData = new Gson().fromJson(scenic_list, ScenicSpotData.class);
                setList(spotData);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Each branch highlights its own label and greys the other two; the level branch opens no
        // popup itself, since getLevel opens it once the level names arrive.
        switch (v.getId()) {
            case R.id.ll_distance:
                tv_level.setTextColor(getResources().getColor(R.color.text_gray));
                tv_distance.setTextColor(getResources().getColor(R.color.main_bg));
                tv_price.setTextColor(getResources().getColor(R.color.text_gray));
                this.popupWindow_config(ll_distance);
                break;
            case R.id.ll_price:
                tv_level.setTextColor(getResources().getColor(R.color.text_gray));
                tv_distance.setTextColor(getResources().getColor(R.color.text_gray));
                tv_price.setTextColor(getResources().getColor(R.color.main_bg));
                this.popupWindow_config(ll_price);
                break;
            case R.id.ll_level:
                tv_level.setTextColor(getResources().getColor(R.color.main_bg));
                tv_distance.setTextColor(getResources().getColor(R.color.text_gray));
                tv_price.setTextColor(getResources().getColor(R.color.text_gray));
                this.getLevel();
                break;
            default:
                break;
        }
    }

    /**
     * Clearing and notifying first removes the old rows at once, so results from the previous
     * filters don't stay visible while the new request runs.
     */
    private void refresh() {
        if (all_list != null) {
            all_list.clear();
        }
        adapter.notifyDataSetChanged();

        page = 1;
        getInfo();

    }


    /**
     * A page is appended only when status is 1, and load-more stays enabled only while a page
     * comes back full: with a page size of "10", a page of 7 rows turns it off. Common.pagesize
     * must parse as an integer or Integer.valueOf throws.
     */
    private void setList(ScenicSpotData spotData) {
        if (spotData.getStatus() == 1) {
            list = spotData.getResult();
            if (list != null) {
                if (list.size() < Integer.valueOf(Common.pagesize)) {
                    sr_fresh.setEnableLoadMore(false);
                } else {
                    sr_fresh.setEnableLoadMore(true);
                }
            }
            if (list != null) {
                all_list.addAll(list);
            }
        }
        // The empty view is set only when nothing at all has accumulated, so an empty later page
        // leaves earlier rows in place.
        if (all_list == null || all_list.size() == 0) {
            View view = LayoutInflater.from(this).inflate(R.layout.empty_view, sr_fresh, false);
            adapter.setEmptyView(view);
        }
        adapter.notifyDataSetChanged();
    }

    private void getInfo() {
        // The search text in use when the request is made, for comparison in the callback.
        String word = keyword;
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                // An answer for an older search text is dropped; the newer one fills the list.
                if (!word.equals(keyword)) return;
                ScenicSpotData spotData = new Gson().fromJson(data, ScenicSpotData.class);
                setList(spotData);
                // Only a first-page response is cached, so the offline view shows at most one page
                // for the last search and filters used.
                if (page == 1) {
                    aCache.put("scenic_list", data);
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // Sent as longitude then latitude, joined by a comma.
        String location = Common.lng + "," + Common.lat;
        map.put("location", location);
        map.put("keyword", keyword);
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("star", star);
        map.put("distance", distance);
        map.put("price", price);
        getUtil.Get("/Scenic/index", map);
    }


    /**
     * Builds a new popup on each call; the anchor view chooses the entries, and it is checked
     * again when an item is tapped.
     */
    private void initPopupWindow(View v) {
        View view = LayoutInflater.from(this).inflate(R.layout.popupwindow_choice_item, null);
        //设置popupwindow的布局文件
        ListView lv_choice = view.findViewById(R.id.lv_choice);
        TextView tv_choice = view.findViewById(R.id.tv_choice);
        // The "all levels" entry clears only the star filter and reloads.
        tv_choice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                star = "";
                tv_level.setText("景区级别");
                refresh();
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        // The default case leaves array as it was, from the previous popup.
        switch (v.getId()) {
            case R.id.ll_distance:
                array = getResources().getStringArray(R.array.DistanceType);
                tv_choice.setVisibility(View.GONE);
                break;
            case R.id.ll_price:
                array = getResources().getStringArray(R.array.priceType);
                tv_choice.setVisibility(View.GONE);
                break;
            case R.id.ll_level:
                array = stars;
                tv_choice.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }

        PopupWindowAdapter adapter = new PopupWindowAdapter(this, array);
        lv_choice.setAdapter(adapter);
        lv_choice.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (v.getId()) {
                    case R.id.ll_distance:
                        // Positions 0 to 4 map to the distance filter: for example, position 2
                        // sets distance to "3" and the label to "3km", and position 0 clears the
                        // filter. Any other position leaves the filter unchanged but still
                        // reloads.
                        switch (position) {
                            case 0:
                                distance = "";
                                tv_distance.setText("距离");
                                break;
                            case 1:
                                distance = "1";
                                tv_distance.setText("1km");
                                break;
                            case 2:
                                distance = "3";
                                tv_distance.setText("3km");
                                break;
                            case 3:
                                distance = "5";
                                tv_distance.setText("5km");
                                break;
                            case 4:
                                distance = "10";
                                tv_distance.setText("10km");
                                break;
                            default:
                                break;
                        }
                        refresh();
                        break;
                    case R.id.ll_price:
                        // Position 0 sorts by descending price and every other position sorts
                        // ascending, so the list order in R.array.priceType must match.
                        tv_price.setText(array[position]);
                        if (position == 0) {
                            price = "desc";
                        } else {
                            price = "asc";
                        }
                        refresh();
                        break;
                    case R.id.ll_level:
                        // names and stars come from the same getLevel response, so the same
                        // position is valid in both.
                        star = names.get(position).getId();
                        tv_level.setText(stars[position]);
                        refresh();
                        break;
                    default:
                        break;
                }
                // A tap on any entry dismisses the popup after the reload starts.
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
            }
        });
        //创建popWindow
        popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.update();
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                return false;
                // 这里如果返回true的话，touch事件将被拦截
                // 拦截后 PopupWindow的onTouchEvent不被调用，这样点击外部区域无法dismiss
            }
        });
        // Focus plus a background drawable let the popup take outside touches and the back key,
        // and dismiss itself on them.
        popupWindow.setFocusable(true);
        // The translucent colour fills the popup's background area below its content.
        ColorDrawable dw = new ColorDrawable(0x99333333);
        popupWindow.setBackgroundDrawable(dw);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

        // A touch that reaches the content view's own listener also dismisses the popup; returning
        // false does not consume the event.
        view.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View v, MotionEvent event) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                    popupWindow = null;
                }
                return false;
            }
        });
    }

    /**
     * Works as a toggle: a showing popup is only dismissed and keeps its reference, and otherwise
     * a new one is built for this anchor and dropped below it.
     */
    private void popupWindow_config(View v) {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            initPopupWindow(v);
            popupWindow.showAsDropDown(v);
        }
    }

    /**
     * Asks for the "scenic_star" dictionary on every level tap, so the level popup always reflects
     * the server's current list. On failure nothing is shown and no popup opens.
     */
    private void getLevel() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                NameData result = new Gson().fromJson(data, NameData.class);
                if (result.getStatus() == 1) {
                    if (result.getResult() != null) {
                        names = result.getResult();
                        // Copies each entry's name into a parallel array, in the same order as
                        // names, for the popup adapter.
                        stars = new String[names.size()];
                        for (int i = 0; i < names.size(); i++) {
                            stars[i] = names.get(i).getName();
                        }
                        popupWindow_config(ll_level);
                    }
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {

            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("name", "scenic_star");
        getUtil.Get("/AppCommon/getDictionaryInfo", map);
    }

    /**
     * On success (error code 0) it writes the address and coordinates to the shared Common fields.
     * Later fetches and detail intents read these, but rows already loaded are not fetched again.
     */
    public AMapLocationListener mLocationListener = new AMapLocationListener() {
        @Override
        public void onLocationChanged(AMapLocation aMapLocation) {
            if (aMapLocation != null) {
                //可在其中解析amapLocation获取相应内容。
                if (aMapLocation.getErrorCode() == 0) {
                    Common.address = aMapLocation.getAddress();
                    Common.lat = aMapLocation.getLatitude();
                    Common.lng = aMapLocation.getLongitude();
                } else {
                    //定位失败时，可通过ErrCode（错误码）信息来确定失败的原因，errInfo是错误信息，详见错误码表。
                    Log.e("AmapError", "location Error, ErrCode:"
                            + aMapLocation.getErrorCode() + ", errInfo:"
                            + aMapLocation.getErrorInfo());
                }
            }
        }
    };

    /**
     * Request code 1 is the value onRequestPermissionsResult checks before starting location.
     */
    private void reqestMap() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 1);
        } else {
            MapUtils.initMap(this, mLocationListener);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            // An empty result array counts as denial, the same as an explicit refusal, and both
            // show the permission toast.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                MapUtils.initMap(this, mLocationListener);
            } else {
                ToastUtils.show("请打开定位权限!");
            }
        }
    }
}
