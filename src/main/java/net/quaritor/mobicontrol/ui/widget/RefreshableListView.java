/*
 * Adds a hidden pull view as a non-selectable header and watches touches. A touch that begins at
 * the top of the list records its start, later moves report how far it has been pulled, and
 * lifting reports the release, all to the listener set by the owner. Every touch is still passed
 * on to the list, so scrolling works as usual.
 */
package net.quaritor.mobicontrol.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import net.quaritor.mobicontrol.common.LayoutIds;

/**
 * A list that refreshes when it is pulled down from its top: the pull view above the first row
 * shows while it is pulled, and its listener starts the refresh when it is let go far enough.
 */
public class RefreshableListView extends ListView {
    private final View pullContentView;
    private PullToRefreshListener refreshListener;
    /**
     * Y of a touch that began at the top, or -1 when no pull is being tracked; moves and lifts are
     * ignored while it is -1.
     */
    private float startY = -1;

    public RefreshableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        FrameLayout holder = new FrameLayout(context);
        pullContentView = View.inflate(context, LayoutIds.pull_view, null);
        // Starts hidden; the listener shows it once a pull moves downward.
        pullContentView.setVisibility(View.GONE);
        holder.addView(pullContentView);
        addHeaderView(holder, null, false);
    }

    public View getPullContentView() {
        return pullContentView;
    }

    public void setListRefreshListener(PullToRefreshListener listener) {
        refreshListener = listener;
    }

    public void onRefreshComplete() {
        if (refreshListener != null) {
            refreshListener.reset();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (refreshListener != null) {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                // At the top, the empty pull view may or may not be laid out above the first row.
                startY = getChildCount() == 0 || (getFirstVisiblePosition() <= 1 && getChildAt(0).getTop() >= 0) ? event.getY() : -1;
            } else if (startY >= 0 && event.getAction() == MotionEvent.ACTION_MOVE) {
                refreshListener.onPull(event.getY() - startY);
            } else if (startY >= 0 && event.getAction() == MotionEvent.ACTION_UP) {
                refreshListener.onRelease();
                // Cleared so that moves before the next touch-down report nothing.
                startY = -1;
            }
        }
        return super.onTouchEvent(event);
    }
}
