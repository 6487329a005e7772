// Stand-in for the Umeng share SDK's UMImage: the picture a share carries (here a drawable resource). No platform
// app is here to send it to, so it is not kept.
package com.umeng.socialize.media;

import android.content.Context;

public class UMImage {

    public UMImage(Context context, int resId) {
    }
}
