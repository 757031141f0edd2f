// Stand-in for SmartRefreshLayout 1.x (com.scwang.smartrefresh, not served here): a small
// replacement written from the app's calls. The layout handed to OnRefreshListener.onRefresh;
// the app calls nothing on it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {
}
