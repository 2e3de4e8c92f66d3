/*
 * Shows the signed-in member's profile header (nickname, follow count, fan count and avatar) and
 * routes taps to the related screens. When the view is created, every clickable view is registered
 * with this fragment's single onClick. initData fills the header from the cached "person_info"
 * response only while the device is offline. Each onResume calls getMember, which fetches
 * /Ucenter/getMember, stores the result in two caches and redraws the header. It also shows
 * tv_wenLv only for members with a positive sync id. Tapping tv_wenLv runs checkApp, which
 * launches a companion app with the login details or starts a download of it.
 */
package net.nordazo.tourism.fragment;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.activity.AboutUsActivity;
import net.nordazo.tourism.activity.HomeActivity;
import net.nordazo.tourism.activity.HotelOrderListActivity;
import net.nordazo.tourism.activity.LineOrderListActivity;
import net.nordazo.tourism.activity.LocalOrderListActivity;
import net.nordazo.tourism.activity.MyActiveActivity;
import net.nordazo.tourism.activity.MyConcernActivity;
import net.nordazo.tourism.activity.MyFansActivity;
import net.nordazo.tourism.activity.MyFavoriteActivity;
import net.nordazo.tourism.activity.MyHistoryActivity;
import net.nordazo.tourism.activity.NewsActivity;
import net.nordazo.tourism.activity.PersonalPageActivity;
import net.nordazo.tourism.activity.PicActivity;
import net.nordazo.tourism.activity.ScenicOrderListActivity;
import net.nordazo.tourism.activity.SettingActivity;
import net.nordazo.tourism.activity.ShoppingCartActivity;
import net.nordazo.tourism.model.LoginData;
import net.nordazo.tourism.model.LoginInfo;
import net.nordazo.tourism.utils.ACache;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.DownloadUtils;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NetUtils;
import net.nordazo.tourism.utils.NoProgressGetUtil;
import net.nordazo.tourism.widget.CircleImageView;

/**
 * Acts as the click listener for all of its own views, so each registered view needs a matching
 * case in onClick.
 */
public class MineFragment extends Fragment implements View.OnClickListener {

    private CircleImageView iv_header;
    private TextView tv_name;
    private LinearLayout ll_concern;
    private LinearLayout ll_fans;
    private TextView tv_concern_num;
    private TextView tv_fans_num;
    private TextView tv_homepage;
    private TextView tv_wenLv;
    private LinearLayout ll_love;
    private LinearLayout ll_history;
    private LinearLayout ll_complain;
    private LinearLayout ll_report;
    private RelativeLayout rl_ticket;
    private RelativeLayout rl_hotel;
    private RelativeLayout rl_line;
    private RelativeLayout rl_local;

    private LinearLayout ll_shopping_cart;
    private LinearLayout ll_news;
    private LinearLayout ll_setting;

    /**
     * Latest profile, loaded either from the offline cache or from the network. It stays null
     * until one of them succeeds, which the avatar click checks for.
     */
    private LoginInfo info;
    /**
     * Created in initData, which runs from onViewCreated before onResume. getMember's callback
     * therefore finds it already set.
     */
    private ACache aCache;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_mine, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View v) {
        iv_header = v.findViewById(R.id.iv_header);
        tv_name = v.findViewById(R.id.tv_name);
        ll_concern = v.findViewById(R.id.ll_concern);
        ll_fans = v.findViewById(R.id.ll_fans);
        tv_concern_num = v.findViewById(R.id.tv_concern_num);
        tv_fans_num = v.findViewById(R.id.tv_fans_num);
        tv_homepage = v.findViewById(R.id.tv_homepage);
        tv_wenLv = v.findViewById(R.id.tv_wenLv);
        ll_love = v.findViewById(R.id.ll_love);
        ll_history = v.findViewById(R.id.ll_history);
        ll_complain = v.findViewById(R.id.ll_complain);
        ll_report = v.findViewById(R.id.ll_report);
        rl_ticket = v.findViewById(R.id.rl_ticket);
        rl_hotel = v.findViewById(R.id.rl_hotel);
        rl_line = v.findViewById(R.id.rl_line);
        rl_local = v.findViewById(R.id.rl_local);

        ll_shopping_cart = v.findViewById(R.id.ll_shopping_cart);
        ll_news = v.findViewById(R.id.ll_news);
        ll_setting = v.findViewById(R.id.ll_setting);
    }

    private void initEvent() {
        // An id that is registered here but has no case in onClick falls through to default and
        // does nothing.
        iv_header.setOnClickListener(this);
        ll_concern.setOnClickListener(this);
        ll_fans.setOnClickListener(this);
        tv_homepage.setOnClickListener(this);
        tv_wenLv.setOnClickListener(this);
        ll_love.setOnClickListener(this);
        ll_history.setOnClickListener(this);
        ll_complain.setOnClickListener(this);
        ll_report.setOnClickListener(this);
        rl_ticket.setOnClickListener(this);
        rl_hotel.setOnClickListener(this);
        rl_line.setOnClickListener(this);
        rl_local.setOnClickListener(this);

        ll_shopping_cart.setOnClickListener(this);
        ll_news.setOnClickListener(this);
        ll_setting.setOnClickListener(this);
    }

    private void initData() {
        aCache = ACache.get(getActivity());
        // Offline: show the cached profile instead
        if (!NetUtils.isConnected(getActivity())) {
            String personInfo = aCache.getAsString("person_info");
            if (personInfo != null) {
                // The cache holds the raw response body that getMember stored, so it is parsed
                // with the same LoginData type.
                LoginData getData = new Gson().fromJson(personInfo, LoginData.class);
                if (getData.getStatus() == 1) {
                    info = getData.getResult();
                    tv_name.setText(info.getNickname());
                    tv_concern_num.setText(info.getFollow());
                    tv_fans_num.setText(info.getFans());
                    Glide.with(getActivity()).load(Common.imgUri + info.getAvatar()).into(iv_header);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        getMember();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_header:
                // With no profile loaded yet, or no avatar, tapping the header does nothing.
                if (info != null && info.getAvatar() != null) {
                    ArrayList<String> list = new ArrayList<>();
                    // The image viewer receives a one-element list of full URLs, built by
                    // prefixing Common.imgUri, and starts at index 0.
                    list.add(Common.imgUri + info.getAvatar());
                    Intent intent = new Intent(getActivity(), PicActivity.class);
                    intent.putExtra("list", list);
                    intent.putExtra("pos", 0);
                    startActivity(intent);
                }
                break;
            case R.id.ll_news: {
                Intent news = new Intent(getActivity(), NewsActivity.class);
                startActivity(news);
            }
            break;

            case R.id.ll_shopping_cart: {
                Intent shop = new Intent(getActivity(), ShoppingCartActivity.class);
                startActivity(shop);
            }
            break;

            case R.id.ll_love: {
                Intent favorite = new Intent(getActivity(), MyFavoriteActivity.class);
                startActivity(favorite);
            }
            break;
            case R.id.ll_concern: {
                Intent concern = new Intent(getActivity(), MyConcernActivity.class);
                // The follow, fan and homepage screens all receive the current member's id as
                // "id", so they show this member's own data.
                concern.putExtra("id", Common.u_id);
                startActivity(concern);
            }
            break;
            case R.id.ll_fans: {
                Intent fans = new Intent(getActivity(), MyFansActivity.class);
                fans.putExtra("id", Common.u_id);
                startActivity(fans);
            }
            break;
            case R.id.tv_homepage: {
                Intent page = new Intent(getActivity(), PersonalPageActivity.class);
                page.putExtra("id", Common.u_id);
                startActivity(page);
            }
            break;
            case R.id.ll_history: {
                Intent history = new Intent(getActivity(), MyHistoryActivity.class);
                startActivity(history);
            }
            break;
            case R.id.ll_complain: {
                Intent complain = new Intent(getActivity(), MyActiveActivity.class);
                startActivity(complain);
            }
            break;
            case R.id.ll_report: {
                Intent about = new Intent(getActivity(), AboutUsActivity.class);
                about.putExtra("name", "互动回应");
                startActivity(about);
            }
            break;
            case R.id.tv_wenLv:
                checkApp();
                break;
            case R.id.rl_ticket: {
                Intent scenicOrderList = new Intent(getActivity(), ScenicOrderListActivity.class);
                startActivity(scenicOrderList);
            }
            break;
            case R.id.rl_hotel: {
                Intent hotel = new Intent(getActivity(), HotelOrderListActivity.class);
                // The hotel order list is opened with an empty "type" extra.
                hotel.putExtra("type", "");
                startActivity(hotel);
            }
            break;
            case R.id.rl_line: {
                Intent line = new Intent(getActivity(), LineOrderListActivity.class);
                startActivity(line);
            }
            break;
            case R.id.rl_local: {
                Intent local = new Intent(getActivity(), LocalOrderListActivity.class);
                startActivity(local);
            }
            break;

            case R.id.ll_setting: {
                Intent set = new Intent(getActivity(), SettingActivity.class);
                startActivity(set);
            }
            break;

            default:
                break;
        }
    }

    // Opens the companion culture app with the current login, or downloads it if missing. Only an
    // app signed with this app's own key gets the login.
    private void checkApp() {
        String packageName = "net.nordazo.culture";
        // Needs both conditions: the package is installed, and its signing certificates match this
        // app's. If the package is missing, the signature check is skipped because of
        // short-circuit evaluation.
        if (checkPackInfo(packageName) && getActivity().getPackageManager().checkSignatures(
                getActivity().getPackageName(), packageName) == PackageManager.SIGNATURE_MATCH) {
            // Targets the companion's LaunchActivity by explicit component. NEW_TASK starts it in
            // its own task instead of on this app's back stack.
            ComponentName component = new ComponentName(packageName, "net.nordazo.culture.activity.LaunchActivity");
            Intent intent = new Intent();
            intent.setComponent(component);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("phone", Common.phone);
            intent.putExtra("pwd", Common.pwd);
            startActivity(intent);
        } else {
            String url = "https://apps.example/download/app-release2.apk";
            // Assumes the fragment is hosted by HomeActivity; any other host makes this cast throw
            // ClassCastException. The same branch runs when the app is installed but signed with a
            // different key.
            new DownloadUtils((HomeActivity) getActivity(), url);
        }
    }

    /**
     * Returns true only when the package manager resolves the package. NameNotFoundException is
     * logged and leaves packageInfo null, which yields false.
     */
    private boolean checkPackInfo(String packageName) {
        PackageInfo packageInfo = null;
        try {
            packageInfo = getActivity().getPackageManager().getPackageInfo(packageName, 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return packageInfo != null;
    }

    /**
     * Runs on every onResume, so returning from any screen opened here refreshes the counts and
     * avatar.
     */
    private void getMember() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                LoginData getData = new Gson().fromJson(data, LoginData.class);
                if (getData.getStatus() == 1) {
                    info = getData.getResult();
                    // The profile is saved twice: re-serialized to the "Tourism" preferences under
                    // "personInfo", and as the raw body in ACache under "person_info". initData
                    // reads only the "person_info" copy when offline.
                    SharedPreferences sp = getActivity().getSharedPreferences("Tourism", Context.MODE_PRIVATE);
                    SharedPreferences.Editor edit = sp.edit();
                    edit.putString("personInfo", new Gson().toJson(info));
                    edit.apply();
                    aCache.put("person_info", data);
                    tv_name.setText(info.getNickname());
                    tv_concern_num.setText(info.getFollow());
                    tv_fans_num.setText(info.getFans());
                    Glide.with(getActivity()).load(Common.imgUri + info.getAvatar()).into(iv_header);

                    // A sync id of 0 or less hides the companion-app entry; for example, 0 gives
                    // GONE and 5 gives VISIBLE.
                    if (info.getSync_id() > 0) {
                        tv_wenLv.setVisibility(View.VISIBLE);
                    } else {
                        tv_wenLv.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                // A failure only shows a toast; the header keeps whatever it last displayed.
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // The member id is the only parameter, taken from Common.u_id.
        map.put("member_id", Common.u_id);
        getUtil.Get("/Ucenter/getMember", map);
    }
}
