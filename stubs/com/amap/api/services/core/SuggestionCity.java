// Stand-in for the AMap services SDK's suggested-city entry of a POI answer (a server's data that can't be
// had here). The stand-in POI search never suggests cities, so no instance is made.
package com.amap.api.services.core;

public class SuggestionCity {
    private String cityName;
    private String cityCode;
    private String adCode;

    public String getCityName() {
        return cityName;
    }

    public String getCityCode() {
        return cityCode;
    }

    public String getAdCode() {
        return adCode;
    }
}
