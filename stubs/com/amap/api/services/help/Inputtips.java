// Stand-in for the AMap services SDK's input-tips client: a server that can't be had here. It looks the
// keyword up (substring of the name) in the stand-in's place list (Places), only in the query's city when the
// query is city-limited, and posts the tips (maybe none) with 1000 to its listener on the main thread.
package com.amap.api.services.help;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Places;

import java.util.ArrayList;
import java.util.List;

public class Inputtips {

    public interface InputtipsListener {
        void onGetInputtips(List<Tip> tips, int rCode);
    }

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final InputtipsQuery query;
    private volatile InputtipsListener listener;

    public Inputtips(Context context, InputtipsQuery query) {
        this.query = query;
    }

    public void setInputtipsListener(InputtipsListener listener) {
        this.listener = listener;
    }

    public void requestInputtipsAsyn() {
        handler.post(new Runnable() {
            @Override
            public void run() {
                InputtipsListener answerTo = listener;
                if (answerTo == null) {
                    return;
                }
                List<Tip> tips = new ArrayList<>();
                String city = query.getCityLimit() ? query.getCity() : null;
                for (Places.Place place : Places.find(query.getKeyword(), city)) {
                    tips.add(new Tip(place.name, place.district + place.address,
                            new LatLonPoint(place.latitude, place.longitude)));
                }
                answerTo.onGetInputtips(tips, AMapException.CODE_AMAP_SUCCESS);
            }
        });
    }
}
