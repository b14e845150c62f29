// Stand-in for the naga ad SDK (not to be had): the browser options a creative page is started with.
package com.daltedex.ads.naga.internal;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for the naga ad SDK's browser options (the SDK can't be had): the Parcelable a creative
 * page is started with. The callers read no option, so it carries none.
 */
public class BrowserOption implements Parcelable {

    public BrowserOption() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    public static final Creator<BrowserOption> CREATOR = new Creator<BrowserOption>() {
        @Override
        public BrowserOption createFromParcel(Parcel source) {
            return new BrowserOption();
        }

        @Override
        public BrowserOption[] newArray(int size) {
            return new BrowserOption[size];
        }
    };
}
