// Stand-in for Aspsine's SwipeToLoadLayout (com.aspsine.swipetoloadlayout, which no registry
// serves): told when a refresh starts (pull-down past the threshold, or setRefreshing(true)).
package com.aspsine.swipetoloadlayout;

public interface OnRefreshListener {
    void onRefresh();
}
