/*
 * Feeds a ListView with FoodListInfo rows showing a name, a description and a rounded picture.
 * getView inflates food_nearby_list only when no row is offered for reuse, and stores its views in
 * a ViewHolder set as the row's tag. It then fills every view from entry i. Null fields are
 * written as empty text and a null picture clears the image, so each row is fully reset on rebind.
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
import net.nordazo.tourism.model.FoodListInfo;
import net.nordazo.tourism.utils.Common;

public class NearbyFoodAdapter extends BaseAdapter {

    private Context context;
    private  ArrayList<FoodListInfo> list;

    public NearbyFoodAdapter(Context context, ArrayList<FoodListInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getItem and getView are not asked for any position.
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
        // A non-null view was built by this method earlier, so its tag is the ViewHolder to reuse.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.food_nearby_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_content = view.findViewById(R.id.tv_content);
            viewHolder.iv_pic = view.findViewById(R.id.iv_pic);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        FoodListInfo foodListInfo = list.get(i);
        // A null value empties its field, so a recycled row shows nothing of the previous item.
        if (foodListInfo.getName()!=null){
            viewHolder.tv_name.setText(foodListInfo.getName());
        } else {
            viewHolder.tv_name.setText("");
        }
        if (foodListInfo.getDescription()!=null){
            viewHolder.tv_content.setText(foodListInfo.getDescription());
        } else {
            viewHolder.tv_content.setText("");
        }
        // The picture URL is Common.imgUri plus the path, center-cropped with 15-pixel rounded
        // corners. Clearing on null also cancels any load still pending for this ImageView.
        if (foodListInfo.getPicpath()!=null) {
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15));
            Glide.with(context).applyDefaultRequestOptions(requestOptions).load(Common.imgUri + foodListInfo.getPicpath()).into(viewHolder.iv_pic);
        } else {
            Glide.with(context).clear(viewHolder.iv_pic);
        }
        return view;
    }

    class ViewHolder {
        TextView tv_name, tv_content;
        ImageView iv_pic;
    }
}
