// Stands in for TwinklingRefreshLayout's RefreshListenerAdapter: told when a refresh starts and when it ends.
package com.lcodecore.tkrefreshlayout;

public abstract class RefreshListenerAdapter {

    public void onRefresh(TwinklingRefreshLayout refreshLayout) {
    }

    public void onFinishRefresh() {
    }
}
