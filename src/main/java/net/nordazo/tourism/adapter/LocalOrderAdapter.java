/*
 * List adapter for order rows. Each row shows the goods name, the total price with a ¥ prefix, the
 * time the order was added, and a picture loaded from Common.imgUri plus the picpath.
 */
package net.nordazo.tourism.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.LocalOrderListInfo;
import net.nordazo.tourism.utils.Common;

/**
 * 特产订单列表
 */
public class LocalOrderAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<LocalOrderListInfo> list;

    public LocalOrderAdapter(Context context, ArrayList<LocalOrderListInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows instead of throwing.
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
        // Reuses a recycled row when one is given and sets every field again below, so no old
        // values remain.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.local_order_list, viewGroup, false);
        }
        LocalOrderListInfo info = list.get(i);
        ((TextView) view.findViewById(R.id.tv_name)).setText(info.getGoods_name());
        ((TextView) view.findViewById(R.id.tv_money)).setText("¥" + info.getTotal_price());
        ((TextView) view.findViewById(R.id.tv_time)).setText(info.getAdd_time());
        // Each bind starts a new Glide load into the same ImageView, which replaces any earlier
        // request on a recycled row.
        Glide.with(context).load(Common.imgUri + info.getPicpath()).into((ImageView) view.findViewById(R.id.iv_pic));
        return view;
    }
}
