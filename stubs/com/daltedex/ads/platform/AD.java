// Stand-in for the ad service: the SDK's ad object. Every ad here is a plain ad built from the
// app's own resources (a title, a description and a placeholder image).
package com.daltedex.ads.platform;

import android.content.ContentResolver;
import android.content.Context;

public class AD {

    private final String mTitle;
    private final String mDesc;
    private final String mImageUrl;

    public AD(Context context) {
        mTitle = context.getString(R.string.ads_stand_in_title);
        mDesc = context.getString(R.string.ads_stand_in_desc);
        mImageUrl = ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/"
                + R.drawable.ads_stand_in_image;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDesc() {
        return mDesc;
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    /**
     * 1 is an ad without an image; a plain ad always has one.
     */
    public int getType() {
        return 0;
    }

    /**
     * Express ads are drawn by the SDK itself; a plain ad is drawn by the caller.
     */
    public boolean isExpress() {
        return false;
    }
}
