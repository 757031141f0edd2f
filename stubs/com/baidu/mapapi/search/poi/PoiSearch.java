// Stand-in for the Baidu Search SDK's PoiSearch (plain stand-in: nothing is fetched). A nearby
// search answers on the main thread, through the listener set at that time, with one PoiInfo named
// by the keyword at the requested point.
package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.core.StandInSearch;

public class PoiSearch {
    private OnGetPoiSearchResultListener listener;

    private PoiSearch() {
    }

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchNearby(final PoiNearbySearchOption option) {
        if (option == null) {
            return false;
        }
        StandInSearch.post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) {
                    return;
                }
                PoiResult result = new PoiResult();
                if (option.location == null) {
                    result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                } else {
                    result.allPoi.add(StandInSearch.poiAt(option.location, option.keyword));
                }
                listener.onGetPoiResult(result);
            }
        });
        return true;
    }
}
