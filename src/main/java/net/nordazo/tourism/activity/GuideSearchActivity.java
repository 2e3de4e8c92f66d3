/*
 * Searches guides by keyword and lists the matches, and tapping a row opens the detail screen for
 * that guide. The search button sends the text field's contents to the /Guide/search endpoint. The
 * callback refills the shared list in place, and the inner adapter reads that same list, so
 * notifyDataSetChanged is enough to refresh the rows. The item click listener also indexes into
 * that list, so row positions and list positions stay aligned.
 */
package net.nordazo.tourism.activity;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.hjq.toast.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.GuideSearchData;
import net.nordazo.tourism.model.GuideSearchInfo;
import net.nordazo.tourism.utils.HttpCallback;
import net.nordazo.tourism.utils.NoProgressGetUtil;

/**
 * 导游查询
 */
public class GuideSearchActivity extends TitleActivity {

    private EditText et_search;
    private TextView tv_search;
    private ListView lv_list;
    /**
     * Shared by the adapter, the click listener and the search callback. It is cleared and
     * refilled in place but never reassigned, so the adapter always reads the current results.
     */
    private ArrayList<GuideSearchInfo> list = new ArrayList<>();
    private GuideAdapter adapter;

    @Override
    public int bindLayout() {
        return R.layout.activity_guide_search;
    }

    @Override
    public void initUi() {
        super.initUi();
        et_search = findViewById(R.id.et_search);
        tv_search = findViewById(R.id.tv_search);
        lv_list = findViewById(R.id.lv_list);
    }

    @Override
    public void initEvent() {
        tv_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The untrimmed text is sent, so an empty field still makes a request.
                search(et_search.getText().toString());
            }
        });
        lv_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent(GuideSearchActivity.this, GuideSearchDetailsActivity.class);
                // The whole GuideSearchInfo is passed, so it must be Serializable or Parcelable
                // for putExtra to accept it.
                intent.putExtra("info", list.get(position));
                startActivity(intent);
            }
        });
    }

    @Override
    public void initData() {
        adapter = new GuideAdapter();
        lv_list.setAdapter(adapter);
    }

    private void search(String keyword) {
        NoProgressGetUtil getUtil = new NoProgressGetUtil(this, new HttpCallback() {
            @Override
            public void onHttpSuccess(int backCode, String data, String url) {
                GuideSearchData result = new Gson().fromJson(data, GuideSearchData.class);
                // The list is cleared before the status check, so a failed or empty search empties
                // the list instead of keeping the old results.
                list.clear();
                if (result.getStatus() == 1 && result.getResult() != null) {
                    list.addAll(result.getResult());
                }
                // This runs on every success, so the ListView also shows the cleared state when
                // nothing was added.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onHttpError(int backCode, int respCode, String desc) {
                ToastUtils.show(desc);
            }
        });
        HashMap<String, String> map = new HashMap<>();
        map.put("keyword", keyword);
        getUtil.Get("/Guide/search", map);
    }

    /**
     * Reads the activity's list directly rather than holding its own copy, so every change to that
     * list shows up on the next notify.
     */
    class GuideAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return list.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Inflates a row only when none is offered for recycling. Recycled rows get both text
            // fields set again below.
            if (view == null) {
                view = LayoutInflater.from(GuideSearchActivity.this).inflate(R.layout.guide_search_list, viewGroup, false);
            }
            ((TextView) view.findViewById(R.id.tv_name)).setText(list.get(i).getName());
            ((TextView) view.findViewById(R.id.tv_num)).setText(list.get(i).getCode());
            return view;
        }
    }
}
