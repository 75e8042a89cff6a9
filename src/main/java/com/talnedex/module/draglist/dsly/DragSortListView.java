package com.talnedex.module.draglist.dsly;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseBooleanArray;
import android.view.MotionEvent;
import android.widget.AdapterView;
import android.widget.ListView;

/**
 * ListView whose rows are dragged after a long press: the row under the finger at release is the
 * drop target, handed to the DropListener; a row dragged off the list's side is handed to the
 * RemoveListener.
 */
public class DragSortListView extends ListView {

    public interface DropListener {
        void drop(int from, int to);
    }

    public interface RemoveListener {
        void remove(int which);
    }

    private DropListener mDropListener;
    private RemoveListener mRemoveListener;
    private int mDragPos = INVALID_POSITION;

    public DragSortListView(Context context) {
        this(context, null);
    }

    public DragSortListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                mDragPos = position;
                return true;
            }
        });
    }

    public void setDropListener(DropListener l) {
        mDropListener = l;
    }

    public void setRemoveListener(RemoveListener l) {
        mRemoveListener = l;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mDragPos != INVALID_POSITION) {
            int action = ev.getActionMasked();
            if (action == MotionEvent.ACTION_UP) {
                int from = mDragPos;
                mDragPos = INVALID_POSITION;
                if (ev.getX() < 0 || ev.getX() > getWidth()) {
                    if (mRemoveListener != null) {
                        mRemoveListener.remove(from);
                    }
                } else {
                    int to = pointToPosition((int) ev.getX(), (int) ev.getY());
                    if (to == INVALID_POSITION) {
                        to = ev.getY() < 0 ? 0 : getCount() - 1;
                    }
                    if (mDropListener != null) {
                        mDropListener.drop(from, to);
                    }
                }
                return true;
            } else if (action == MotionEvent.ACTION_CANCEL) {
                mDragPos = INVALID_POSITION;
            }
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Moves the checked state of from to to, shifting the rows in between by one.
     */
    public void moveCheckState(int from, int to) {
        SparseBooleanArray states = getCheckedItemPositions();
        if (states == null || from == to) {
            return;
        }
        boolean moved = states.get(from);
        int step = from < to ? 1 : -1;
        for (int i = from; i != to; i += step) {
            setItemChecked(i, states.get(i + step));
        }
        setItemChecked(to, moved);
    }

    /**
     * Drops the checked state of the removed row and shifts the rows after it up by one.
     */
    public void removeCheckState(int position) {
        SparseBooleanArray states = getCheckedItemPositions();
        if (states == null) {
            return;
        }
        int last = getCount();
        for (int i = position; i < last; i++) {
            setItemChecked(i, states.get(i + 1));
        }
    }
}
