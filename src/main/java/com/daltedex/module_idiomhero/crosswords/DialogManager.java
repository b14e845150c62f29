/*
 * Builds and shows the module's dialogs. Each build* helper wraps a given view in a BaseDialog
 * with a transparent background and sizes the window from the screen. All of them except
 * buildBlankDialog call show() before setting window attributes, so the caller gets a dialog
 * already on screen. showJiangHuTouXianDialog and showTargetDialog inflate their own layouts, fill
 * them from preferences, TitleManager or a PassLimit, and attach this package's click listeners.
 * showTargetDialog may also fetch an ad through a DialogManager$3 callback, which the ad click
 * listeners use as their owner.
 */
package com.daltedex.module_idiomhero.crosswords;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daltedex.base.tplog.TLog;
import com.daltedex.dialer.base.pref.PrefUtil;
import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.commercial.AdConstants;
import com.daltedex.module_idiomhero.commercial.InfoFlowAdHelper;
import com.daltedex.module_idiomhero.common.IdiomHeroEntry;
import com.daltedex.module_idiomhero.common.StatConstants;
import com.daltedex.module_idiomhero.crosswords.data.PassLimit;
import com.daltedex.module_idiomhero.crosswords.title.JiangHuTouXianAdapter;
import com.daltedex.module_idiomhero.crosswords.title.TitleManager;
import com.daltedex.module_idiomhero.crosswords.view.BaseDialog;
import com.daltedex.module_idiomhero.crosswords.view.GradientTextView;
import com.daltedex.module_idiomhero.crosswords.view.StrokeGradientColorFontTextView;
import com.daltedex.module_idiomhero.utils.AnimationUtil;
import com.daltedex.module_idiomhero.utils.ContextUtil;
import com.daltedex.module_idiomhero.utils.DensityUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DialogManager {
    public static final String TAG = "DialogManager";

    /**
     * Shows a dialog at full screen width and full height using the popupFullscreenDialog style.
     * params.y = -100 offsets the window vertically by 100 pixels from where its gravity would
     * place it.
     */
    public static Dialog buildFullscreenDialog(Context context, View dialogView, String pageName) {
        BaseDialog dialog = new BaseDialog(context, R.style.popupFullscreenDialog);
        // Must come before setContentView, because Android rejects window feature requests once
        // content has been added.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setName(pageName);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = -100;
        params.width = width;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Delegates with posY 0, so there is no vertical offset.
     */
    public static Dialog buildBaseDialog(Context context, View dialogView, String pageName) {
        return buildBaseDialog(context, dialogView, pageName, 0);
    }

    /**
     * The width is 80% of the screen width, truncated. On a 1080-pixel screen, (int)(1080 * 0.8) =
     * 864. On a 1079-pixel screen, 863.2 becomes 863. posY is stored as params.y, a pixel offset.
     */
    public static Dialog buildBaseDialog(Context context, View dialogView, String pageName, int posY) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(pageName);
        dialog.setContentView(dialogView);
        // Only outside taps are disabled. setCancelable keeps its default, so the back key can
        // still cancel the dialog.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        double widthRatio = 0.8;
        width = (int) (width * widthRatio);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.y = posY;
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Same setup as buildBaseDialog but at full screen width and with no offset. It never calls
     * show(), so the caller must show the returned dialog. Its attributes are applied before the
     * window is displayed.
     */
    public static Dialog buildBlankDialog(Context context, View dialogView, String pageName) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(pageName);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = width;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Full-width window pinned to the bottom edge and animated with bottom_dialog_animation. It
     * does not call setCanceledOnTouchOutside, so outside-tap behaviour comes from the dialog's
     * theme.
     */
    public static Dialog buildBottomDialog(Context context, View dialogView, String pageName) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(pageName);
        dialog.setContentView(dialogView);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        dialog.show();
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialog.getWindow().setAttributes(lp);
        return dialog;
    }

    /**
     * Centered with Gravity.CENTER at 80% of the screen width, as in buildBaseDialog, but with the
     * bottom_dialog_animation style.
     */
    public static Dialog buildTopDialog(Context context, View dialogView, String pageName) {
        BaseDialog dialog = new BaseDialog(context);
        dialog.setName(pageName);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.bottom_dialog_animation);
        dialog.show();
        DisplayMetrics outMetrics = context.getResources().getDisplayMetrics();
        int width = outMetrics.widthPixels;
        double widthRatio = 0.8;
        width = (int) (width * widthRatio);
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = width;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);
        return dialog;
    }

    /**
     * Returns null, inflating nothing, when the activity is not alive. Otherwise it shows a
     * vertical list from JiangHuTouXianAdapter, sized to 85% of the screen width and 64% of the
     * screen height. On a 1080x1920 screen that is 918 x 1228 pixels. The list is scrolled toward
     * the saved title index.
     */
    public static Dialog showJiangHuTouXianDialog(Activity activity) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return null;
        }
        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_jianghutouxian, null);
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.scale_dialog_animation);
        dialog.show();
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = (int) (DensityUtil.getDisplayMetrics().widthPixels * 0.85);
        params.height = (int) (DensityUtil.getDisplayMetrics().heightPixels * 0.64);
        dialog.getWindow().setAttributes(params);
        RecyclerView rvJiangHu = dialogView.findViewById(R.id.rv_jianghutouxian);
        JiangHuTouXianAdapter adapter = new JiangHuTouXianAdapter(activity);
        rvJiangHu.setAdapter(adapter);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(activity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvJiangHu.setLayoutManager(linearLayoutManager);
        // Defaults to 0 when the key has never been saved. Negative values are handled further
        // down.
        int titleIndex = PrefUtil.getKeyInt("CURRENT_TITLE_INDEX", 0);
        TLog.i("showJiangHuTouXianDialog", "titleIndex = [%s]", titleIndex);
        if (titleIndex >= 0 && titleIndex < adapter.getItemCount()) {
            // Titles are shown in reverse order; scroll a few rows above the current title
            List<?> list = new ArrayList<>(TitleManager.getInstance().getTitleList());
            Collections.reverse(list);
            // Mirrors the index. With 20 titles, index 0 maps to position 19 and index 19 maps to
            // position 0.
            int titlePos = list.size() - 1 - titleIndex;
            TLog.i("showJiangHuTouXianDialog", "titlePos = [%s]", titlePos);
            if (titlePos >= 0 && titlePos < adapter.getItemCount()) {
                // Outside the last three rows it scrolls three rows higher; inside them it scrolls
                // to the title itself. With 20 items, titlePos 10 scrolls to 7, titlePos 16 to 13,
                // and titlePos 17, 18 or 19 to itself.
                rvJiangHu.scrollToPosition(titlePos < adapter.getItemCount() - 3 ? titlePos - 3 : titlePos);
            }
        }
        // A negative saved index jumps to the last row. An index at or past getItemCount() skips
        // both branches and leaves the list unscrolled.
        if (titleIndex < 0) {
            rvJiangHu.scrollToPosition(adapter.getItemCount() - 1);
        }

        View closeDialogImg = dialogView.findViewById(R.id.img_close_dialog);
        // Tapping close dismisses this dialog and records a statistic.
        closeDialogImg.setOnClickListener(new CloseClickListener(dialog));
        return dialog;
    }

    /**
     * Returns null when the activity is not alive or passLimit is null. Otherwise it shows a
     * full-width, centered card with the star limit, three target lines, a start button and the
     * level number. isSuccess selects the purple animated star text, the highlighted start image
     * and a 75 dp top margin instead of 27 dp.
     */
    public static Dialog showTargetDialog(Activity activity, PassLimit passLimit, boolean shouldHighLight, boolean isSuccess,
                                          int level) {
        if (!ContextUtil.activityIsAlive(activity)) {
            return null;
        }
        if (passLimit == null) {
            return null;
        }

        final View dialogView = LayoutInflater.from(activity).inflate(R.layout.dialog_guanqia_target_old, null);
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setContentView(dialogView);
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.getWindow().setWindowAnimations(R.style.scale_dialog_animation);
        dialog.show();
        // Recorded right after show, so each displayed dialog counts once.
        StatRecorder.record(StatConstants.MATRIX_PATH, "key_dialog_target_show", "1");
        WindowManager.LayoutParams params = dialog.getWindow().getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.CENTER;
        dialog.getWindow().setAttributes(params);

        StrokeGradientColorFontTextView starNumberText = dialogView.findViewById(R.id.star_number_text);
        // Shown as, for example, "x 3" when starLimit is 3.
        starNumberText.setText("x " + passLimit.starLimit);
        if (isSuccess) {
            ScaleAnimation animation = AnimationUtil.initScaleAnimForStarCount();
            if (animation != null && starNumberText != null) {
                starNumberText.setFontTextColor(Color.parseColor("#dfbbff"), Color.parseColor("#9c46ff"));
                starNumberText.startAnimation(animation);
            }
        }

        GradientTextView target1 = dialogView.findViewById(R.id.target_1);
        // getLimitString is called with indices 0, 1 and 2, one for each target line.
        target1.setText(passLimit.getLimitString(0));

        GradientTextView target2 = dialogView.findViewById(R.id.target_2);
        target2.setText(passLimit.getLimitString(1));

        GradientTextView target3 = dialogView.findViewById(R.id.target_3);
        target3.setText(passLimit.getLimitString(2));

        ImageView startImage = dialogView.findViewById(R.id.guanqia_start);
        // Three outcomes. Highlighted and successful uses idiom_guanqia_start_highlight.
        // Highlighted but not successful uses idiom_guanqia_start_normal. Not highlighted uses
        // idiom_guanqia_start_normal_2 whatever isSuccess is.
        if (shouldHighLight) {
            startImage.setImageDrawable(isSuccess ? activity.getResources().getDrawable(R.drawable.idiom_guanqia_start_highlight) :
                    activity.getResources().getDrawable(R.drawable.idiom_guanqia_start_normal));
        } else {
            startImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.idiom_guanqia_start_normal_2));
        }
        // shouldHighLight travels on as the value of the start-click statistic.
        startImage.setOnClickListener(new StartClickListener(shouldHighLight, dialog));

        TextView levelTv = dialogView.findViewById(R.id.level_tv);
        // Level 5 renders as 第5关.
        levelTv.setText("第" + level + "关");

        LinearLayout ll = dialogView.findViewById(R.id.dialog_ll);
        // The cast requires dialog_ll's parent in the layout to be a RelativeLayout; any other
        // parent throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) ll.getLayoutParams();
        if (isSuccess) {
            // dp2px converts to pixels, so the 75 dp or 27 dp gap scales with screen density.
            layoutParams.topMargin = DensityUtil.dp2px(75);
        } else {
            layoutParams.topMargin = DensityUtil.dp2px(27);
        }
        ll.setLayoutParams(layoutParams);

        // Ad views are looked up and an ad is fetched only when IdiomHeroEntry allows ads.
        if (IdiomHeroEntry.shouldShowAd()) {
            ImageView lotteryAd = dialogView.findViewById(R.id.lottery_ad);
            ConstraintLayout adContainer = dialogView.findViewById(R.id.ad_container);
            FrameLayout adView = dialogView.findViewById(R.id.adview);
            TextView adTextView = dialogView.findViewById(R.id.ad_tv);
            ImageView lottieAdView = dialogView.findViewById(R.id.ad_lottie);
            adTextView.setSelected(true);
            InfoFlowAdHelper infoFlowAdHelper = new InfoFlowAdHelper(activity, AdConstants.AD_TARGET_DIALOG_TU);
            // The callback receives the ad views and the helper. The ad click listeners later
            // reach the helper as owner.mInfoFlowAdHelper.
            infoFlowAdHelper.setCallback(new DialogManager$3(activity, adContainer, lottieAdView, adView, adTextView,
                    infoFlowAdHelper, lotteryAd));
            // setCallback runs first so the callback is in place before fetchAd can deliver any
            // result.
            infoFlowAdHelper.fetchAd();
        }

        // Returned whether or not an ad was requested; any ad content goes through the callback.
        return dialog;
    }

    public interface OnItemClickListener {
        void onViewClick(View v);
    }
}
