/*
 * Modal dialog showing a prize result: an image, the title, the count and a count-out-of-10
 * progress line, plus a main button and a close button that report to a DialogListener. start is
 * the entry point. It adjusts the title, builds the dialog, whose constructor fills the views at
 * once, and shows it. onCreate then widens the window to the screen width and records a show
 * event. PrizeResultDialog$1 and PrizeResultDialog$2 handle the two buttons and read mCallback and
 * mPrizeId.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.daltedex.smartdialer.gamecenter.listener.DialogListener;
import com.daltedex.smartdialer.gamecenter.util.PrizeUtil;
import com.daltedex.smartdialer.usage.StatRecorder;
import com.game.matrix_gamecenter.R;

public class PrizeResultDialog extends Dialog {
	private String mDesc;
	private String mImageUrl;
	private int mCount;
	/**
	 * Package-private so the button listeners can read these fields. mCallback may be null, and
	 * both listeners check for that.
	 */
	DialogListener mCallback;
	int mPrizeId;

	public PrizeResultDialog(Context context, String url, String desc, int count, int prizeId, DialogListener callback) {
		super(context, R.style.dialog_scale);
		mImageUrl = url;
		mDesc = desc;
		mCount = count;
		mPrizeId = prizeId;
		mCallback = callback;

		initView();
	}

	/**
	 * Appends 碎片 to the title unless it already contains it, so the suffix is never doubled. "Cup"
	 * becomes "Cup碎片", "Cup碎片" stays as is, and null stays null.
	 */
	public static void start(Context context, String url, String desc, int count, int prize, DialogListener callback) {
		if ((desc != null && (!desc.contains("碎片")))) {
			desc = desc + "碎片";
		}
		new PrizeResultDialog(context, url, desc, count, prize, callback).show();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		// The window spans the full screen width in pixels and wraps its content in height. This
		// runs on the first show, after the constructor has already built the views.
		params.width = dm.widthPixels;
		getWindow().setAttributes(params);
		StatRecorder.recordExtraEvent("path_game_center","alpha_prize_dialog_show","alpha_prize_dialog_show", PrizeUtil.exchangePrizeFromId(mPrizeId));
	}

	@Override
	protected void onStart() {
		super.onStart();
	}


	private void initView() {
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_prize_result, null);
		setContentView(rootView);
		// Neither back nor an outside tap closes the dialog, so it ends only through the two
		// buttons, each of which notifies the callback when one is set.
		setCanceledOnTouchOutside(false);
		setCancelable(false);
		TextView descTv = rootView.findViewById(com.daltedex.ads.platform.R.id.desc);
		descTv.setText(mDesc);

		TextView descCountTv = rootView.findViewById(R.id.desc_count);
		// One count drives the number, the progress bar and the n/10 text. For example, count 3
		// shows 3, progress 3 and 3/10.
		descCountTv.setText(mCount + "");

		ProgressBar progressBar = rootView.findViewById(R.id.progress);
		progressBar.setProgress(mCount);

		TextView progressTv = rootView.findViewById(R.id.progress_tv);
		progressTv.setText(mCount + "/10");

		ImageView imageView = rootView.findViewById(R.id.prize_iv);
		// A null or empty URL shows the local suipian_default image instead of going through
		// Glide.
		if (!TextUtils.isEmpty(mImageUrl)) {
			Glide.with(getContext()).load(mImageUrl)
					.centerCrop().error(R.drawable.game_center_prize_default_ic)
					.placeholder(R.drawable.game_center_prize_default_ic).into(imageView);
		} else {
			imageView.setImageResource(R.drawable.suipian_default);
		}
		rootView.findViewById(R.id.prize_result_btn).setOnClickListener(new PrizeResultDialog$1(this));

		// 关闭按钮
		rootView.findViewById(R.id.close).setOnClickListener(new PrizeResultDialog$2(this));

		TextView hintTv = rootView.findViewById(R.id.hint);
		// Only prize 10 overrides the hint text; other prizes keep whatever the layout provides.
		if (mPrizeId == 10) {
			hintTv.setText("集齐10个碎片即可兑换随机游戏道具");
		}
	}


}
