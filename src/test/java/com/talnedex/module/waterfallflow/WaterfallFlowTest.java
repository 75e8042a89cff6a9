/*
 * Tests the waterfall list view manager by creating two of its views in the main activity and
 * feeding data to only one. Data set on a view reaches that view's adapter alone, and the adapter
 * adds a loading row after the items. A pull to refresh empties the list and sends one onRefresh
 * event to JS. A further pull before new data arrives is dropped, and its spinner is turned off.
 */
package com.talnedex.module.waterfallflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.facebook.react.uimanager.ThemedReactContext;
import com.talnedex.R;
import com.talnedex.host.JsHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WaterfallFlowTest {
    private static final String ITEMS = "[{\"id\":1,\"title\":\"a\",\"likeCount\":1,\"liked\":false},"
            + "{\"id\":2,\"title\":\"b\",\"likeCount\":2,\"liked\":true},{\"id\":3,\"title\":\"c\",\"likeCount\":3,\"liked\":false}]";

    @Test
    public void dataGoesToItsOwnViewAndPullToRefreshEmptiesTheList() {
        JsHost host = JsHost.start(null);
        Activity activity = host.main.get();
        ThemedReactContext themed = new ThemedReactContext(host.context, activity);
        WaterfallFlowManager manager = new WaterfallFlowManager();
        // Two views with different tags, 1 and 11, let the test show that data set on one does not
        // reach the other.
        LinearLayout first = manager.createView(1, themed, null, null, null);
        LinearLayout second = manager.createView(11, themed, null, null, null);
        // Only the first view is attached and laid out; the second never gets data and keeps just
        // the loading row.
        activity.addContentView(first, new ViewGroup.LayoutParams(320, 100));
        layOut(first);
        manager.setData(first, ITEMS);
        RecyclerView list = first.findViewById(R.id.recyclerview_friend);
        // the three items and the loading row
        assertEquals(4, list.getAdapter().getItemCount());
        assertEquals(1, ((RecyclerView) second.findViewById(R.id.recyclerview_friend)).getAdapter().getItemCount());

        SwipeRefreshLayout swipe = first.findViewById(R.id.swipeRefreshLayout);
        // SwipeRefreshLayout exposes no getter for its listener, so the private mListener field is
        // read by reflection to trigger a pull without touch events.
        SwipeRefreshLayout.OnRefreshListener pull = ReflectionHelpers.getField(swipe, "mListener");
        swipe.setRefreshing(true);
        pull.onRefresh();
        layOut(first);
        // After the refresh and a new layout pass, only one child is laid out, matching an emptied
        // list plus its loading row.
        assertEquals(1, list.getChildCount());
        assertEquals(1, host.events("onRefresh").size());

        // a second pull while the first waits for data is ignored, and its spinner stops
        swipe.setRefreshing(true);
        pull.onRefresh();
        assertFalse(swipe.isRefreshing());
        assertEquals(1, host.events("onRefresh").size());
    }

    /**
     * Measures at exactly 320 by 100 and lays out at that size so RecyclerView creates child
     * views; requestLayout first marks the view so the new measure pass is not skipped.
     */
    private static void layOut(View view) {
        view.requestLayout();
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 100);
    }
}
