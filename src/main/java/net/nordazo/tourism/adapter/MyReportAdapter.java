/*
 * Feeds a ListView with MemberInfo rows, each a title, a time text and a status icon. getView
 * inflates my_report_list only for a new row and keeps its three views in a ViewHolder set as the
 * row tag. It then rebinds all three on every call.
 */
package net.nordazo.tourism.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.MemberInfo;

public class MyReportAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<MemberInfo> list;

    public MyReportAdapter(Context context, ArrayList<MemberInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getItem and getView are not reached.
        return list == null ? 0 : list.size();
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
        ViewHolder viewHolder;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.my_report_list, null);
            viewHolder = new ViewHolder();
            viewHolder.ivStatus = view.findViewById(R.id.iv_status);
            viewHolder.tvTitle = view.findViewById(R.id.tv_title);
            viewHolder.tvTime = view.findViewById(R.id.tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MemberInfo memberInfo = list.get(i);
        // Every field is set on each bind, so a reused row carries nothing over from the row it
        // showed before.
        viewHolder.tvTitle.setText(memberInfo.getTitle());
        viewHolder.tvTime.setText(memberInfo.getAdd_time_text());
        // Status maps to an icon: "2" gives report_has and "3" gives report_un_use. Null or any
        // other value falls back to report_un.
        if (memberInfo.getStatus() != null && "2".equals(memberInfo.getStatus())) {
            viewHolder.ivStatus.setImageResource(R.mipmap.report_has);
        } else if (memberInfo.getStatus() != null && "3".equals(memberInfo.getStatus())) {
            viewHolder.ivStatus.setImageResource(R.mipmap.report_un_use);
        } else {
            viewHolder.ivStatus.setImageResource(R.mipmap.report_un);
        }
        return view;
    }

    /**
     * Holds the row's views, found once when the row is inflated.
     */
    class ViewHolder {
        ImageView ivStatus;
        TextView tvTitle, tvTime;
    }
}
