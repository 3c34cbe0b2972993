/*
 * Works entirely in dispatchTouchEvent, before the children see events. A down records the start,
 * a downward move past the slop while at the top becomes a pull, the moves shift the content, and
 * the release either springs it back or also fires a refresh. That refresh blocks new pulls until
 * onRefreshComplete.
 */
package com.talvetor.guahao.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.LinearLayout;

/**
 * A vertical frame around a scrolling view (the layout puts a ScrollView in it, which scrolls by
 * itself) that refreshes on a pull down: while the content is at its top, dragging down moves the
 * content with the finger, and letting go past the threshold calls the header refresh listener
 * once, until onRefreshComplete().
 */
public class PullToRefreshScrollView extends LinearLayout {

    /**
     * Called when a pull down at the top is let go far enough.
     */
    public interface OnHeaderRefreshListener {
        void onRefresh();
    }

    private OnHeaderRefreshListener listener;
    /**
     * The system's distance in pixels a finger must move before a drag counts.
     */
    private final int touchSlop;
    /** How far the content must move (half the finger's way) to refresh, 60dp. */
    private final int threshold;
    private float downY;
    private boolean pulling;
    /**
     * Unlike pulling, which lasts for one gesture, this stays set across gestures from a refresh
     * until onRefreshComplete.
     */
    private boolean refreshing;

    public PullToRefreshScrollView(Context context) {
        this(context, null);
    }

    public PullToRefreshScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        threshold = (int) (60 * context.getResources().getDisplayMetrics().density);
    }

    public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
        this.listener = listener;
    }

    /**
     * Ends the refresh the listener was told of; the next pull may refresh again.
     */
    public void onRefreshComplete() {
        refreshing = false;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Computed before the switch, so for ACTION_DOWN it uses the last gesture's start and is
        // ignored; for later events it is the distance from this gesture's down point.
        float dy = ev.getY() - downY;
        switch (ev.getActionMasked()) {
        case MotionEvent.ACTION_DOWN:
            downY = ev.getY();
            pulling = false;
            break;
        case MotionEvent.ACTION_MOVE:
            // A pull starts at most once per gesture, never during a refresh, only downward beyond
            // the slop and only while the first child cannot scroll up.
            if (!pulling && !refreshing && dy > touchSlop && isAtTop()) {
                pulling = true;
                // The children lose the gesture: it is a pull now.
                MotionEvent cancel = MotionEvent.obtain(ev);
                cancel.setAction(MotionEvent.ACTION_CANCEL);
                super.dispatchTouchEvent(cancel);
                cancel.recycle();
            }
            if (pulling) {
                // The content moves half the finger's distance, clamped at zero so a drag back
                // above the start never lifts it: a 200 px drag moves it 100 px.
                moveContent(Math.max(0, dy) / 2);
                return true;
            }
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            if (pulling) {
                pulling = false;
                moveContent(0);
                // A refresh needs a real lift, not a cancel, with half the drag at or past
                // threshold. At density 2 the threshold is 120 px, so the finger must travel 240
                // px.
                if (ev.getActionMasked() == MotionEvent.ACTION_UP && dy / 2 >= threshold) {
                    refreshing = true;
                    if (listener != null) {
                        listener.onRefresh();
                    }
                }
                return true;
            }
            break;
        default:
            break;
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isAtTop() {
        return getChildCount() == 0 || !getChildAt(0).canScrollVertically(-1);
    }

    private void moveContent(float offset) {
        if (getChildCount() > 0) {
            View content = getChildAt(0);
            content.setTranslationY(offset);
        }
    }
}
