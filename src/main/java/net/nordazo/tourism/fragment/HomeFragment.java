/*
 * Builds the home screen of a tourism app. It shows an image carousel, two swipeable pages of
 * shortcut buttons, a weather badge, a picture count and four featured tiles. onViewCreated first
 * binds the views, then attaches listeners, then loads data. When online, five independent
 * requests each fill their own views and store their data in ACache. When offline, those cached
 * values are read back instead. A single onClick routes every button by view id to another screen.
 * Some buttons rely on fields that the network callbacks fill in, so they do nothing until that
 * data has arrived.
 */
package net.nordazo.tourism.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerListener;
import com.youth.banner.loader.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.activity.DiyActivity;
import net.nordazo.tourism.activity.FoodListActivity;
import net.nordazo.tourism.activity.FunActivity;
import net.nordazo.tourism.activity.GuideSearchActivity;
import net.nordazo.tourism.activity.HomeVideoActivity;
import net.nordazo.tourism.activity.HomeWebActivity;
import net.nordazo.tourism.activity.HotelActivity;
import net.nordazo.tourism.activity.LineActivity;
import net.nordazo.tourism.activity.LocalActivity;
import net.nordazo.tourism.activity.NewsActivity;
import net.nordazo.tourism.activity.PanoramaActivity;
import net.nordazo.tourism.activity.PicActivity;
import net.nordazo.tourism.activity.PictureListActivity;
import net.nordazo.tourism.activity.ScenicSpotActivity;
import net.nordazo.tourism.activity.SearchActivity;
import net.nordazo.tourism.activity.SportsActivity;
import net.nordazo.tourism.activity.ToiletActivity;
import net.nordazo.tourism.activity.TrafficActivity;
import net.nordazo.tourism.activity.TravelActivity;
import net.nordazo.tourism.activity.VoiceActivity;
import net.nordazo.tourism.adapter.HomePagerAdapter;
import net.nordazo.tourism.model.ActiveData;
import net.nordazo.tourism.model.ActiveInfo;
import net.nordazo.tourism.model.BannersInfo;
import net.nordazo.tourism.model.BannersResult;
import net.nordazo.tourism.model.HomeData;
import net.nordazo.tourism.model.HomeEvent;
import net.nordazo.tourism.model.HomeInfo;
import net.nordazo.tourism.model.WeatherData;
import net.nordazo.tourism.model.WeatherInfo;
import net.nordazo.tourism.utils.ACache;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NetUtils;
import net.nordazo.tourism.utils.NoProgressGetUtil;
import net.nordazo.tourism.widget.CustomViewPager;

import org.greenrobot.eventbus.EventBus;

/**
 * The fragment is itself the click listener for every button, so all taps pass through onClick,
 * which tells them apart by view id.
 */
public class HomeFragment extends Fragment implements View.OnClickListener{

    /**
     * The carousel is filled by startBanner from the list field. Its click callback receives an
     * index into that same list.
     */
    private Banner banner;

    private RelativeLayout rl_search;
    private ImageView iv_news;
    private RelativeLayout rl_pic;
    private TextView tv_pic_num;
    private RelativeLayout rl_weather;
    private ImageView iv_weather;
    private TextView tv_weather;
    private ImageView iv_show;
    private LinearLayout ll_show;

    private CustomViewPager vp_home;
    /**
     * Holds the two inflated pages handed to HomePagerAdapter. Index 0 is page_one and index 1 is
     * page_two, which the indicator logic in onPageSelected assumes.
     */
    private ArrayList<View> mViews = new ArrayList<View>();
    private ImageView iv_one;
    private ImageView iv_two;

    /**
     * Carousel entries, from the network or from the cache. The field stays null if neither source
     * produced them. Its order must match the image URLs built in startBanner, because banner
     * clicks index into it by position.
     */
    private ArrayList<BannersInfo> list;

    private LinearLayout ll_ticket; // 门票预订
    private LinearLayout ll_hotel; // 酒店住宿
    private LinearLayout ll_food; // 美食
    private LinearLayout ll_line; // 亳州一日
    private LinearLayout ll_travel; // 游记攻略
    private LinearLayout ll_voice; // 导游讲解
    private LinearLayout ll_native; // 本地特产
    private LinearLayout ll_active; // 文体活动
    private LinearLayout ll_toilet; // 公厕信息
    private LinearLayout ll_area; // 亳州全景
    private LinearLayout ll_fun; // 休闲娱乐
    private LinearLayout ll_sport; // 体育运动
    private LinearLayout ll_traffic; // 交通信息
    private LinearLayout ll_search; // 附近查询
    private LinearLayout ll_diy; // 自定义旅游

    private ImageView iv_city;
    private TextView tv_city;
    private ImageView iv_recommend_lines;
    private TextView tv_recommend_lines;
    private ImageView iv_travels;
    private TextView tv_travels;
    private ImageView iv_food;
    private TextView tv_food;

    /**
     * Assigned in initData before any request is issued, so the network callbacks can write into
     * it.
     */
    private ACache aCache;

    /**
     * Links for the four featured tiles, set by setAll. While a link is still null, tapping its
     * tile does nothing.
     */
    private String url_city;
    private String url_line;
    private String url_travel;
    private String url_food;

    /**
     * Set only by a successful getActive response. The offline path never fills it, so the
     * activities button stays inactive without a network.
     */
    private ActiveInfo activeInfo;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        view.setLayoutParams(new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters. initEvent registers listeners on views that initView looks up, and
        // initData writes text and images into those same views.
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View v) {
        banner = v.findViewById(R.id.banner);
        rl_search = v.findViewById(R.id.rl_search);
        iv_news = v.findViewById(R.id.iv_news);
        rl_pic = v.findViewById(R.id.rl_pic);
        tv_pic_num = v.findViewById(R.id.tv_pic_num);
        rl_weather = v.findViewById(R.id.rl_weather);
        iv_weather = v.findViewById(R.id.iv_weather);
        tv_weather = v.findViewById(R.id.tv_weather);
        iv_show = v.findViewById(R.id.iv_show);
        ll_show = v.findViewById(R.id.ll_show);

        vp_home = v.findViewById(R.id.vp_home);
        iv_one = v.findViewById(R.id.iv_one);
        iv_two = v.findViewById(R.id.iv_two);

        // The pages are inflated with no parent because the pager adapter adds them. Their buttons
        // must be looked up in page_one and page_two rather than in v, since the pages are not yet
        // part of the fragment's view tree.
        View page_one = getLayoutInflater().inflate(R.layout.page_one, null);
        View page_two = getLayoutInflater().inflate(R.layout.page_two, null);

        ll_ticket = page_one.findViewById(R.id.ll_ticket);
        ll_hotel = page_one.findViewById(R.id.ll_hotel);
        ll_food = page_one.findViewById(R.id.ll_food);
        ll_line = page_one.findViewById(R.id.ll_line);
        ll_travel = page_one.findViewById(R.id.ll_travel);
        ll_voice = page_one.findViewById(R.id.ll_voice);
        ll_native = page_one.findViewById(R.id.ll_native);
        ll_active = page_one.findViewById(R.id.ll_active);

        ll_toilet = page_two.findViewById(R.id.ll_toilet);
        ll_area = page_two.findViewById(R.id.ll_area);
        ll_fun = page_two.findViewById(R.id.ll_fun);
        ll_sport = page_two.findViewById(R.id.ll_sport);
        ll_traffic = page_two.findViewById(R.id.ll_traffic);
        ll_search = page_two.findViewById(R.id.ll_search);
        ll_diy = page_two.findViewById(R.id.ll_diy);

        // A recreated view brings new pages; the old ones still belong to the old pager.
        mViews.clear();
        mViews.add(page_one);
        mViews.add(page_two);

        // A new adapter is built on each view creation. The pager therefore always shows the
        // freshly inflated pages whose buttons were just looked up.
        HomePagerAdapter homePagerAdapter = new HomePagerAdapter(mViews);
        vp_home.setAdapter(homePagerAdapter);

        iv_city = v.findViewById(R.id.iv_city);
        tv_city = v.findViewById(R.id.tv_city);
        iv_recommend_lines = v.findViewById(R.id.iv_recommend_lines);
        tv_recommend_lines = v.findViewById(R.id.tv_recommend_lines);
        iv_travels = v.findViewById(R.id.iv_travels);
        tv_travels = v.findViewById(R.id.tv_travels);
        iv_food = v.findViewById(R.id.iv_food);
        tv_food = v.findViewById(R.id.tv_food);
    }

    private void initEvent() {
        rl_search.setOnClickListener(this);
        iv_news.setOnClickListener(this);
        rl_pic.setOnClickListener(this);
        rl_weather.setOnClickListener(this);
        iv_show.setOnClickListener(this);

        ll_food.setOnClickListener(this);
        ll_hotel.setOnClickListener(this);
        ll_ticket.setOnClickListener(this);
        ll_line.setOnClickListener(this);
        ll_active.setOnClickListener(this);
        ll_voice.setOnClickListener(this);
        ll_area.setOnClickListener(this);
        ll_native.setOnClickListener(this);
        ll_toilet.setOnClickListener(this);
        ll_travel.setOnClickListener(this);
        ll_fun.setOnClickListener(this);
        ll_sport.setOnClickListener(this);
        ll_traffic.setOnClickListener(this);
        ll_search.setOnClickListener(this);
        ll_diy.setOnClickListener(this);

        iv_city.setOnClickListener(this);
        iv_recommend_lines.setOnClickListener(this);
        iv_travels.setOnClickListener(this);
        iv_food.setOnClickListener(this);

        // A banner with a non-empty link opens a web page. Otherwise the fragment fetches that
        // banner's picture set and opens the gallery.
        banner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // The list is null when neither a response nor the cache supplied banners, so taps
                // are ignored until then.
                if (list != null) {
                    if (list.get(position).getLink_url() != null && !list.get(position).getLink_url().isEmpty()) {
                        Intent web = new Intent(getActivity(), HomeWebActivity.class);
                        // The member parameter is appended directly to the link with no separator.
                        // The stored link must already end in "?" or "&" to yield a valid query;
                        // for example "…?a=1&" becomes "…?a=1&member_id=" followed by the user id.
                        web.putExtra("url", list.get(position).getLink_url() + "member_id=" + Common.u_id);
                        web.putExtra("name", list.get(position).getTitle());
                        startActivity(web);
                    } else {
                        getBannerDetails(list.get(position).getId());
                    }
                }
            }
        });

        vp_home.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Updates the two indicator dots so the dot for the current page is the green one.
                // Only positions 0 and 1 exist.
                if (position == 0) {
                    iv_one.setImageResource(R.mipmap.home_point_green);
                    iv_two.setImageResource(R.mipmap.home_point);
                } else if (position == 1) {
                    iv_one.setImageResource(R.mipmap.home_point);
                    iv_two.setImageResource(R.mipmap.home_point_green);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void initData() {
        aCache = ACache.get(getActivity());
        // When connected, the five requests run independently and each callback updates only its
        // own views, so their completion order does not matter. Otherwise the fragment reads back
        // the keys those callbacks wrote.
        if (NetUtils.isConnected(getActivity())) {
            getBanners();
            getPicNum();
            getActive();
            getWeather();
            getAll();
        } else {
            // The "banner" key holds the raw response JSON, so it is parsed exactly as in the
            // online callback.
            String asString = aCache.getAsString("banner");
            if (asString != null) {
                BannersResult banner = new Gson().fromJson(asString, BannersResult.class);
                list = banner.getResult();
                startBanner();
            }
            // The "all" key also holds raw JSON and goes through the same setAll used online.
            String all = aCache.getAsString("all");
            if (all != null) {
                HomeData result = new Gson().fromJson(all, HomeData.class);
                setAll(result);
            }
            // The picture count and both weather values were cached as finished display strings.
            // The second weather value is already a full icon URL with the image prefix, so each
            // is used as is.
            String banner_num = aCache.getAsString("banner_num");
            tv_pic_num.setText(banner_num);

            String weather_1 = aCache.getAsString("weather_1");
            tv_weather.setText(weather_1);
            String weather_2 = aCache.getAsString("weather_2");
            Glide.with(getActivity()).load(weather_2).into(iv_weather);
        }
    }

    @Override
    public void onClick(View view) {
        // Most cases simply start a screen. The cases that need data loaded by a request check
        // that data first and do nothing while it is missing.
        switch (view.getId()) {
            case R.id.rl_search: // 搜索点击事件
                Intent search = new Intent(getActivity(), SearchActivity.class);
                startActivity(search);
                break;

            case R.id.iv_news: // 消息
                // The news screen opens only when Common.goLogin returns false.
                if (!Common.goLogin(getActivity())) {
                    Intent news = new Intent(getActivity(), NewsActivity.class);
                    startActivity(news);
                }
                break;

            case R.id.rl_pic:
                Intent pic = new Intent(getActivity(), PictureListActivity.class);
                startActivity(pic);
                break;

            case R.id.rl_weather:
                // This starts no screen. It posts a HomeEvent with weather set to 1 on the default
                // EventBus, leaving the reaction to whichever subscriber is registered.
                HomeEvent event = new HomeEvent();
                event.setWeather(1);
                EventBus.getDefault().post(event);
                break;

            case R.id.iv_show:
                // Toggles the expandable section, and the arrow icon follows its state: down while
                // collapsed, up while expanded.
                if (ll_show.getVisibility() == View.VISIBLE) {
                    ll_show.setVisibility(View.GONE);
                    iv_show.setImageResource(R.mipmap.home_down);
                } else {
                    ll_show.setVisibility(View.VISIBLE);
                    iv_show.setImageResource(R.mipmap.home_up);
                }
                break;

            case R.id.ll_food:
                Intent foodList = new Intent(getActivity(), FoodListActivity.class);
                startActivity(foodList);
                break;

            case R.id.ll_hotel:
                Intent hotel = new Intent(getActivity(), HotelActivity.class);
                startActivity(hotel);
                break;

            case R.id.ll_ticket:
                Intent scenic = new Intent(getActivity(), ScenicSpotActivity.class);
                startActivity(scenic);
                break;

            case R.id.ll_line:
                Intent line = new Intent(getActivity(), LineActivity.class);
                startActivity(line);
                break;

            case R.id.ll_voice:
                Intent voice = new Intent(getActivity(), VoiceActivity.class);
                startActivity(voice);
                break;

            case R.id.ll_area:
                Intent panorama = new Intent(getActivity(), PanoramaActivity.class);
                startActivity(panorama);
                break;

            case R.id.ll_native:
                Intent local = new Intent(getActivity(), LocalActivity.class);
                startActivity(local);
                break;

            case R.id.ll_toilet:
                Intent toilet = new Intent(getActivity(), ToiletActivity.class);
                startActivity(toilet);
                break;

            case R.id.ll_travel:
                Intent travel = new Intent(getActivity(), TravelActivity.class);
                startActivity(travel);
                break;

            case R.id.ll_active:
                // The activity link comes from getActive, and the user id is appended directly to
                // it with no parameter name.
                if (activeInfo != null) {
                    Intent active = new Intent(getActivity(), HomeWebActivity.class);
                    active.putExtra("url", activeInfo.getInfo() + Common.u_id);
                    active.putExtra("name", "文体活动");
                    startActivity(active);
                }
                break;

            case R.id.ll_fun:
                Intent fun = new Intent(getActivity(), FunActivity.class);
                startActivity(fun);
                break;

            case R.id.ll_sport:
                Intent sport = new Intent(getActivity(), SportsActivity.class);
                startActivity(sport);
                break;

            case R.id.ll_traffic:
                Intent traffic = new Intent(getActivity(), TrafficActivity.class);
                startActivity(traffic);
                break;

            case R.id.ll_search:
                Intent guide_search = new Intent(getActivity(), GuideSearchActivity.class);
                startActivity(guide_search);
                break;

            case R.id.ll_diy:
                Intent diy = new Intent(getActivity(), DiyActivity.class);
                startActivity(diy);
                break;

            // Each of the four featured tiles opens the link that setAll stored for it. City uses
            // the video screen and the other three use the web screen.
            case R.id.iv_city:
                if (url_city != null) {
                    Intent city = new Intent(getActivity(), HomeVideoActivity.class);
                    city.putExtra("url", url_city);
                    city.putExtra("name", "城市指南");
                    startActivity(city);
                }
                break;

            case R.id.iv_recommend_lines:
                if (url_line != null) {
                    Intent recommend = new Intent(getActivity(), HomeWebActivity.class);
                    recommend.putExtra("url", url_line);
                    recommend.putExtra("name", "推荐路线");
                    startActivity(recommend);
                }
                break;

            case R.id.iv_travels:
                if (url_travel != null) {
                    Intent detail = new Intent(getActivity(), HomeWebActivity.class);
                    detail.putExtra("url", url_travel);
                    detail.putExtra("name", "游记攻略");
                    startActivity(detail);
                }
                break;

            case R.id.iv_food:
                if (url_food != null) {
                    Intent food = new Intent(getActivity(), HomeWebActivity.class);
                    food.putExtra("url", url_food);
                    food.putExtra("name", "亳州美食");
                    startActivity(food);
                }
                break;

            default:
                break;
        }
    }

    /**
     * Requests the full picture list with no parameters and displays only its size. For example, a
     * result of 12 entries shows "12", and the same string is cached under "banner_num" for
     * offline use.
     */
    private void getPicNum() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                BannersResult result = new Gson().fromJson(data, BannersResult.class);
                // Only status 1 with a non-null result updates anything. Other statuses, and
                // errors reported to the empty onHttpError, leave the previous text in place.
                if (result.getStatus() == 1) {
                    if (result.getResult() != null) {
                        tv_pic_num.setText("" + result.getResult().size());
                        aCache.put("banner_num", "" + result.getResult().size());
                    }
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {

            }
        });

        HashMap<String, String> map = new HashMap<>();

        getUtil.Get("/Index/getPicturesMore", map);
    }

    /**
     * Does nothing for a null or empty list. Otherwise it configures and starts the carousel,
     * building each image URL by prefixing Common.imgUri to the entry's picpath.
     */
    private void startBanner() {
        if (list != null && list.size() > 0) {
            banner.setBannerStyle(1);//指示器是普通的点点状态 其他状态是数字
            banner.setImageLoader(new GlideImageLoader());//设置图片加载器

            ArrayList<String> pic_list = new ArrayList<>();
            // The loop keeps list order, so carousel position i shows list entry i, which the
            // click handler depends on.
            for (int i = 0; i < list.size(); i++) {
                pic_list.add(Common.imgUri + list.get(i).getPicpath());
            }
            banner.setImages(pic_list);
            banner.setBannerAnimation(Transformer.DepthPage);
            // Auto-play with a 3000 ms delay moves to the next image every three seconds.
            banner.isAutoPlay(true);
            banner.setDelayTime(3000);//自动轮播时间间隔    单位:ms
            banner.setIndicatorGravity(6);//指示器位置   居中

            banner.start();
        }
    }

    /**
     * Requests page 1 with num 1000, fetching up to a thousand carousel entries in one call.
     */
    private void getBanners() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                BannersResult result = new Gson().fromJson(data, BannersResult.class);
                if (result.getStatus() == 1) {
                    if (result.getResult() != null) {
                        list = result.getResult();
                        // The whole response string is cached rather than the parsed list, so the
                        // offline path in initData can parse it with the same BannersResult type.
                        aCache.put("banner", data);
                        startBanner();
                    }
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("page", "1");
        map.put("num", "1000");

        getUtil.Get("/Index/getPictures", map);
    }

    /**
     * Fetches the pictures behind one banner and opens PicActivity at the first image. Nothing
     * opens when the result is empty or the status is not 1.
     */
    private void getBannerDetails(String id) {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                BannersResult result = new Gson().fromJson(data, BannersResult.class);
                if (result.getStatus() == 1) {
                    if (result.getResult() != null && result.getResult().size() > 0) {
                        // This local list shadows the banner list field. It holds only the full
                        // image URLs passed to the gallery.
                        ArrayList<String> list = new ArrayList<>();
                        for (int i = 0; i < result.getResult().size(); i++) {
                            list.add(Common.imgUri + result.getResult().get(i).getPicpath());
                        }
                        Intent intent = new Intent(getActivity(), PicActivity.class);
                        intent.putExtra("list", list);
                        intent.putExtra("pos", 0);
                        startActivity(intent);
                    }
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("id", id);

        getUtil.Get("/Index/getPicturesDetail", map);
    }

    /**
     * Matches each entry's id string against "8", "9", "10" and "11" to fill the city, route,
     * travel-notes and food tiles. Each match sets the tile's text from hit, stores its link and
     * loads its first picture. Entries with a null or unknown id are skipped, and the last entry
     * with a given id wins.
     */
    private void setAll(HomeData result) {
        ArrayList<HomeInfo> infos = result.getResult();
        if (infos != null && infos.size() > 0) {
            for (int i=0; i < infos.size(); i++) {
                if(infos.get(i).getId() != null) {
                    switch (infos.get(i).getId()) {
                        case "8":
                            tv_city.setText(infos.get(i).getHit());
                            url_city = infos.get(i).getLink_url();
                            // Only the first picture path is used, so each matched entry must
                            // carry at least one path.
                            Glide.with(getActivity()).load(Common.imgUri + infos.get(i).getPicpath().get(0))
                                    .into(iv_city);
                            break;
                        case "9":
                            tv_recommend_lines.setText(infos.get(i).getHit());
                            url_line = infos.get(i).getLink_url();
                            Glide.with(getActivity()).load(Common.imgUri + infos.get(i).getPicpath().get(0))
                                    .into(iv_recommend_lines);
                            break;
                        case "10":
                            tv_travels.setText(infos.get(i).getHit());
                            url_travel = infos.get(i).getLink_url();
                            Glide.with(getActivity()).load(Common.imgUri + infos.get(i).getPicpath().get(0))
                                    .into(iv_travels);
                            break;
                        case "11":
                            tv_food.setText(infos.get(i).getHit());
                            url_food = infos.get(i).getLink_url();
                            Glide.with(getActivity()).load(Common.imgUri + infos.get(i).getPicpath().get(0))
                                    .into(iv_food);
                            break;
                        default:
                            break;
                    }
                }
            }
        }
    }

    /**
     * Requests channel 4, whose entries setAll maps onto the four featured tiles. The raw response
     * is cached under "all" before the tiles are filled.
     */
    private void getAll() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                HomeData result = new Gson().fromJson(data, HomeData.class);
                if (result.getStatus() == 1) {
                    if (result.getResult() != null) {
                       aCache.put("all", data);
                       setAll(result);
                    }
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("channel", "4");

        getUtil.Get("/Info/channel", map);
    }

    /**
     * Requests channel detail id 19 and keeps the result only in memory. It is never cached.
     */
    private void getActive() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                ActiveData result = new Gson().fromJson(data, ActiveData.class);
                if (result.getStatus() == 1) {
                    if (result.getResult() != null) {
                        activeInfo = result.getResult();
                    }
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {

            }
        });

        HashMap<String, String> map = new HashMap<>();
        map.put("id", "19");

        getUtil.Get("/Info/channelDetail", map);
    }

    /**
     * Shows the temperature with a "℃" suffix and loads the icon from Common.imgUri plus the icon
     * path. It caches both values in exactly that finished form, which is how initData reads them
     * offline.
     */
    private void getWeather() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                WeatherData result = new Gson().fromJson(data, WeatherData.class);
                if (result.getStatus() == 1) {
                    if (result.getResult() != null) {
                        WeatherInfo info = result.getResult();
                        tv_weather.setText(info.getTemp() + "℃");
                        Glide.with(getActivity()).load(Common.imgUri + info.getWeather_icon())
                                .into(iv_weather);

                        aCache.put("weather_1", info.getTemp() + "℃");
                        aCache.put("weather_2", Common.imgUri + info.getWeather_icon());
                    }
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {

            }
        });

        HashMap<String, String> map = new HashMap<>();

        getUtil.Get("/Index/getWeather", map);
    }

    /**
     * The carousel's image loader. Each path it receives is one of the URL strings built in
     * startBanner, which it hands to Glide to load into the given ImageView.
     */
    public class GlideImageLoader extends ImageLoader {

        @Override
        public void displayImage(Context context, Object path, ImageView imageView) {
            Glide.with(context).load(path).into(imageView);
        }
    }

}
