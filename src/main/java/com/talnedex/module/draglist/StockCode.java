package com.talnedex.module.draglist;

/**
 * One row of DragListView, read by Gson from the lData JSON array.
 */
public class StockCode {
    String title;
    String createTime;
    String status;
    String fixedTime;
    String chapterId;

    public String getTitle() {
        return title;
    }

    public String getCreateTime() {
        return createTime;
    }

    public String getChapterId() {
        return chapterId;
    }
}
