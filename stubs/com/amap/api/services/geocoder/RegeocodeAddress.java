// Stand-in for the AMap services SDK's reverse-geocoded address (from a server that can't be had here):
// the formatted address the stand-in GeocodeSearch derives from the coordinates.
package com.amap.api.services.geocoder;

public class RegeocodeAddress {
    private final String formatAddress;

    RegeocodeAddress(String formatAddress) {
        this.formatAddress = formatAddress;
    }

    public String getFormatAddress() {
        return formatAddress;
    }
}
