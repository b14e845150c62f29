package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.game.matrix_gamecenter.honor.HonorJourneyActivity;

public class TPApplication extends Application {
    private static Context sAppContext;
    /** The app's feature switches (pref "switch_<key>", on unless set off) and its ad switch. */
    public static final String KEY_SWITCH_PREFIX = "switch_";
    public static final String KEY_SHOW_AD = "switch_show_ad";

    @Override
    public void onCreate() {
        super.onCreate();
        sAppContext = getApplicationContext();
        BaseUtil.init(this);
        PixelPaintExpEntry.init(new PixelPaintExpEntry.PixelPaintCallback() {
            @Override
            public boolean canShow(String key) {
                return PrefUtil.getKeyBoolean(KEY_SWITCH_PREFIX + key, true);
            }

            @Override
            public boolean shouldShowAd() {
                return PrefUtil.getKeyBoolean(KEY_SHOW_AD, true);
            }

            @Override
            public void startGloryRoad() {
                HonorJourneyActivity.start(getAppContext(), "puzzle");
            }
        });
    }

    public static Context getAppContext() {
        return sAppContext;
    }
}
