/*
 * Feeds a ListView with MyActiveInfo rows, each showing a name, a comma-joined list of item ids, a
 * begin-to-end time range and a rounded picture. getCount tells the list how many rows exist, and
 * the list then calls getView for each visible position. getView inflates my_active_list only for
 * a new row and stores its views in a ViewHolder set as the row's tag. On every call it refills
 * those views from list entry i. The caller's list is kept by reference, not copied.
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
import net.nordazo.tourism.model.MyActiveInfo;
import net.nordazo.tourism.utils.Common;

public class MyActiveAdapter extends BaseAdapter {

    private Context context;
    private  ArrayList<MyActiveInfo> list;

    public MyActiveAdapter(Context context, ArrayList<MyActiveInfo> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list asks getItem and getView for no position
        // and they need no null check of their own.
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
        // A null view means the list has no row to reuse. Otherwise the view is one this method
        // built earlier, so its tag holds a ViewHolder.
        if (view == null) {
            view = LayoutInflater.from(this.context).inflate(R.layout.my_active_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tv_name = view.findViewById(R.id.tv_name);
            viewHolder.tv_content = view.findViewById(R.id.tv_content);
            viewHolder.tv_time = view.findViewById(R.id.tv_time);
            viewHolder.iv_pic = view.findViewById(R.id.iv_pic);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        MyActiveInfo myActiveInfo = list.get(i);
        if (myActiveInfo.getName()!=null){
            viewHolder.tv_name.setText(myActiveInfo.getName());
        }
        if (myActiveInfo.getItemid()!=null){
            StringBuilder stringBuilder = new StringBuilder();
            // Joins the ids with commas and no trailing comma: ids 3, 7 and 9 give "3,7,9". An
            // empty id list leaves only the label prefix.
            for (int j = 0;j<myActiveInfo.getItemid().size();j++){
                if (j==myActiveInfo.getItemid().size()-1){
                    stringBuilder.append(myActiveInfo.getItemid().get(j));
                }else{
                    stringBuilder.append(myActiveInfo.getItemid().get(j)).append(",");
                }
            }
            viewHolder.tv_content.setText("参与类别："+stringBuilder);
        }
        // The range is written only when both the begin and end times are present.
        if (myActiveInfo.getBegin_time()!=null&&myActiveInfo.getEnd_time()!=null){
            viewHolder.tv_time.setText("活动时间："+myActiveInfo.getBegin_time()+"至"+myActiveInfo.getEnd_time());
        }
        // The image URL is Common.imgUri followed by the picture path. A null path clears iv_pic,
        // so a reused row drops the picture of the row it showed before.
        if (myActiveInfo.getPicpath()!=null) {
            RequestOptions requestOptions = new RequestOptions().transforms(new CenterCrop(), new RoundedCorners(15));
            Glide.with(context).applyDefaultRequestOptions(requestOptions).load(Common.imgUri + myActiveInfo.getPicpath()).into(viewHolder.iv_pic);
        } else {
            Glide.with(context).clear(viewHolder.iv_pic);
        }
        return view;
    }

    /**
     * Caches the row's child views so each rebind skips findViewById.
     */
    class ViewHolder {
        TextView tv_name, tv_content, tv_time;
        ImageView iv_pic;
    }
}
