/*
 * Wires a subclass's list and refresh layout together each time the screen starts. A vertical
 * LinearLayoutManager is installed unless one is already set. The pull-to-refresh listener
 * forwards a pull to loadDevices and the end of the refresh to onLoadFinished. Both fields must be
 * non-null by onStart, or it throws NullPointerException.
 */
package com.quanorex.enwavesmart.Basic;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.lcodecore.tkrefreshlayout.RefreshListenerAdapter;
import com.lcodecore.tkrefreshlayout.TwinklingRefreshLayout;

/**
 * A screen with a pull-to-refresh list. The subclass sets recyclerView and refreshLayout before
 * onStart; a pull loads the list again through loadDevices.
 */
public abstract class BaseListActivity extends BaseActivity {
    protected RecyclerView recyclerView;
    protected TwinklingRefreshLayout refreshLayout;

    @Override
    protected void onStart() {
        super.onStart();
        // Keeps any layout manager the subclass set itself; since onStart runs again on each
        // return to the screen, this check also stops a second replacement.
        if (recyclerView.getLayoutManager() == null) {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        // The listener is set anew on every onStart, replacing the previous one rather than adding
        // another.
        refreshLayout.setOnRefreshListener(new RefreshListenerAdapter() {
            @Override
            public void onRefresh(TwinklingRefreshLayout layout) {
                loadDevices();
            }

            @Override
            public void onFinishRefresh() {
                onLoadFinished();
            }
        });
    }

    protected abstract void loadDevices();

    protected abstract void onLoadFinished();
}
