/*
 * React Native event that carries a string payload and a command string from a view to JavaScript.
 * dispatch sends them as a map with keys "data" and "command", tagged with the view's id and the
 * name "drag-message".
 */
package com.talnedex.module.draglist;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

public class DragMessage extends Event<DragMessage> {

  /**
   * DragListManager registers this name as the direct event behind onMessage.
   */
  static public final String EVENT_NAME = "drag-message";

  String message;
  String command;

  public DragMessage(int viewTag, String message, String command) {
    super(viewTag);
    this.message = message;
    this.command = command;
  }

  @Override
  public void dispatch(RCTEventEmitter rctEventEmitter) {
    rctEventEmitter.receiveEvent(getViewTag(), getEventName(), serializeEventData());
  }

  /**
   * A new map is built on each dispatch. DragListView always passes "data" as the command.
   */
  private WritableMap serializeEventData() {
    WritableMap eventData = Arguments.createMap();
    eventData.putString("data", message);
    eventData.putString("command", command);
    return eventData;
  }

  @Override
  public String getEventName() {
    return EVENT_NAME;
  }
}
