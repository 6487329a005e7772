// Stand-in for the AMap services SDK's forward-geocoding answer: only its type is named by the callers
// (the stand-in GeocodeSearch does no forward geocoding, so no instance is made).
package com.amap.api.services.geocoder;

public class GeocodeResult {
}
