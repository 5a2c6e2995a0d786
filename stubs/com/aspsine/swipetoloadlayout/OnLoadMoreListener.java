// Stand-in for Aspsine's SwipeToLoadLayout (com.aspsine.swipetoloadlayout, which no registry
// serves): told when loading more starts (pull-up past the threshold, or setLoadingMore(true)).
package com.aspsine.swipetoloadlayout;

public interface OnLoadMoreListener {
    void onLoadMore();
}
