/*
 * Hosts a two-column RecyclerView inside a pull-to-refresh layout and exchanges data with JS.
 * Requests go out as events: ONREFRESH on pull-down, LOADMOREDATA on reaching the bottom, and
 * ONITEMCLICK with the tapped item's id. Data comes back as a JSON string through setDataList and
 * is appended to dataList, the same list the adapter reads. The isLoading flag is set when a
 * request goes out and cleared when non-empty JSON arrives, so the scroll and refresh listeners do
 * not send repeat requests in the meantime.
 */
package com.talnedex.module.waterfallflow;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.events.RCTEventEmitter;
import com.talnedex.R;
import com.talnedex.util.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WaterfallFlowView extends LinearLayout {

    private RecyclerView recyclerView;
    private WaterfallAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private List<Map<String,Object>> dataList = new ArrayList<>();
    private boolean isLoading = false;
    private ThemedReactContext themedReactContext;


    public WaterfallFlowView(ThemedReactContext context) {
        super(context);
        this.themedReactContext = context;
        init();
    }

    /**
     * initView must run before initListener, which uses the adapter and swipeRefreshLayout that
     * initView sets up.
     */
    private void init() {
        LayoutInflater inflater = (LayoutInflater)themedReactContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        inflater.inflate(R.layout.waterfallflow_layout, this, true);
        recyclerView = findViewById(R.id.recyclerview_friend);
        initView();
        initListener();
    }


    private void initListener() {
        //item点击事件监听
        adapter.setOnItemClickListener(new WaterfallAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
              try {
                Map<String,Object> data = dataList.get(position);
                // Each item needs an Integer "id", which is sent to JS as a string. Any failure
                // here is rethrown as a RuntimeException.
                int storyId = (Integer) data.get("id");

                WritableMap eventData = Arguments.createMap();
                eventData.putString("storyId",storyId+"");
                sendEvent(themedReactContext,WaterfallFlowView.this, WaterfallflowEvent.ONITEMCLICK,eventData);
              }catch (Exception e){
                throw new RuntimeException(e);
              }
            }
        });

        //每次拉下刷新的时候拉取最新资源
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // A refresh is ignored, and the gesture's spinner stopped, while a refresh or
                // load-more is still waiting for data.
                if (!isLoading) {
                    // Otherwise the gesture's spinner is stopped, because the gesture turns it on
                    // even when no refresh is started.
                    refreshData();
                } else {
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });


        //自动加载
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                // 判断是否滚动到底部
                if (!rv.canScrollVertically(1) && !isLoading) { // 1 表示向下滚动
                    loadMoreData();
                }
            }
        });
    }

    //设置数据
    public void setDataList(String json) {
        //将json转换为List<Map<String,Object>>
      if (json != null && !"".equals(json)) {
        // Only non-empty JSON clears isLoading; null or "" leaves the flag and the list unchanged.
        isLoading = true;
        List<Map<String,Object>> list = parseJsonToList(json);
        // An empty list, on first load or after a refresh, is redrawn in full and the refresh
        // spinner is stopped. Otherwise the new rows are announced as an insert. For example, 10
        // existing items plus 6 new ones gives a size of 16 and notifyItemRangeInserted(10, 6),
        // which leaves the footer last.
        if (dataList == null || dataList.size() <=0) {
          dataList.addAll(list);
          adapter.notifyDataSetChanged();
          swipeRefreshLayout.setRefreshing(false);
        }else {
          dataList.addAll(list);
          int insertedCount = list.size();
          adapter.notifyItemRangeInserted(dataList.size() - insertedCount, insertedCount);
        }
        isLoading = false;
        UIUtils.refreshLayout(this);
      }
    }

    // 加载更多数据
    private void loadMoreData() {
        // The flag stays set until JS answers through setDataList.
        isLoading = true;
        //通知数据层，开始拉取数据啦
       sendEvent(themedReactContext,this,WaterfallflowEvent.LOADMOREDATA,null);

    }

    //下拉刷新
    private void refreshData() {
        // 显示刷新动画
        swipeRefreshLayout.setRefreshing(true);
        isLoading = true;
        // Clearing and notifying first leaves only the footer on screen, and the next setDataList
        // then takes the full-redraw branch, which stops the spinner.
        dataList.clear();
        adapter.notifyDataSetChanged();
        sendEvent(themedReactContext,this,WaterfallflowEvent.ONREFRESH,null);
    }


    private void initView() {
        // 瀑布流布局是2列
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL));
        // The adapter gets this same list instance, so every change here is what it displays;
        // assigning a new list to dataList would break that link.
        adapter = new WaterfallAdapter(themedReactContext,dataList);
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        recyclerView.setAdapter(adapter);
    }

    /**
     * The JSON must be an array of objects, and each object is copied into its own HashMap. For
     * example, [{"id":1},{"id":2}] gives two maps.
     */
    public static List<Map<String,Object>> parseJsonToList(String json) {
        // 使用FastJSON将JSON字符串解析为数组
        JSONArray jsonArray = JSON.parseArray(json);

        List<Map<String,Object>> list = new ArrayList<>();

        for(int i=0;i<jsonArray.size();i++){
            JSONObject jsonObject = jsonArray.getJSONObject(i);
            //将jsonObject转换为Map
            HashMap<String, Object> map = new HashMap<>(jsonObject);
            list.add(map);
        }
        return list;
    }

    //发送事件
    public void sendEvent(ThemedReactContext reactContext, LinearLayout linearLayout, WaterfallflowEvent eventName, WritableMap eventData){
        try {
            // The event is aimed at this view through its id, the tag React assigned it. eventData
            // may be null, as it is for the refresh and load-more events. Failures are only
            // printed.
            reactContext.getJSModule(RCTEventEmitter.class).receiveEvent(linearLayout.getId(), eventName.toString(), eventData);
        }catch (Exception e){
            e.printStackTrace();
        }
    }



}
