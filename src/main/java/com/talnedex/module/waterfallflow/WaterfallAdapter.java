/*
 * Feeds a two-column staggered RecyclerView from a list of string-keyed maps, with one extra
 * loading row always at the end. getItemCount and getItemViewType define the rows together:
 * positions below the list size are bound from the map at that position, and the single extra
 * position is a footer spanning both columns. The list is held by reference, so its owner must
 * change it and then call a notify method. Item clicks reach the listener given to
 * setOnItemClickListener, and after it the analytics helper records the click.
 */
package com.talnedex.module.waterfallflow;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.talnedex.R;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;
import java.util.Map;

public class WaterfallAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int VIEW_TYPE_ITEM = 1;
    private static final int VIEW_TYPE_LOADING = 2;
    private Context mContext;
    private List<Map<String,Object>> dataList;
    private RecyclerView recyclerView;
    private OnItemClickListener onItemClickListener;
    /**
     * The list is stored, not copied, so later changes made by the caller show up once a notify
     * method is called.
     */
    public WaterfallAdapter(Context context, List<Map<String,Object>> dataList){
        this.mContext = context;
        this.dataList = dataList;
    }

    //创建ViewHolder
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        // getItemViewType returns only these two values, and each one maps to its own layout and
        // holder.
        if (viewType == VIEW_TYPE_ITEM) {
            View itemView = LayoutInflater.from(mContext).inflate(R.layout.item_friend, parent, false);
            viewHolder = new DataViewHolder(itemView);
        } else if (viewType == VIEW_TYPE_LOADING) {
            View loadingView = LayoutInflater.from(mContext).inflate(R.layout.item_loading, parent, false);
            viewHolder = new LoadingViewHolder(loadingView);
        }
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof DataViewHolder) {
            DataViewHolder dataHolder = (DataViewHolder) holder;
            // Each map is expected to hold coverUrl, avatarUrl, nickname, title, likeCount and
            // liked.
            Map<String,Object> data = dataList.get(position);
            // 设置瀑布流布局中每个项目的宽度为屏幕宽度的一半
            String coverUrl  = (String) data.get("coverUrl");
            String avatarUrl = (String) data.get("avatarUrl");

            // 获取填充的尺寸
            int margin = dpToPx(15); // 总共15dp的填充
            int displayWidth = mContext.getResources().getDisplayMetrics().widthPixels;

            // 计算imageView的新尺寸
            int newWidth = (displayWidth - margin) / 2;
            int newHeight = newWidth; // 正方形

            // 更新imageView的LayoutParams
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(newWidth, newHeight);
            dataHolder.cover_iv.setLayoutParams(params);


            Glide.with(mContext)
                    .load(coverUrl)
                    .into(dataHolder.cover_iv);
            Glide.with(mContext)
                    .load(avatarUrl)
                    .into(dataHolder.avatar_iv);

            String nickname = (String) data.get("nickname");
            String title    = (String) data.get("title");
            // likeCount must be stored as an Integer and liked as a Boolean. A missing key, or
            // another numeric type, makes these unboxing casts throw.
            int likeCount   = (int) data.get("likeCount");
            boolean isLiked = (boolean) data.get("liked");
            Drawable drawable;

            if (isLiked) {
                drawable = mContext.getResources().getDrawable(R.drawable.like_y);
            }else {
                drawable = mContext.getResources().getDrawable(R.drawable.like_n);
            }
            dataHolder.liked_iv.setImageDrawable(drawable);
            // Concatenating with "" turns the count into a CharSequence; setText(int) would treat
            // the number as a string resource id.
            dataHolder.likeCount_tv.setText(""+likeCount);


            dataHolder.nickname_tv.setText(nickname);
            dataHolder.title_tv.setText(title);

        } else if (holder instanceof LoadingViewHolder) {
            // 为加载指示器设置全跨度
            ViewGroup.LayoutParams layoutParams = ((LoadingViewHolder) holder).itemView.getLayoutParams();
            if (layoutParams instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) layoutParams).setFullSpan(true);
            }
        }
    }

    // dp转换为像素的工具方法
    private int dpToPx(float dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 15dp at density
        // 2.625 is 39.375, plus 0.5 is 39.875, which gives 39.
        return (int) (dp * mContext.getResources().getDisplayMetrics().density + 0.5f);
    }


    public class DataViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener{
        ImageView cover_iv,avatar_iv,liked_iv;
        TextView nickname_tv,title_tv,likeCount_tv;
        public DataViewHolder(View view){
            super(view);
            cover_iv     = view.findViewById(R.id.cover_iv);
            avatar_iv    = view.findViewById(R.id.avatar_iv);
            nickname_tv  = view.findViewById(R.id.nickname_tv);
            title_tv     = view.findViewById(R.id.title_tv);
            likeCount_tv = view.findViewById(R.id.likeCount_tv);
            liked_iv     = view.findViewById(R.id.liked_iv);
            view.setOnClickListener(this);
        }
        @Override
        public void onClick(View v) {
            if (onItemClickListener != null) {
                // This can be RecyclerView.NO_POSITION (-1) while the item is being removed, and
                // the listener receives it unchanged.
                int position = getAdapterPosition();
                onItemClickListener.onItemClick(position);
            }
            // The click is recorded for analytics whether or not a listener is set.
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public class LoadingViewHolder extends RecyclerView.ViewHolder {
        ProgressBar progressBar;
        public LoadingViewHolder(View view) {
            super(view);
            progressBar = view.findViewById(R.id.progressBar);
        }
    }


    @Override
    public int getItemCount() {
        // The extra row is the loading footer, so an empty list still shows one row.
        return dataList.size() + 1;
    }

    @Override
    public int getItemViewType(int position) {
        // For example, with 3 items, positions 0 to 2 are items and position 3 is the footer.
        if (position < dataList.size()) {
            return VIEW_TYPE_ITEM; // 返回数据项的视图类型
        } else {
            return VIEW_TYPE_LOADING; // 返回加载指示器的视图类型
        }
    }

    //创建点击接口
    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener){
        this.onItemClickListener = onItemClickListener;
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView rv) {
        super.onAttachedToRecyclerView(rv);
        recyclerView = rv;
    }

    @Override
    public void onDetachedFromRecyclerView(@NonNull RecyclerView rv) {
        super.onDetachedFromRecyclerView(rv);
        recyclerView = null;
    }

}
