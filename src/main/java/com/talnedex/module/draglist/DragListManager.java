/*
 * React Native view manager that exposes DragListView to JavaScript under the name "DragListView".
 * The "lData" prop feeds JSON into the view, and command 1000112 makes the view emit its recorded
 * reorder actions. Those actions arrive as a DragMessage event on the JavaScript onMessage prop.
 */
package com.talnedex.module.draglist;

import androidx.annotation.Nullable;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

public class DragListManager extends SimpleViewManager<DragListView> {

  private DragListView dragListView;

  @Override
  protected DragListView createViewInstance(ThemedReactContext reactContext) {
    // The field is overwritten by each new instance, so it only holds the most recently created
    // view.
    dragListView = new DragListView(reactContext, this);

    return dragListView;
  }

  @ReactProp(name = "lData")
  public void setLData(DragListView view, @Nullable String data) {
    view.setData(data);
  }

  @Override
  public void receiveCommand(DragListView root, int commandId, @javax.annotation.Nullable ReadableArray args) {
    // Only this numeric command is handled; any other id is ignored. The view acted on is the one
    // passed in, not the stored field.
    if (commandId == 1000112) {
      root.sendData();
    }
  }

  @Nullable
  @Override
  public Map getExportedCustomDirectEventTypeConstants() {
    // The key must equal DragMessage.getEventName() so that dispatched events reach the onMessage
    // prop.
    return MapBuilder.builder()
        .put(DragMessage.EVENT_NAME, MapBuilder.of("registrationName", "onMessage"))
        .build();
  }


  @Override
  public String getName() {
    return "DragListView";
  }
}
