/*
 * Binds MomentListInfo items into RecyclerView rows through BaseQuickAdapter, using the layout the
 * caller passes as layoutResId. The library calls convert for each bound row. It fills the title,
 * content and good count, then the poster's nickname and rounded avatar when member info exists,
 * and finally the first picture.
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
import net.nordazo.tourism.model.MomentListInfo;
import net.nordazo.tourism.utils.Common;

public class MyMomentAdapter extends BaseQuickAdapter<MomentListInfo, BaseViewHolder> {

    public MyMomentAdapter(int layoutResId, @Nullable List<MomentListInfo> data) {
        super(layoutResId, data);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder helper, MomentListInfo item) {
        helper.setText(R.id.tv_name, item.getTitle())
                .setText(R.id.tv_content, item.getContent())
                .setText(R.id.tv_num, item.getGood_count());

        // Registers iv_status for child clicks, so a tap on it reaches the adapter's item-child
        // click listener rather than the row's item click.
        helper.addOnClickListener(R.id.iv_status);

        // Without member info, the nickname and avatar views are left untouched.
        if (item.getMember_info() != null) {
            if (item.getMember_info().getNickname() != null) {
                helper.setText(R.id.tv_person_name, item.getMember_info().getNickname());
            }
            if (item.getMember_info().getAvatar() != null) {
                RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15));
                // The avatar URL is Common.imgUri plus the avatar path, center-cropped with
                // 15-pixel rounded corners.
                Glide.with(mContext).applyDefaultRequestOptions(requestOptions).load(Common.imgUri + item.getMember_info().getAvatar()).into((ImageView) helper.getView(R.id.iv_header));
            }
        }
        // Only the first picture is shown. A null or empty list clears iv_pic.
        if (item.getPicpath() != null && item.getPicpath().size() > 0) {
            Glide.with(mContext).load(Common.imgUri + item.getPicpath().get(0)).into((ImageView) helper.getView(R.id.iv_pic));
        } else {
            Glide.with(mContext).clear((ImageView) helper.getView(R.id.iv_pic));
        }
    }
}
