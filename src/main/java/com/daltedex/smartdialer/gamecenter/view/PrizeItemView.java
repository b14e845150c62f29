/*
 * A fixed 73x90dp item that inflates prize_item_view and fills it from a PrizeInfo. Glide loads
 * the image with a default icon while loading and on error, and the embedded ExchangeProgressBar
 * binds the same info. The item becomes clickable only when the status is 0.
 */
package com.daltedex.smartdialer.gamecenter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.daltedex.dialer.base.baseutil.BaseUtil;
import com.daltedex.dialer.commercial.DimentionUtil;
import com.daltedex.smartdialer.model.net.PrizeInfo;
import com.game.matrix_gamecenter.R;

public class PrizeItemView extends RelativeLayout {
    private ImageView imgIv;
    private ExchangeProgressBar progressBar;

    public PrizeItemView(Context context) {
        super(context);
        render(context);
    }

    public PrizeItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        render(context);
    }

    public PrizeItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        render(context);
    }

    private void render(Context context) {
        // The size is set before inflation using the app context's density; a parent that adds
        // this view with its own params replaces these.
        setLayoutParams(new ViewGroup.LayoutParams(DimentionUtil.dp2px(BaseUtil.getAppContext(), 73), DimentionUtil.dp2px(BaseUtil.getAppContext(), 90)));
        inflate(context, R.layout.prize_item_view, this);
        imgIv = findViewById(R.id.img);
        progressBar = findViewById(R.id.progress_bar);
    }

    public void bind(final PrizeInfo info) {
        Glide.with(getContext()).load(info.imgUrl).centerCrop().placeholder(R.drawable.game_center_prize_default_ic)
                .error(R.drawable.game_center_prize_default_ic).into(imgIv);
        progressBar.bind(info);
        if (info.status == 0) {
            // Inside the item, the progress bar sets its own listener for status 0, so a click on
            // the bar is handled there rather than by this listener.
            setOnClickListener(new PrizeItemView$1(this, info));
        } else {
            // Clearing the listener matters when an item is rebound with a new status, so a click
            // cannot act on an earlier PrizeInfo.
            setOnClickListener(null);
        }
    }
}
