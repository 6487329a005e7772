// Stand-in for the AMap services SDK's POI search client: a server that can't be had here. It looks the
// query's keyword up (substring of the name) in the stand-in's place list (Places), in the query's city when
// one is given, takes the asked page, and posts the answer with 1000 to its listener on the main thread
// (an empty list when nothing matches; no suggested cities).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.List;

public class PoiSearch {

    public interface OnPoiSearchListener {
        void onPoiSearched(PoiResult result, int rCode);

        void onPoiItemSearched(PoiItem item, int rCode);
    }

    public static class Query {
        private final String keyword;
        private final String category;
        private final String city;
        private int pageSize = 20;
        private int pageNum;

        /**
         * The category is never used by this stub's search, unlike AMap's PoiSearch, which also
         * filters by POI type.
         */
        public Query(String keyword, String category, String city) {
            this.keyword = keyword;
            this.category = category;
            this.city = city;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }

        public void setPageNum(int pageNum) {
            this.pageNum = pageNum;
        }
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Query query;
    private volatile OnPoiSearchListener listener;

    public PoiSearch(Context context, Query query) {
        this.query = query;
    }

    public void setOnPoiSearchListener(OnPoiSearchListener listener) {
        this.listener = listener;
    }

    public void searchPOIAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                OnPoiSearchListener answerTo = listener;
                if (answerTo == null) {
                    return;
                }
                List<Places.Place> found = Places.find(query.keyword, query.city);
                ArrayList<PoiItem> page = new ArrayList<>();
                int from = Math.max(0, query.pageNum * query.pageSize);
                for (int i = from; i < found.size() && i < from + query.pageSize; i++) {
                    Places.Place place = found.get(i);
                    page.add(new PoiItem(place.name, place.district + place.address,
                            new LatLonPoint(place.latitude, place.longitude), place.city));
                }
                answerTo.onPoiSearched(new PoiResult(query, page), AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
