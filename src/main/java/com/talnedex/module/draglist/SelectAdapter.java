/*
 * List adapter for StockCode rows that shows title, creation date and a draft marker per row. It
 * owns the row list that DragListView reorders, and it keeps a running log of drag moves in a
 * shared buffer. insert appends to that log and getActions returns it and empties it. A per-row
 * button moves that row to the top without being logged.
 */
package com.talnedex.module.draglist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talnedex.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.text.SimpleDateFormat;
import java.util.List;

public class SelectAdapter extends BaseAdapter {
    private Context context;
    private List<StockCode> stockCodes;
    /**
     * Accumulates "fromChapterId:toChapterId" pairs joined by "|", for example "A:C|B:A" after two
     * drags.
     */
    private StringBuffer stringBuffer = new StringBuffer();
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    public SelectAdapter(Context context, List<StockCode> stockCodes) {
        this.context = context;
        this.stockCodes = stockCodes;
    }

    public List<StockCode> getStockCodes() {
        return stockCodes;
    }

    /**
     * The returned text is removed from the buffer, so a second call with no new moves returns an
     * empty string.
     */
    public String getActions(){
        String string = stringBuffer.toString();
        stringBuffer.delete(0,stringBuffer.length());
        return string;
    }

    public void setStockCodes(List<StockCode> stockCodes) {
        this.stockCodes = stockCodes;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return stockCodes != null ? stockCodes.size() : 0;
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        Holder holder = null;
        if (convertView == null) {
            holder = new Holder();
            convertView = LayoutInflater.from(context).inflate(R.layout.draglist_item, null);
            holder.name = convertView.findViewById(R.id.name);
            holder.code = convertView.findViewById(R.id.code);
            holder.image = convertView.findViewById(R.id.click_top);
            holder.title = convertView.findViewById(R.id.title);
            convertView.setTag(holder);
        } else {
            holder = (Holder) convertView.getTag();
        }

        StockCode stockCode = stockCodes.get(position);
        holder.name.setText(stockCode.getTitle());
        // Keeps the first ten characters, the date part of a "yyyy-MM-dd..." value. Shorter
        // strings throw StringIndexOutOfBoundsException.
        holder.code.setText(stockCode.getCreateTime().substring(0,10));
        // The label stays blank for PUBLISHED rows and for DRAFT rows with a fixedTime. Every
        // other case, including a null status, shows the fixed label text.
        if("PUBLISHED".equals(stockCode.status)||(stockCode.fixedTime!=null&&"DRAFT".equals(stockCode.status))){
            holder.title.setText("");
        }else{
            holder.title.setText("草稿");
        }
        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                // Example with [A,B,C] and position 2: add(0,C) gives [C,A,B,C], then remove(3)
                // gives [C,A,B]. Nothing is appended to the action buffer.
                stockCodes.add(0, stockCodes.get(position));
                stockCodes.remove(position + 1);
                notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        return convertView;
    }

    public void remove(int which) {
        // An out-of-range index is ignored instead of throwing. A negative index is not checked.
        if (stockCodes != null && stockCodes.size() > which) {
            stockCodes.remove(which);
            notifyDataSetChanged();
        }
    }

    /**
     * Both chapter ids are read before the move, so the entry pairs the dragged row with whichever
     * row sat at the target. Example: [A,B,C] with insert(0,2) logs "A:C" and leaves [B,C,A].
     */
    public void insert(int from, int to) {
        if (stockCodes != null) {
            String code = stockCodes.get(from).getChapterId();
            String codeOther = stockCodes.get(to).getChapterId();
            if(stringBuffer.length()>0){
                stringBuffer.append("|"+code+":"+codeOther);
            }else{
                stringBuffer.append(code+":"+codeOther);
            }

            StockCode stockCode = stockCodes.get(from);
            stockCodes.remove(from);
            // After remove(from), indices above from shift down by one, so to now lands the item
            // at its final displayed position.
            stockCodes.add(to, stockCode);
            notifyDataSetChanged();
        }
    }

    class Holder {
        public TextView name;
        public TextView code;
        public ImageView image;
        public TextView title;
    }

}
