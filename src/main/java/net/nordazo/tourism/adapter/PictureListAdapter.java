/*
 * Shows a RecyclerView of image URLs, each sized to its picture's aspect ratio, and opens
 * PicActivity on tap. onCreateViewHolder inflates adapter_picture_list and finds iv_pic once per
 * holder. onBindViewHolder loads the entry at that position with Glide, using a listener that
 * resizes the view's height when the image arrives. It then sets a click listener that passes the
 * full list and the tapped index. getItemCount sets the range of positions the RecyclerView binds.
 */
package net.nordazo.tourism.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.ArrayList;

import net.nordazo.tourism.R;
import net.nordazo.tourism.activity.PicActivity;

public class PictureListAdapter extends RecyclerView.Adapter<PictureListAdapter.PicViewHolder> {

    private Context context;
    private ArrayList<String> list;

    public PictureListAdapter(Context context, ArrayList<String> list) {
        this.context = context;
        this.list = list;
    }

    @NonNull
    @Override
    public PicViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(this.context).inflate(R.layout.adapter_picture_list, null);
        return new PicViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PicViewHolder holder, final  int position) {
        // Each entry is loaded exactly as given, with no base URL added.
        String s = list.get(position);
        Glide.with(context).load(s)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false lets Glide handle the failure as it normally would.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Scale the view height to keep the image's aspect ratio at the current width
                        if (holder.iv_pic != null && holder.iv_pic.getWidth() > 0) {
                            ViewGroup.LayoutParams params = holder.iv_pic.getLayoutParams();
                            // Uses the view's current width. For example, a width of 1080 and an
                            // 800x600 image give a scale of 1.35 and a height of 810. A view not
                            // yet laid out has width 0 and keeps its wrap_content height.
                            int vw = holder.iv_pic.getWidth();
                            float scale = (float) vw / (float) resource.getIntrinsicWidth();
                            params.height = Math.round(resource.getIntrinsicHeight() * scale);
                            holder.iv_pic.setLayoutParams(params);
                        }
                        // Returning false lets Glide still place the image into iv_pic after the
                        // height change.
                        return false;
                    }
                })
                .into(holder.iv_pic);

        // The listener is set again on every bind, so a reused holder opens the position it now
        // shows.
        holder.iv_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, PicActivity.class);
                // The whole list goes as a Serializable extra under "list", with the tapped index
                // under "pos".
                intent.putExtra("list", list);
                intent.putExtra("pos", position);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero items, so onBindViewHolder is not asked for any position.
        return list == null ? 0 : list.size();
    }

    /**
     * Finds iv_pic once per created holder so that every bind reuses it.
     */
    class PicViewHolder extends RecyclerView.ViewHolder {
        ImageView iv_pic;

        public PicViewHolder(View itemView) {
            super(itemView);
            iv_pic = itemView.findViewById(R.id.iv_pic);
        }
    }
}
