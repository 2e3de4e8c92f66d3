/*
 * Shows the member's local orders with status "2" as a list that supports pull-to-refresh and
 * paging, and opens an order's details when a row is tapped. After the view is created, initView
 * finds the widgets and initEvent attaches the refresh, load-more and item-click listeners.
 * onResume and both refresh gestures set the shared page counter and then call getInfo. getInfo
 * sends a GET to /Goods/orderList, and its success callback either replaces or extends all_list
 * before binding a new adapter. The callback reads page after the response arrives, so page must
 * not change while a request is in flight.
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
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.activity.LocalOrderDetailsActivity;
import net.nordazo.tourism.adapter.LocalOrderAdapter;
import net.nordazo.tourism.model.LocalOrderListData;
import net.nordazo.tourism.model.LocalOrderListInfo;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NoProgressGetUtil;
import net.nordazo.tourism.widget.CustomListView;

public class LocalListPayFragment extends Fragment {

    private SmartRefreshLayout sr_fresh;
    private CustomListView lv_list;
    private LinearLayout ll_no_data;

    private LocalOrderAdapter adapter;
    /**
     * Holds every row shown so far, in list-view order; the item-click handler indexes it
     * directly. list holds only the page most recently returned.
     */
    private ArrayList<LocalOrderListInfo> all_list = new ArrayList<>();
    private ArrayList<LocalOrderListInfo> list = new ArrayList<>();
    /**
     * One-based page sent as the "page" parameter. It is raised before a load-more request and
     * lowered again if that request fails.
     */
    private int page = 1;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_scenic_list, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View v) {
        sr_fresh = v.findViewById(R.id.sr_fresh);
        lv_list = v.findViewById(R.id.lv_list);
        ll_no_data = v.findViewById(R.id.ll_no_data);
    }

    private void initEvent() {
        sr_fresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        sr_fresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        sr_fresh.setEnableNestedScroll(true);
        sr_fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                // Empties the visible list at once, so stale rows are not shown while the first
                // page reloads.
                if (all_list != null) {
                    all_list.clear();
                    if (adapter != null) adapter.notifyDataSetChanged();
                }
                page = 1;
                getInfo();
                // The spinner is closed as soon as the request is started, not when the response
                // arrives.
                sr_fresh.finishRefresh();
            }
        });
        sr_fresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // Moves to the next page before the request; onHttpError undoes this if the
                // request fails.
                page++;
                getInfo();
                sr_fresh.finishLoadMore();
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Intent intent = new Intent(getActivity(), LocalOrderDetailsActivity.class);
                // Position i lines up with all_list because that same list object is handed to the
                // adapter in getInfo.
                intent.putExtra("id", all_list.get(i).getId());
                startActivity(intent);
            }
        });
    }

    private void initData() {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Coming back reloads from the first page, so the pages already shown are not appended again.
        page = 1;
        getInfo();
    }

    private void getInfo() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                LocalOrderListData getData = new Gson().fromJson(data, LocalOrderListData.class);
                // A status other than 1 leaves all_list unchanged, but the empty-state check and
                // the adapter rebind below still run.
                if (getData.getStatus() == 1) {
                    list = getData.getResult();
                    if (list == null) list = new ArrayList<>();
                    if (list != null) {
                        // A short page means there is nothing more to load
                        if (list.size() < Integer.valueOf(Common.pagesize)) {
                            sr_fresh.setEnableLoadMore(false);
                        } else {
                            sr_fresh.setEnableLoadMore(true);
                        }
                    }
                    if (page == 1) {
                        // On the first page the returned list object itself becomes all_list, so
                        // later pages are appended into it.
                        all_list = list;
                    } else {
                        all_list.addAll(list);
                    }
                }
                // The "no data" view is shown whenever no rows are held, including after a failed
                // first page.
                if (all_list != null && all_list.size() != 0) {
                    ll_no_data.setVisibility(View.GONE);
                } else {
                    ll_no_data.setVisibility(View.VISIBLE);
                }
                // A new adapter is built on each response rather than notifying the old one.
                adapter = new LocalOrderAdapter(getActivity(), all_list);
                lv_list.setAdapter(adapter);
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                // Only pages above 1 are rolled back, so a retry asks for the same page again and
                // page never drops below 1.
                if (page > 1) page--;
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("member_id", Common.u_id);
        map.put("status", "2");
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        getUtil.Get("/Goods/orderList", map);
    }
}
