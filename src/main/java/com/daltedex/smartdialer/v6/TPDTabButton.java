/*
 * Builds bottom-tab buttons. Each factory gets a TPDTabButton from NewL.getBtnTabBar, sets its
 * icon, and adds it to the host at an even share of the screen width. The button shows either its
 * main image or a push-variant image, depending on hasPush. onFinishInflate binds the child views
 * and applies that state, so setHasPush relies on inflation having finished.
 */
package com.daltedex.smartdialer.v6;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.smartdialer.NewL;
import com.daltedex.smartdialer.TPApplication;
import com.daltedex.smartdialer.utils.ScreenSizeUtil;
import com.game.matrix_gamecenter.R;

public class TPDTabButton extends RelativeLayout {

    /**
     * Shared by every button. Made again only when the screen width or tabNum gives another
     * width; otherwise later calls reuse the same params object.
     */
    private static ViewGroup.LayoutParams sLayoutParams;
    ImageView mainImage;
    boolean hasPush;
    ImageView mainImageWhenHasPush;
    public TextView redDot;

    public static TPDTabButton dialTabBtn(ViewGroup tab_host, int tabNum) {
        TPDTabButton ret = buttonStyleVerticalImageLabel(tab_host);
        ret.mainImage.setImageDrawable(TPApplication.getAppContext().getResources().getDrawable(R.drawable.v6_common_tabbar_dialer));

        tab_host.addView(ret, getParams(tabNum));

        return ret;
    }

    public static TPDTabButton discoveryTabBtn(ViewGroup tab_host, int tabNum) {
        TPDTabButton ret = buttonStyleVerticalImageLabel(tab_host);
        ret.mainImage.setImageDrawable(TPApplication.getAppContext().getResources().getDrawable(R.drawable.v6_common_tabbar_find));

        tab_host.addView(ret, getParams(tabNum));

        return ret;
    }

    public static TPDTabButton profitTabBtn(ViewGroup tab_host, int tabNum) {
        TPDTabButton ret = buttonStyleVerticalImageLabel(tab_host);
        ret.mainImage.setImageDrawable(TPApplication.getAppContext().getResources().getDrawable(R.drawable.v6_common_tabbar_wall));
        // Only the profit tab crops its icon to fill the image view.
        ret.mainImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
        tab_host.addView(ret, getParams(tabNum));

        return ret;
    }

    /**
     * Divides the screen width, minus the middle gap (0 here), by tabNum; 1080 px over 3 tabs
     * gives 360 px each. While the width is unchanged the cached object is returned, so buttons
     * added with the same width share one params instance.
     */
    private static ViewGroup.LayoutParams getParams(int tabNum) {
        int btnWidth = (ScreenSizeUtil.getScreenSize().widthPixels - getMiddleGapWidth(TPApplication.getAppContext())) / tabNum;
        if (sLayoutParams == null || sLayoutParams.width != btnWidth) {
            sLayoutParams = new ViewGroup.LayoutParams(btnWidth,
                    ViewGroup.LayoutParams.MATCH_PARENT);
        }

        return sLayoutParams;
    }

    public static int getMiddleGapWidth(Context context) {

        return 0;
    }

    public void setHasPush(boolean hasPush) {
        this.hasPush = hasPush;

        this.update();
    }

    /**
     * Exactly one of the two images is visible: the push image when hasPush is true, the main
     * image otherwise.
     */
    private void update() {
        if (this.hasPush) {
            this.mainImage.setVisibility(View.GONE);
            this.mainImageWhenHasPush.setVisibility(View.VISIBLE);
        } else {
            this.mainImage.setVisibility(View.VISIBLE);
            this.mainImageWhenHasPush.setVisibility(View.GONE);
        }

    }


    public TPDTabButton(Context context) {
        super(context);
    }


    public TPDTabButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    public TPDTabButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private static TPDTabButton buttonStyleVerticalImageLabel(ViewGroup tab_host) {
        // Casts whatever NewL.getBtnTabBar returns to TPDTabButton, so that view must be of this
        // class.
        return (TPDTabButton) NewL.getBtnTabBar(tab_host.getContext());
    }


    @Override
    protected void onFinishInflate() {

        super.onFinishInflate();

        mainImage = findViewById(R.id.tpd_tab_btn_image);
        mainImageWhenHasPush = findViewById(R.id.tpd_tab_btn_image_when_has_push);
        redDot = findViewById(R.id.tpd_tab_btn_red_dot);

        // Applies the current hasPush value as soon as the child views are bound; it is false
        // unless set earlier.
        update();
    }
}
