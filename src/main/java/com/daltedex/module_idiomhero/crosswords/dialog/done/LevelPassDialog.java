/*
 * Shows a level-passed dialog. On construction it plays a success sound, spins a light image and
 * reports the finished level to ApiService. A spinner shows until the reply arrives and is then
 * replaced by the reward-cup count. The next button dismisses the dialog and calls the listener
 * from setOnNextClickListener; back and cancel are blocked.
 */
package com.daltedex.module_idiomhero.crosswords.dialog.done;

import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.daltedex.dialer.base.stat.StatRecorder;
import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.R;
import com.daltedex.module_idiomhero.crosswords.GamePlayManager;
import com.daltedex.module_idiomhero.crosswords.dialog.BaseDialog;
import com.daltedex.module_idiomhero.crosswords.model.PassLevelResult;
import com.daltedex.module_idiomhero.crosswords.net.ApiService;
import com.daltedex.module_idiomhero.crosswords.net.BaseResponse;
import com.daltedex.module_idiomhero.manager.RewardCupManager;
import com.daltedex.module_idiomhero.manager.SoundManager;

import java.util.HashMap;
import java.util.Map;

public class LevelPassDialog extends BaseDialog {

    private ImageView mCongratulationHintIv;
    /**
     * Public and bound in the constructor after init; the success callback writes the cup count
     * into it.
     */
    public TextView mRewardCountTv;
    private View mRewardWrapper;
    private ProgressBar mLoadingView;

    public View.OnClickListener mOnClickListener;

    public LevelPassDialog(Context context) {
        super(context);
        // init sets the content view, which the findViewById calls below and passLevel's view
        // changes depend on.
        init();

        mRewardCountTv = findViewById(R.id.reward_count_tv);
        mRewardWrapper = findViewById(R.id.reward_bg);
        mCongratulationHintIv = findViewById(R.id.congratulation_hint_iv);
        mLoadingView = findViewById(R.id.progress_loading);
        // The request starts in the constructor, so it can be in flight before show is called.
        passLevel();
    }

    private void passLevel() {
        // The reward area is hidden and the spinner shown until the reply arrives.
        mRewardWrapper.setVisibility(View.INVISIBLE);
        mLoadingView.setVisibility(View.VISIBLE);
        // Declared final so the anonymous callback can capture it for the stat record.
        final int currentLv = GamePlayManager.getCurLevelDone();
        ApiService.getInstance().onPassLevel(currentLv, new ApiService.ObserverCallBack<BaseResponse<PassLevelResult>>() {
            @Override
            public void onNext(BaseResponse<PassLevelResult> passLevelResultBaseResponse) {
                // The shown count comes from RewardCupManager; the response object itself is not
                // read here.
                final int rewardCup = RewardCupManager.getInstance().getRewardCupInfo().getRewardCup();
                mRewardCountTv.setText(" +" + rewardCup + " ");

                Map<String, Object> params = new HashMap<>();
                params.put("event", "fight_get_cup");
                params.put("level", currentLv);
                params.put("cup", rewardCup);
                // For example, level 12 with 3 cups records {event: fight_get_cup, level: 12, cup:
                // 3}.
                StatRecorder.record("path_idiomhero_game", params);

                mRewardWrapper.setVisibility(View.VISIBLE);
                mLoadingView.setVisibility(View.GONE);
            }

            @Override
            public void onError(Throwable e) {
                // On error only a toast appears; the spinner stays visible and the reward area
                // stays invisible.
                ToastUtil.showMessage(LevelPassDialog.this.getContext(), "网络出错，请重试");
            }
        });
    }

    public void setOnNextClickListener(View.OnClickListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    @Override
    protected void init() {
        setContentView(R.layout.dialog_idiomhero_level_passed);
        startLightAnimation();

        // The next button is the dialog's exit, since cancel and back are blocked below.
        findViewById(R.id.next).setOnClickListener(new LevelPassDialog$2(this));
        setCancelable(false);
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        // The success sound plays each time init runs.
        SoundManager.getSoundManager().playChallengeSuccess();
    }

    private void startLightAnimation() {
        ImageView lightImg1 = findViewById(R.id.lottie_light_image1);

        // Rotates 0 to 359 degrees around the image centre. Each turn takes 5000 ms, and linear
        // timing with RESTART repeats makes the spin constant and endless.
        RotateAnimation rotateAnimation = new RotateAnimation(0, 359,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnimation.setDuration(5000);
        rotateAnimation.setRepeatCount(Animation.INFINITE);
        rotateAnimation.setInterpolator(new LinearInterpolator());
        rotateAnimation.setRepeatMode(Animation.RESTART);

        lightImg1.startAnimation(rotateAnimation);
    }
}
