// Stand-in for BaseRecyclerViewAdapterHelper's BaseViewHolder: row view helpers for BaseQuickAdapter.
package com.chad.library.adapter.base;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
        return this;
    }

    public BaseViewHolder setGone(int id, boolean visible) {
        getView(id).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder setBackgroundRes(int id, int res) {
        getView(id).setBackgroundResource(res);
        return this;
    }

    /**
     * This stub throws on a missing view and passes the adapter position unchanged, while the
     * library skips missing views and subtracts header rows.
     */
    public BaseViewHolder addOnClickListener(int id) {
        getView(id).setOnClickListener(v -> {
            int p = getAdapterPosition();
            if (adapter.childClick != null && p >= 0) adapter.childClick.onItemChildClick(adapter, v, p);
        });
        return this;
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(int id) {
        return (V) itemView.findViewById(id);
    }
}
