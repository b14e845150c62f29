/*
 * Holds the views of one day cell and redraws them from a SignInfo. The constructor looks up the
 * child views once; bindData then sets the day label, prize title and image, and the finished,
 * skipped or current look, and is called again for the same cell after each refresh.
 */
package com.daltedex.module_idiomhero.alpha.sign;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.module_idiomhero.R;

public class SignItemViewHolder {
    private ImageView highlightBgIv;
    private ImageView normalBgIv;
    private ImageView prizeIv;
    private TextView prizeTv;
    private TextView dayTv;
    private View mask;
    private View doneIv;
    private FrameLayout rootView;
    private Context context;

    private int day;

    private ImageView prizePlaceHolderIv;


    public SignItemViewHolder(Context context, FrameLayout rootView, int day) {
        this.context = context;
        this.rootView = rootView;
        this.day = day;
        bindView(rootView);
    }

    private void bindView(FrameLayout rootView) {
        highlightBgIv = rootView.findViewById(R.id.highlight_bg_iv);
        normalBgIv    = rootView.findViewById(R.id.normal_bg_iv);
        prizeIv       = rootView.findViewById(R.id.prize_iv);
        prizePlaceHolderIv = rootView.findViewById(R.id.prize_iv_placeholder);

        prizeTv = rootView.findViewById(R.id.prize_tv);
        dayTv = rootView.findViewById(R.id.day_tv);
        doneIv = rootView.findViewById(R.id.done_iv);
        mask = rootView.findViewById(R.id.mask);
    }

    /**
     * Visibility and text color are set in every branch, so rebinding a cell leaves nothing over
     * from the previous call.
     */
    public void bindData(SignInfo signInfo) {
        prizeIv.setVisibility(View.VISIBLE);
        prizePlaceHolderIv.setVisibility(View.GONE);

        // The day field fills the label template, e.g. day 3 puts 3 into it.
        dayTv.setText(String.format("第%s天", signInfo.day));

        // Only fixed-prize entries with prize info show a server title and image; all others get
        // the generic fragment label and the local fragment image.
        if (signInfo.isFixPrize && signInfo.prizeInfo != null) {
            String title = signInfo.prizeInfo.title;
            if (!TextUtils.isEmpty(title)) {
                // A title lacking the fragment suffix gets it appended; two particular phone
                // titles are then replaced by shorter fixed labels.
                if (!title.contains("碎片")) {
                    title += "碎片";
                }


                if (TextUtils.equals(title, "华为P40手机碎片")) {
                    title = "华为P40碎片";
                }


                if (title.contains("iPhone11") || title.contains("iphone11")) {
                    title = "iPhone11碎片";
                }
            } else {
                // An empty title falls back to the bare suffix.
                title = "碎片";
            }

            prizeTv.setText(title);

            // Glide shows the local fragment image while loading and if the load fails.
            Glide.with(context)
                    .load(signInfo.prizeInfo.imgUrl)
                    .placeholder(R.drawable.sign_suipian)
                    .error(R.drawable.sign_suipian)
                    .centerCrop()
                    .into(prizeIv);
        } else {
            prizeTv.setText("碎片");
            prizeIv.setImageResource(R.drawable.sign_suipian);
        }


        // Finished cells get the mask and the done mark, skipped cells the mask only; both use the
        // finish text color.
        if (signInfo.isFinished) {
            mask.setVisibility(View.VISIBLE);
            doneIv.setVisibility(View.VISIBLE);
            dayTv.setTextColor(context.getResources().getColor(R.color.alpha_sign_finish_text_color));
        } else if (signInfo.isSkip) {
            mask.setVisibility(View.VISIBLE);
            doneIv.setVisibility(View.GONE);
            dayTv.setTextColor(context.getResources().getColor(R.color.alpha_sign_finish_text_color));
        } else {
            mask.setVisibility(View.GONE);
            doneIv.setVisibility(View.GONE);
            dayTv.setTextColor(context.getResources().getColor(R.color.alpha_sign_normal_text_color));
        }

        // A current day that is not finished gets the highlight background, and its text color
        // overrides the one set above; a skipped day is never current, since skipping needs a day
        // before the current one.
        if (signInfo.isCurrentDay && !signInfo.isFinished) {
            highlightBgIv.setVisibility(View.VISIBLE);
            normalBgIv.setVisibility(View.INVISIBLE);
            dayTv.setTextColor(context.getResources().getColor(R.color.alpha_sign_current_day_text_color));

        } else {
            highlightBgIv.setVisibility(View.INVISIBLE);
            normalBgIv.setVisibility(View.VISIBLE);
        }
    }


}
