/*
 * Feeds a grid with one cell per ShareInfo, in list order, showing that entry's icon and title.
 * Item ids are just the positions.
 */
package com.talnedex.module.sharevideo;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedex.R;

import java.util.List;

/**
 * Grid cells of ShareActivity: icon and label of each ShareInfo, in list order.
 */
public class ShareAdapter extends BaseAdapter {
    private Context context;
    /**
     * This is a raw List, and getView casts each element to ShareInfo, so any other element type
     * throws ClassCastException when its cell is drawn.
     */
    private List shareInfolist;

    /**
     * Keeps the caller's list itself, so later changes to it show once the grid is told the data
     * changed.
     */
    public ShareAdapter(Context context, List shareInfolist) {
        this.context = context;
        this.shareInfolist = shareInfolist;
    }

    @Override
    public int getCount() {
        return shareInfolist.size();
    }

    @Override
    public Object getItem(int position) {
        return shareInfolist.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Reuses the recycled cell when the grid offers one. Otherwise it inflates a new cell
        // without attaching it, since the grid adds the cell itself.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_item, parent, false);
        }
        ShareInfo shareInfo = (ShareInfo) shareInfolist.get(position);
        ((ImageView) convertView.findViewById(R.id.share_icon)).setImageDrawable(shareInfo.getIcon());
        ((TextView) convertView.findViewById(R.id.share_title)).setText(shareInfo.getTitle());
        return convertView;
    }
}
