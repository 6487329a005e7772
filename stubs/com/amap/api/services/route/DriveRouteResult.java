// Stand-in for the AMap services SDK's driving route answer: only its type is named by the callers
// (the stand-in RouteSearch plans walking routes only, so no instance is made).
package com.amap.api.services.route;

public class DriveRouteResult {
}
