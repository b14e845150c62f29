/*
 * Sets up the app process: it stores the application context statically, initialises BaseUtil,
 * then registers host callbacks with the idiom and puzzle game modules. The callbacks answer the
 * modules' questions from PrefUtil settings and ChannelCodeUtils, and open host pages with the
 * stored context. The puzzle bridge forwards its switch and ad answers to IdiomHeroEntry.
 */
package com.daltedex.smartdialer;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.smartdialer.assist.BrowserActivity;
import com.daltedex.smartdialer.utils.ChannelCodeUtils;
import com.game.matrix_gamecenter.honor.HonorJourneyActivity;

import java.util.ArrayList;

public class TPApplication extends Application {
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first because every bridge callback starts activities or reads settings through this
        // context.
        sAppContext = getApplicationContext();
        BaseUtil.init(this);
        initIdiomHero();
        initPixelPaint();
    }

    /**
     * The puzzle game's host bridge: the cup bar opens the glory road; ad and switch answers go
     * through the idiom game's bridge, from the same settings.
     */
    private void initPixelPaint() {
        PixelPaintExpEntry.init(new PixelPaintExpEntry.PixelPaintCallback() {
            @Override
            public boolean canShow(String key) {
                // Same answer the idiom bridge gives, so both games share one switch setting.
                return IdiomHeroEntry.canShow(key);
            }

            @Override
            public boolean shouldShowAd() {
                return IdiomHeroEntry.shouldShowAd();
            }

            @Override
            public void startGloryRoad() {
                // The tag passed to the glory road names the game that opened it; the idiom bridge
                // passes "idiom".
                HonorJourneyActivity.start(sAppContext, "puzzle");
            }
        });
    }

    /**
     * The idiom game's host bridge: web links open BrowserActivity, the cup bar opens the glory
     * road; channel, ad and switch answers come from the app's settings (switches default on).
     */
    private void initIdiomHero() {
        IdiomHeroEntry.init(new IdiomHeroEntry.IdiomCallback() {
            @Override
            public void launchWebView(String url) {
                Intent intent = new Intent(sAppContext, BrowserActivity.class);
                // NEW_TASK is required when an activity is started from the application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("target_forward_url", url);
                sAppContext.startActivity(intent);
            }

            @Override
            public boolean isMarketChannel() {
                return ChannelCodeUtils.isMarketChannel();
            }

            @Override
            public boolean canShow(String key) {
                // A switch never stored in prefs counts as on.
                return PrefUtil.getKeyBoolean(key, true);
            }

            @Override
            public boolean shouldShowAd() {
                // Ads stay on unless the show_ad pref is set to false.
                return PrefUtil.getKeyBoolean("show_ad", true);
            }

            @Override
            public String getControllerResult(String key) {
                // Experiment results sit under a fixed prefix plus the key; an absent result reads
                // as an empty string.
                return PrefUtil.getKeyString("touchlife_controller_experiment_" + key, "");
            }

            @Override
            public String getChannelCode() {
                return ChannelCodeUtils.getChannelCode(sAppContext);
            }

            @Override
            public void onCupClick() {
                HonorJourneyActivity.start(sAppContext, "idiom");
            }

            @Override
            public boolean shouldShowPolicyDialog() {
                // Gives the same answer as isMarketChannel, so the policy dialog shows exactly on
                // market channels.
                return ChannelCodeUtils.isMarketChannel();
            }

            @Override
            public String ezGetValue(String key, String emptyValue) {
                return PrefUtil.getKeyString(key, emptyValue);
            }

            // The installed-app event list is accepted and ignored.
            @Override
            public void ezTrigger(ArrayList<String> appInstalledEventList) {
            }

            @Override
            public int getFullScAdInterval() {
                // Defaults to 3 when no value is stored.
                return PrefUtil.getKeyInt("full_sc_ad_interval", 3);
            }
        });
    }

    /**
     * Null until onCreate has run.
     */
    public static Context getAppContext() {
        return sAppContext;
    }
}
