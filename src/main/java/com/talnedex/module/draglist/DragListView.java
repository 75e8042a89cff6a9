/*
 * Native list view whose rows can be reordered by dragging or removed, wrapped for React Native.
 * setData parses a JSON array into StockCode rows for a SelectAdapter. Drag and remove callbacks
 * from DragSortListView change the adapter's list and the list view's check state together.
 * sendData pulls the adapter's recorded move string and dispatches it as a DragMessage through the
 * UIManager's event dispatcher.
 */
package com.talnedex.module.draglist;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.talnedex.R;
import com.talnedex.module.draglist.dsly.DragSortListView;

import java.util.List;

public class DragListView extends RelativeLayout {

  Context context;
  private SelectAdapter adapter;
  private DragSortListView listView;
  final EventDispatcher eventDispatcher;

  public DragListView(ReactContext context, DragListManager dragListManager) {
    super(context);
    // The dispatcher is fetched once at construction, so the UIManagerModule must already be
    // registered when the view is created.
    this.eventDispatcher = context.getNativeModule(UIManagerModule.class).getEventDispatcher();
    this.context = context;
    initView(context);
  }

  private void initView(Context context) {
    View.inflate(context, R.layout.draglist, this);
    listView = findViewById(R.id.listview1);
    // The adapter starts with no list and reports zero rows until setData supplies one.
    adapter = new SelectAdapter(context, null);
    listView.setAdapter(adapter);
    listView.setDropListener(onDrop);
    listView.setRemoveListener(onRemove);
  }


  /**
   * A drop onto the same position is skipped, so no action is recorded. Otherwise the adapter logs
   * and applies the move before the check state is shifted to match.
   */
  private DragSortListView.DropListener onDrop = new DragSortListView.DropListener() {
    @Override
    public void drop(int from, int to) {
      if (from != to) {
        adapter.insert(from, to);
        listView.moveCheckState(from, to);
      }
    }
  };

  /**
   * The adapter ignores an index past the end, but removeCheckState is still called with it.
   */
  private DragSortListView.RemoveListener onRemove = new DragSortListView.RemoveListener() {
    @Override
    public void remove(int which) {
      adapter.remove(which);
      listView.removeCheckState(which);
    }
  };


  public void setData(String data) {
    List<StockCode> stockCodes = GsonUtil.parseJsonArrayWithGson(data, StockCode.class);
    // The adapter is built in initView during construction, so this guard only matters if setData
    // runs before that.
    if (adapter != null) {
      adapter.setStockCodes(stockCodes);
    }
  }

  /**
   * Reading the data also clears the adapter's buffer, so each call returns only the moves made
   * since the previous call.
   */
  public String getData() {
    return adapter.getActions();
  }

  public void sendData() {
    eventDispatcher.dispatchEvent(
        new DragMessage(getId(), getData(), "data"));
  }
}
