// Stand-in for the Baidu map SDK: com.baidu.mapapi.search.district.DistrictSearch: no map data here, every search answers RESULT_NOT_FOUND on the main thread.
package com.baidu.mapapi.search.district;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.core.SearchResult;

/**
 * Ignores the option, unlike the SDK; the posted answer reaches whichever listener is set when it
 * runs.
 */
public class DistrictSearch {
    private OnGetDistricSearchResultListener listener;

    public static DistrictSearch newInstance() {
        return new DistrictSearch();
    }

    public void setOnDistrictSearchListener(OnGetDistricSearchResultListener listener) {
        this.listener = listener;
    }

    public boolean searchDistrict(DistrictSearchOption option) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener == null) return;
                DistrictResult result = new DistrictResult();
                result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
                listener.onGetDistrictResult(result);
            }
        });
        return true;
    }

    public void destroy() {
        listener = null;
    }
}
