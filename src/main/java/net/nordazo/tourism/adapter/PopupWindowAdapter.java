/*
 * Adapter over a string array for the filter popup. Each row shows one option's text.
 */
package net.nordazo.tourism.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import net.nordazo.tourism.R;

/**
 * 筛选弹窗的选项
 */
public class PopupWindowAdapter extends BaseAdapter {

    private Context context;
    private String[] array;

    public PopupWindowAdapter(Context context, String[] array) {
        this.context = context;
        this.array = array;
    }

    @Override
    public int getCount() {
        // A null array gives zero rows.
        return array == null ? 0 : array.length;
    }

    @Override
    public Object getItem(int i) {
        return array[i];
    }

    @Override
    public long getItemId(int i) {
        // The id is the position, so the id passed to a click listener equals the index into
        // array.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.popup_item, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_name)).setText(array[i]);
        return view;
    }
}
