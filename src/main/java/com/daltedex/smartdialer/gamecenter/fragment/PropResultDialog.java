/*
 * Dialog that shows a prop result with an icon, a description and a type line, and closes itself
 * three seconds after it is built. The constructor fills the views and schedules the automatic
 * dismiss. The overridden dismiss removes the pending run, so a dialog closed earlier leaves
 * nothing queued.
 */
package com.daltedex.smartdialer.gamecenter.fragment;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.game.matrix_gamecenter.R;

public class PropResultDialog extends Dialog {
	private TextView mDescTv;
	private TextView mTypeTv;
	/**
	 * Bound to the looper of the thread that constructs the dialog, so the delayed dismiss runs
	 * there. Construction must happen on a thread with a looper.
	 */
	private Handler mHandler = new Handler();

	private String mDesc;
	private String mType;
	private int mImageId;

	public PropResultDialog(Context context, int imageId, String desc, String type) {
		super(context, R.style.dialog_scale);
		mImageId = imageId;
		mDesc = desc;
		mType = type;

		initView();
	}

	public static void start(Context context, int imageId, String desc, String type) {
		new PropResultDialog(context, imageId, desc, type).show();
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
		params.height = WindowManager.LayoutParams.WRAP_CONTENT;
		params.width = dm.widthPixels;
		getWindow().setAttributes(params);

	}

	private void initView() {
		View rootView = LayoutInflater.from(getContext()).inflate(R.layout.dlg_prop_result, null);
		setContentView(rootView);
		mDescTv = rootView.findViewById(com.daltedex.ads.platform.R.id.desc);
		mDescTv.setText(mDesc);
		ImageView imageView = rootView.findViewById(R.id.prize_iv);
		// An id of 0 means no icon was chosen, and the default prize icon is shown instead.
		if (mImageId != 0) {
			Glide.with(getContext()).load(mImageId)
					.centerCrop().error(R.drawable.game_center_prize_default_ic)
					.placeholder(R.drawable.game_center_prize_default_ic).into(imageView);
		} else {
			imageView.setImageResource(R.drawable.game_center_prize_default_ic);
		}
		TextView typeTv = rootView.findViewById(R.id.type);
		typeTv.setText(mType);
		// The 3000 ms timer starts at construction, not at show. runnable is already set here
		// because field initializers run before the constructor body, even though it is declared
		// below.
		mHandler.postDelayed(runnable, 3000);
	}

	private Runnable runnable = new Runnable() {
		@Override
		public void run() {
			dismiss();
		}
	};

	@Override
	public void dismiss() {
		// Removing the callback after a manual dismiss stops the timer from calling dismiss a
		// second time. When the timer itself fires, the removal has nothing to remove.
		super.dismiss();
		mHandler.removeCallbacks(runnable);
	}
}
