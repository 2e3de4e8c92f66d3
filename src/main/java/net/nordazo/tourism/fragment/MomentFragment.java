/*
 * Shows a paged, searchable list of posts in a pull-to-refresh RecyclerView, backed by one shared
 * list that the adapter and every network callback change in place. Data goes from getInfo's GET
 * request to setList, which parses the JSON, appends the items, turns load-more on or off and
 * refreshes the adapter. The first page's raw JSON is also cached so initData can fill the list
 * when there is no network. A refresh, a search edit, a return from the details screen with data,
 * or blocking a member each clears the list and sets page to 1 before calling getInfo, while
 * load-more only increments page. Tapping a row's status icon opens a dialog to hide the post,
 * block its author, report it, or delete it if it is the user's own post.
 */
package net.nordazo.tourism.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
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
import java.util.Iterator;

import net.nordazo.tourism.R;
import net.nordazo.tourism.activity.MomentDetailsActivity;
import net.nordazo.tourism.activity.ReleaseActivity;
import net.nordazo.tourism.activity.ReportActivity;
import net.nordazo.tourism.adapter.MyMomentAdapter;
import net.nordazo.tourism.model.BaseListResult;
import net.nordazo.tourism.model.MomentListData;
import net.nordazo.tourism.model.MomentListInfo;
import net.nordazo.tourism.utils.ACache;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NetUtils;
import net.nordazo.tourism.utils.NoProgressGetUtil;
import net.nordazo.tourism.utils.NoProgressPostUtil;
import net.nordazo.tourism.utils.PostUtil;

public class MomentFragment extends Fragment {

    private TextView tv_release;
    private ImageView iv_add;
    private EditText et_search;
    private SmartRefreshLayout sr_fresh;
    private RecyclerView rvList;

    /**
     * The adapter is built on this same instance in initData, so any add, remove or clear here
     * must be followed by notifyDataSetChanged for the screen to match.
     */
    private ArrayList<MomentListInfo> all_list = new ArrayList<>();
    private MyMomentAdapter adapter;
    /**
     * 1-based page number sent as "page"; every reload sets it back to 1, and only load-more
     * increments it.
     */
    private int page = 1;
    private ACache aCache;
    /**
     * Current search text, never null; getInfo compares its own argument with this value to drop
     * stale answers.
     */
    private String word = "";
    /**
     * Holds the most recent action dialog so its buttons can dismiss it; each confirm call
     * replaces it.
     */
    private Dialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_moment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters: views must be bound before listeners are attached, and initData
        // creates the adapter that setList needs later.
        initView(view);
        initEvent();
        initData();
    }

    private void initView(View v) {
        tv_release = v.findViewById(R.id.tv_release);
        iv_add = v.findViewById(R.id.iv_add);
        et_search = v.findViewById(R.id.et_search);
        sr_fresh = v.findViewById(R.id.sr_fresh);
        rvList = v.findViewById(R.id.rv_list);

    }

    private void initEvent() {

        sr_fresh.setRefreshHeader(new ClassicsHeader(getActivity()));
        sr_fresh.setRefreshFooter(new ClassicsFooter(getActivity()));
        sr_fresh.setEnableNestedScroll(true); //是否启用嵌套滚动
        // A refresh starts over: the list is emptied and page set to 1, so the response replaces
        // the shown items instead of being appended.
        sr_fresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                if (all_list != null) {
                    all_list.clear();
                }
                page = 1;
                getInfo(word);
                sr_fresh.finishRefresh();

            }
        });
        // Asks for the next page with the same search word; setList appends those items after the
        // ones already shown.
        sr_fresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                page++;
                getInfo(word);
                sr_fresh.finishLoadMore();
            }
        });

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (editable.length() > 0) {
                    word = editable.toString();

                }else {
                    word = "";
                }
                if (all_list != null) {
                    all_list.clear();
                }
                page = 1;
                getInfo(word);
            }
        });

        tv_release.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The release screen opens only when Common.goLogin returns false; iv_add below
                // does exactly the same.
                if (!Common.goLogin(getActivity())) {
                    Intent intent = new Intent( getActivity(), ReleaseActivity.class);
                    startActivity(intent);
                }
            }
        });

        iv_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!Common.goLogin(getActivity())) {
                    Intent intent = new Intent( getActivity(), ReleaseActivity.class);
                    startActivity(intent);
                }
            }
        });

    }

    private void initData() {


        rvList.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets all_list itself, not a copy, which is why the callbacks can edit the
        // list and then just notify.
        adapter = new MyMomentAdapter(R.layout.moment_list, all_list);
        rvList.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                Intent intent = new Intent( getActivity(), MomentDetailsActivity.class);
                intent.putExtra("id", all_list.get(position).getId());
                // Request code 11 is checked in onActivityResult to reload the list when the
                // details screen closes.
                startActivityForResult(intent, 11);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only taps on the iv_status child open the action dialog; taps on other child
                // views of the row do nothing here.
                if (view.getId() == R.id.iv_status) {
                    //屏蔽
                    confirm(position);

                }
            }
        });

        aCache = ACache.get(getActivity());
        // When online, page 1 comes from the server. When offline, the last cached first page is
        // shown; if nothing was cached, setList is never called, so no empty view is set either.
        if (NetUtils.isConnected(getActivity())) {
            getInfo(word);

        }else {
            String moment_list = aCache.getAsString("moment_list");
            if (moment_list != null) {
                setList(moment_list);
            }


        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The reload runs only when the details screen returns a non-null Intent; resultCode is
        // not checked.
        if (requestCode == 11) {
            if (data != null) {
                if (all_list != null) {
                    all_list.clear();
                }
                page = 1;
                getInfo(word);
            }

        }
    }

    /**
     * Builds the action dialog for the row at position. Every button handler captures position and
     * reads all_list when it is clicked, not when the dialog was built.
     */
    public void confirm(int position){
        dialog = new Dialog(getActivity());
        final View view = LayoutInflater.from(getActivity()).inflate(R.layout.confirm_dialog,null);
        TextView tv_shield = view.findViewById(R.id.tv_shield);
        TextView tv_no_see = view.findViewById(R.id.tv_no_see);
        TextView tv_report = view.findViewById(R.id.tv_report);
        TextView tv_cancel = view.findViewById(R.id.tv_cancel);
        View v_delete = view.findViewById(R.id.v_delete);
        TextView tv_delete = view.findViewById(R.id.tv_delete);

        // Delete is offered only when the post's member id equals Common.u_id, the same id sent as
        // member_id and login_member_id in the requests.
        if (all_list.get(position).getMember_id().equals(Common.u_id)) {
            v_delete.setVisibility(View.VISIBLE);
            tv_delete.setVisibility(View.VISIBLE);

        }else {
            v_delete.setVisibility(View.GONE);
            tv_delete.setVisibility(View.GONE);

        }

        // Delete does not send anything yet; it closes this dialog and opens a second
        // confirmation, and only its positive button sends the request.
        tv_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view1) {
                delete(position);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_shield.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shield(position);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        tv_no_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shieldPerson(position);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_report.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The report screen gets "ty" set to "1" plus the post id; the dialog is closed
                // after the screen is started.
                Intent intent = new Intent( getActivity(), ReportActivity.class);
                intent.putExtra("ty", "1");
                intent.putExtra("id", all_list.get(position).getId());
                startActivity(intent);
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });
        tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
            }
        });

        // The layout fills the dialog's width; the window width is then set after show() to 80% of
        // the display width, so a 1080 px wide display gives an 864 px dialog.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.addContentView(view, layoutParams);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(true);
        dialog.show();

        WindowManager windowManager = getActivity().getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = (int) (display.getWidth() * 0.8); // 设置宽度
        dialog.getWindow().setAttributes(lp);
        // The transparent window background leaves only the inflated layout's own background
        // visible.
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);

    }

    /**
     * Asks the server to hide one post via /Shield/bbs; on status 1 that post is removed from the
     * list by id, and the server's info text is shown either way.
     */
    private void shield(int position) {
        String id = all_list.get(position).getId();
        NoProgressPostUtil postUtil = new NoProgressPostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                BaseListResult result = new Gson().fromJson(data, BaseListResult.class);
                if (result.getStatus() == 1) {
                    // Only the item with the clicked item's id is removed, so the list updates
                    // without a reload. The id is taken when the request is sent, because the list
                    // may have changed by the time the response arrives.
                    for (Iterator<MomentListInfo> it = all_list.iterator(); it.hasNext(); ) {
                        MomentListInfo n = it.next();
                        if (n.getId().equals(id)) {
                            it.remove();
                            break;
                        }

                    }
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.show(result.getInfo());
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("id", all_list.get(position).getId());
        map.put("member_id", Common.u_id);
        postUtil.Post("/Shield/bbs", map);
    }

    /**
     * Shows a yes/no confirmation; the positive button calls delete_bbs with the same position and
     * the negative button only closes the dialog.
     */
    private void delete(int position) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT);
        builder.setMessage("确定删除该旅行圈?");
        builder.setTitle("提示");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                delete_bbs(position);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        builder.create().show();

    }

    /**
     * Mirrors shield: the post id is read before the request, and on status 1 only the item with
     * that id is removed and the adapter notified. It uses PostUtil rather than NoProgressPostUtil
     * and posts to its own endpoint.
     */
    private void delete_bbs(int position) {
        String id = all_list.get(position).getId();
        PostUtil postUtil = new PostUtil(getActivity(), new HttpCallback(){
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                BaseListResult result = new Gson().fromJson(data, BaseListResult.class);
                if (result.getStatus() == 1) {
                    for (Iterator<MomentListInfo> it = all_list.iterator(); it.hasNext(); ) {
                        MomentListInfo n = it.next();
                        if (n.getId().equals(id)) {
                            it.remove();
                            break;
                        }

                    }
                    adapter.notifyDataSetChanged();
                }
                ToastUtils.show(result.getInfo());


            }
            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("id", all_list.get(position).getId());
        map.put("member_id", Common.u_id);
        postUtil.Post("/Bbs/addBbs", map);
    }

    /**
     * Blocks the post's author: the author's member id is sent as "id". On success the whole list
     * is reloaded from page 1, because that author's posts can be anywhere in it.
     */
    private void shieldPerson(int position) {
        NoProgressPostUtil postUtil = new NoProgressPostUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                BaseListResult result = new Gson().fromJson(data, BaseListResult.class);
                if (result.getStatus() == 1) {

                    if (all_list != null) {
                        all_list.clear();
                    }
                    page = 1;
                    getInfo(word);
                }
                ToastUtils.show(result.getInfo());
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("id", all_list.get(position).getMember_id());
        map.put("member_id", Common.u_id);
        postUtil.Post("/Shield/member", map);
    }

    /**
     * Appends one page of parsed results; it never clears, so callers that reload must clear
     * all_list first. A status other than 1 adds nothing but still refreshes the adapter.
     */
    private void setList(String data) {
        MomentListData getData = new Gson().fromJson(data, MomentListData.class);
        if (getData.getStatus() == 1) {
            ArrayList<MomentListInfo> list = getData.getResult();
            if (list != null) {
                // Load-more stays on only after a full page: with Common.pagesize "10", a page of
                // 7 items turns it off and a page of 10 keeps it on. A null result list leaves the
                // setting unchanged.
                if (list.size() < Integer.valueOf(Common.pagesize)) {
                    sr_fresh.setEnableLoadMore(false);
                }else {
                    sr_fresh.setEnableLoadMore(true);

                }
            }
            if (list != null) {
                all_list.addAll(list);
            }
        }

        // When the list is still empty after the append, an empty_view layout is inflated against
        // sr_fresh and set on the adapter.
        if (all_list == null || all_list.size() == 0) {
            View view = LayoutInflater.from(getActivity()).inflate(R.layout.empty_view, sr_fresh, false);
            adapter.setEmptyView(view);
        }
        adapter.notifyDataSetChanged();


    }

    /**
     * Sends a GET to /Bbs/index for the current page and page size, with picpath "1" and the user
     * id. The request uses page as it is when sent, but the cache check on success reads page when
     * the answer arrives.
     */
    private void getInfo(String keyword) {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback(){
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                // An answer for an older search text is dropped; the newer one fills the list.
                if (!keyword.equals(word)) return;
                setList(data);
                // Only the first page's raw JSON is kept under "moment_list", the key initData
                // reads when offline, so a later page never overwrites it.
                if (page == 1) {
                    aCache.put("moment_list", data);
                }



            }
            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        // An empty search text is left out of the query entirely instead of being sent as an empty
        // keyword.
        if (!keyword.isEmpty()) {
            map.put("keyword", keyword);
        }
        map.put("page", String.valueOf(page));
        map.put("num", Common.pagesize);
        map.put("picpath", "1");
        map.put("login_member_id", Common.u_id);
        getUtil.Get("/Bbs/index", map);
    }
}
