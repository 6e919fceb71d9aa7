// Stands in for TwinklingRefreshLayout (com.lcodecore:tkrefreshlayout): pulling its child down from the top starts a refresh.
package com.lcodecore.tkrefreshlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

/**
 * Holds one child (from XML). While refreshing, a progress bar shows above the child, which
 * moves down by the header height until finishRefreshing.
 */
public class TwinklingRefreshLayout extends FrameLayout {

    private final int headerHeight;
    private final int touchSlop;
    private final ProgressBar header;
    private RefreshListenerAdapter listener;
    private boolean enableRefresh = true;
    private boolean refreshing;
    private float downY;

    public TwinklingRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        headerHeight = (int) (56 * getResources().getDisplayMetrics().density);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // The header is a fixed indeterminate progress bar; the library shows a replaceable header
        // view (setHeaderView) and can also load more when pulled up from the bottom, which this
        // stub does not do.
        header = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        header.setIndeterminate(true);
        header.setPadding(headerHeight / 2, 0, headerHeight / 2, 0);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight, Gravity.TOP));
    }

    public void setOnRefreshListener(RefreshListenerAdapter listener) {
        this.listener = listener;
    }

    public void setEnableRefresh(boolean enableRefresh) {
        this.enableRefresh = enableRefresh;
    }

    public void startRefresh() {
        post(new Runnable() {
            @Override
            public void run() {
                refresh();
            }
        });
    }

    public void finishRefreshing() {
        if (!refreshing) {
            return;
        }
        refreshing = false;
        header.setVisibility(GONE);
        content().animate().translationY(0);
        if (listener != null) {
            listener.onFinishRefresh();
        }
    }

    private void refresh() {
        if (refreshing) {
            return;
        }
        refreshing = true;
        header.setVisibility(VISIBLE);
        content().animate().translationY(headerHeight);
        if (listener != null) {
            listener.onRefresh(this);
        }
    }

    private View content() {
        return getChildAt(getChildCount() - 1);
    }

    private boolean canPull() {
        return enableRefresh && !refreshing && getChildCount() > 1;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return false;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            return ev.getY() - downY > touchSlop && !content().canScrollVertically(-1);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!canPull()) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                content().setTranslationY(Math.max(0, Math.min(2 * headerHeight, (ev.getY() - downY) / 2)));
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (content().getTranslationY() >= headerHeight) {
                    refresh();
                } else {
                    content().animate().translationY(0);
                }
                break;
        }
        return true;
    }
}
