/*
 * Shows the signed-in member's reports in a list. Once the view exists it finds the ListView, then
 * sends one GET to /Report/index with member_id taken from Common.u_id. Gson parses the reply into
 * MemberListData, and on status 1 the list goes to MyReportAdapter. Network or HTTP failures
 * appear as a toast with the error text.
 */
package net.nordazo.tourism.fragment;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.adapter.MyReportAdapter;
import net.nordazo.tourism.model.MemberListData;
import net.nordazo.tourism.utils.Common;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NoProgressGetUtil;

public class SuperviseFragment extends Fragment {

    private ListView lv_list;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_supervise, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initView must run before initData so that lv_list is set when the reply comes back on
        // the main thread through NoProgressGetUtil's Handler.
        initView(view);
        initData();
    }

    private void initView(View v) {
        lv_list = v.findViewById(R.id.lv_list);
    }

    private void initData() {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(getActivity(), new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                MemberListData getData = new Gson().fromJson(data, MemberListData.class);
                // Any status other than 1 leaves the list empty and shows no message.
                if (getData.getStatus() == 1) {
                    lv_list.setAdapter(new MyReportAdapter(getActivity(), getData.getResult()));
                }
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("member_id", Common.u_id);
        getUtil.Get("/Report/index", map);
    }
}
