/*
 * Bridges WaterfallFlowView into React Native: it creates each view, exports the view's event
 * names for JS, and passes the JSON data prop to the view.
 */
package com.talnedex.module.waterfallflow;

import android.widget.LinearLayout;

import androidx.annotation.Nullable;

import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * View manager exported to JS as "WaterfallFlowManager". The latest created view is kept in
 * waterfallFlowView; props go to the view they are set on.
 */
public class WaterfallFlowManager extends SimpleViewManager<LinearLayout> {

  private ThemedReactContext themedReactContext;
  private WaterfallFlowView waterfallFlowView;
  private String TAG = "WaterfallFlowManager";

  @Override
  protected LinearLayout createViewInstance(ThemedReactContext reactContext) {
    this.themedReactContext = reactContext;
    waterfallFlowView = new WaterfallFlowView(reactContext);
    return waterfallFlowView;
  }

  @Nullable
  @Override
  public Map<String, Object> getExportedCustomDirectEventTypeConstants() {
    MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
    // Each event's toString() is used both as the event key and as its registrationName, so the JS
    // prop name is exactly that string.
    for (WaterfallflowEvent event : WaterfallflowEvent.values()) {
      builder.put(event.toString(), MapBuilder.of("registrationName", event.toString()));
    }
    return builder.build();
  }


  /**
   * The data prop arrives as a JSON array string. The cast works because createViewInstance only
   * ever returns a WaterfallFlowView.
   */
  @ReactProp(name = "data")
  public void setData(LinearLayout view, String json) {
    ((WaterfallFlowView) view).setDataList(json);
  }
  @Override
  public String getName() {
    return "WaterfallFlowManager";
  }


}
