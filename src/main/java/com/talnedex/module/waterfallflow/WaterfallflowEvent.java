package com.talnedex.module.waterfallflow;

/**
 * Direct events of WaterfallFlowView; toString gives the JS prop name.
 */
public enum WaterfallflowEvent {
    ONITEMCLICK("onItemClick"),
    LOADMOREDATA("loadMoreData"),
    ONREFRESH("onRefresh");

    private final String mName;

    WaterfallflowEvent(String name) {
        mName = name;
    }

    @Override
    public String toString() {
        return mName;
    }
}
