/*
 * Feeds a ListView with HotelListInfo rows showing a name, distance, score and a rounded picture.
 * getView reuses an offered row through the ViewHolder kept in its tag, or inflates
 * hotel_nearby_list for a new one. It then sets all four views from entry i. Each null field
 * writes empty text and a null picture clears the image, so nothing from an earlier row stays on a
 * reused one.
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
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;

import java.util.ArrayList;

import net.nordazo.tourism.R;
import net.nordazo.tourism.model.HotelListInfo;
import net.nordazo.tourism.utils.Common;

public class NearbyHotelAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<HotelListInfo> list;

    public NearbyHotelAdapter(Context context, ArrayList<HotelListInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows, so no position reaches getItem or getView.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.hotel_nearby_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_long = view.findViewById(R.id.tv_long);
            viewHolder.tv_score = view.findViewById(R.id.tv_score);
            viewHolder.iv_pic = view.findViewById(R.id.iv_pic);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        HotelListInfo hotelListInfo = list.get(i);
        if (hotelListInfo.getName()!=null){
            viewHolder.tv_name.setText(hotelListInfo.getName());
        } else {
            viewHolder.tv_name.setText("");
        }
        // Distance gets a kilometre suffix, so "2.5" shows as "2.5公里". Score gets a points suffix
        // below, so "4.6" shows as "4.6分".
        if (hotelListInfo.getDistance()!=null){
            viewHolder.tv_long.setText(hotelListInfo.getDistance()+"公里");
        } else {
            viewHolder.tv_long.setText("");
        }
        if (hotelListInfo.getScore()!=null){
            viewHolder.tv_score.setText(hotelListInfo.getScore()+"分");
        } else {
            viewHolder.tv_score.setText("");
        }
        // The picture URL is Common.imgUri plus the path, center-cropped and rounded by 15 pixels.
        if (hotelListInfo.getPicpath()!=null) {
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15));
            Glide.with(context).applyDefaultRequestOptions(requestOptions).load(Common.imgUri + hotelListInfo.getPicpath()).into(viewHolder.iv_pic);
        } else {
            Glide.with(context).clear(viewHolder.iv_pic);
        }
        return view;
    }

    /**
     * Caches the row's views so rebinding skips view lookups.
     */
    class ViewHolder {
        TextView tv_name, tv_long, tv_score;
        ImageView iv_pic;
    }
}
