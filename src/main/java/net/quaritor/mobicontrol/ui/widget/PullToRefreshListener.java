/*
 * Drives the pull view of a RefreshableListView through its states. The list reports each move's
 * downward distance to onPull and the finger lifting to onRelease. The armed flag records whether
 * the last pull passed the threshold, and the refreshing flag locks out further pulls until reset.
 * The owner's OnRefresh callback starts the work, and the list's onRefreshComplete calls reset to
 * return the view to rest.
 */
package net.quaritor.mobicontrol.ui.widget;

import android.content.Context;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import net.quaritor.mobicontrol.common.R;

/**
 * The pull-to-refresh states of a {@link RefreshableListView}: pulled, pulled far enough to
 * refresh (the arrow flips), refreshing, and back at rest.
 */
public class PullToRefreshListener {
    /**
     * Pull distance in touch pixels, measured from where the touch began, beyond which letting go
     * refreshes.
     */
    private static final float PULL_DISTANCE = 100;

    private final Context context;
    private final RefreshableListView listView;
    private final TextView pullText;
    private final ImageView arrow;
    private final int flipAnim;
    private final int flipBackAnim;
    private final OnRefresh onRefresh;
    private boolean armed;
    private boolean refreshing;

    public interface OnRefresh {
        void startRefresh();
    }

    public PullToRefreshListener(Context context, RefreshableListView listView, TextView pullText, ImageView arrow,
                                 int flipAnim, int flipBackAnim, OnRefresh onRefresh) {
        this.context = context;
        this.listView = listView;
        this.pullText = pullText;
        this.arrow = arrow;
        this.flipAnim = flipAnim;
        this.flipBackAnim = flipBackAnim;
        this.onRefresh = onRefresh;
    }

    void onPull(float distance) {
        if (refreshing) {
            return;
        }
        listView.getPullContentView().setVisibility(distance > 0 ? View.VISIBLE : View.GONE);
        boolean far = distance > PULL_DISTANCE;
        // Text and arrow change only when the threshold is crossed: pulling to 150 arms and flips
        // the arrow, dropping back to 80 disarms and flips it back, and moves in between change
        // nothing.
        if (far != armed) {
            armed = far;
            pullText.setText(armed ? R.string.pull_release : R.string.pull_to_refresh);
            arrow.startAnimation(AnimationUtils.loadAnimation(context, armed ? flipAnim : flipBackAnim));
        }
    }

    void onRelease() {
        if (armed && !refreshing) {
            refreshing = true;
            arrow.clearAnimation();
            arrow.setVisibility(View.GONE);
            pullText.setText(R.string.pull_refreshing);
            onRefresh.startRefresh();
        } else if (!refreshing) {
            reset();
        }
    }

    void reset() {
        armed = false;
        refreshing = false;
        pullText.setText(R.string.pull_to_refresh);
        arrow.setVisibility(View.VISIBLE);
        listView.getPullContentView().setVisibility(View.GONE);
    }
}
