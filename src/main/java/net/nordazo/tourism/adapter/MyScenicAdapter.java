/*
 * Binds ScenicSpotInfo items into RecyclerView rows through BaseQuickAdapter, whose convert runs
 * once per bound row. Each row gets a name, visitor load, heat, score, a buy-or-reserve badge, a
 * star label, an optional distance line, a lowest-price or free marker and a rounded cover
 * picture. setGone with true shows a view, and with false removes it from the layout.
 */
package net.nordazo.tourism.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.ScenicSpotInfo;
import net.nordazo.tourism.utils.Common;

public class MyScenicAdapter extends BaseQuickAdapter<ScenicSpotInfo, BaseViewHolder> {

    public MyScenicAdapter(int layoutResId, @Nullable List<ScenicSpotInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, ScenicSpotInfo item) {
        // Visitor load reads current over maximum: 120 visitors and a maximum of 500 give
        // "游客量120/500".
        helper.setText(R.id.tv_name, item.getName())
                .setText(R.id.tv_tourist, "游客量" + item.getVisitor_count() + "/" + item.getMax_load())
                .setText(R.id.tv_num, "分 | 热度" + item.getMonth_sales())
                .setText(R.id.tv_score, item.getScore());

        // Buying outranks reserving, so an item with both flags set to 1 shows only the buy badge.
        // With neither flag set, the badge is hidden.
        if (item.getCan_buy() == 1) {
            helper.setText(R.id.tv_can_buy, "可购票");
            helper.setGone(R.id.tv_can_buy, true);
            helper.setBackgroundRes(R.id.tv_can_buy, R.drawable.corner_7_scenic);
        } else if (item.getCan_reserve() == 1) {
            helper.setText(R.id.tv_can_buy, "可预定");
            helper.setGone(R.id.tv_can_buy, true);
            helper.setBackgroundRes(R.id.tv_can_buy, R.drawable.corner_7_main);
        } else {
            helper.setGone(R.id.tv_can_buy, false);
        }

        if (item.getStar() != null) {
            helper.setText(R.id.tv_status, item.getStar() + "景区");
            // The star value "其他" is shown alone, without the suffix added above.
            if ("其他".equals(item.getStar())) {
                helper.setText(R.id.tv_status, "其他");
            }
        } else {
            helper.setText(R.id.tv_status, "");
        }

        if (item.getDistance() != null && !item.getDistance().equals("")) {
            helper.setGone(R.id.ll_address, true);
            helper.setText(R.id.tv_address, item.getDistance() + "km");
        } else {
            helper.setGone(R.id.ll_address, false);
        }

        // The price block shows only when both prices are present and parse to non-zero. A missing
        // or zero price on either side shows the free marker instead. The lower price wins: adult
        // "80" and child "40" give "¥40", and equal prices show the adult one.
        if (item.getAdult_price() != null && Double.valueOf(item.getAdult_price()) != 0 && item.getChild_price() != null && Double.valueOf(item.getChild_price()) != 0) {
            helper.setGone(R.id.tv_money, true);
            helper.setGone(R.id.tv_qi, true);
            helper.setGone(R.id.tv_free, false);
            if (Double.valueOf(item.getAdult_price()) > Double.valueOf(item.getChild_price())) {
                helper.setText(R.id.tv_money, "¥" + item.getChild_price());
            } else {
                helper.setText(R.id.tv_money, "¥" + item.getAdult_price());
            }

        } else {

            helper.setGone(R.id.tv_money, false);
            helper.setGone(R.id.tv_qi, false);
            helper.setGone(R.id.tv_free, true);
        }

        // A null cover path leaves iv_pic as it was.
        if (item.getPicpath() != null) {
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15));
            Glide.with(mContext).applyDefaultRequestOptions(requestOptions).load(Common.imgUri + item.getPicpath()).into((ImageView) helper.getView(R.id.iv_pic));
        }

    }
}
