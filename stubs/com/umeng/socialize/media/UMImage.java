// A stand-in of the Umeng share SDK's UMImage (com.umeng.socialize.media) for this build: no
// registry serves the SDK. It only keeps where the image comes from.
package com.umeng.socialize.media;

import android.content.Context;

/**
 * 分享用的图片：网络图片地址或本地资源图片
 */
public class UMImage {

    private final String url;
    private final int resId;

    public UMImage(Context context, String url) {
        this.url = url;
        this.resId = 0;
    }

    public UMImage(Context context, int resId) {
        this.url = null;
        this.resId = resId;
    }

    @Override
    public String toString() {
        return url != null ? url : "res:" + resId;
    }
}
