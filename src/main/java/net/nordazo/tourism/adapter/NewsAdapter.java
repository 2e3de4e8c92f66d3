/*
 * List adapter for news items that shows a title and an intro in each row. It reads the list it
 * was given directly.
 */
package net.nordazo.tourism.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.TourismInfo;

/**
 * 资讯列表
 */
public class NewsAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<TourismInfo> list;

    public NewsAdapter(Context context, ArrayList<TourismInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list means zero rows, so the adapter can be created before any data has arrived.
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
        // Inflates a row only when none is recycled. Both text views are set again on every call.
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.news_list, viewGroup, false);
        }
        ((TextView) view.findViewById(R.id.tv_title)).setText(list.get(i).getTitle());
        ((TextView) view.findViewById(R.id.tv_intro)).setText(list.get(i).getIntro());
        return view;
    }
}
