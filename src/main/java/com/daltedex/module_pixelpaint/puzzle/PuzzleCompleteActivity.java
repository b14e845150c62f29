/*
 * Reads its four extras (image model, level index, win flag, cups) and fills the result page from
 * them. The cup view is bound only when a CupBean came along. The reward upload starts as the page
 * opens, only for a win that has cups. Both buttons end this page, but a win that shows an entry
 * dialog ends it only when that dialog is dismissed.
 */
package com.daltedex.module_pixelpaint.puzzle;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_idiomhero.crosswords.view.rewardcup.RewardCupProgressView;
import com.daltedex.module_pixelpaint.PixelPaintExpEntry;
import com.daltedex.module_pixelpaint.R;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.gamecenter.GameLogic;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;
import com.daltedex.smartdialer.retrofit.NetHandler;
import com.daltedex.smartdialer.retrofit.service.GameCenterService;

import java.util.HashMap;
import java.util.Map;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The result of a round: won or lost, the cups (a win uploads the fight with its reward cups),
 * and the way on (the entry of the next picture after a win, the same picture again after a
 * loss) or back to the game center.
 */
public class PuzzleCompleteActivity extends AppCompatActivity {

    private static final String KEY_IMAGE_MODEL = "KEY_IMAGE_MODEL";
    private static final String KEY_LEVEL_INDEX = "KEY_LEVEL_INDEX";
    private static final String KEY_IS_WIN = "KEY_IS_WIN";
    private static final String KEY_CUP_BEAN = "KEY_CUP_BEAN";

    public static void startActivity(Context context, ImageModel model, int levelIndex, boolean isWin, CupBean cupBean) {
        Intent intent = new Intent(context, PuzzleCompleteActivity.class);
        intent.putExtra(KEY_IMAGE_MODEL, model);
        intent.putExtra(KEY_LEVEL_INDEX, levelIndex);
        intent.putExtra(KEY_IS_WIN, isWin);
        intent.putExtra(KEY_CUP_BEAN, cupBean);
        // FLAG_ACTIVITY_NEW_TASK lets callers pass a context that is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_puzzle_complete);
        // The model extra must be present: the name line below reads its fields with no null
        // check.
        ImageModel model = getIntent().getParcelableExtra(KEY_IMAGE_MODEL);
        // Missing extras fall back to level index 0 and a loss.
        int levelIndex = getIntent().getIntExtra(KEY_LEVEL_INDEX, 0);
        boolean isWin = getIntent().getBooleanExtra(KEY_IS_WIN, false);
        CupBean cupBean = getIntent().getParcelableExtra(KEY_CUP_BEAN);

        ((TextView) findViewById(R.id.tv_puzzle_result)).setText(isWin ? "拼图完成" : "时间到，挑战失败");
        ((TextView) findViewById(R.id.tv_puzzle_name)).setText(model.parentCityName + "-" + model.name);
        RewardCupProgressView cupView = findViewById(R.id.puzzle_complete_cup_view);
        if (cupBean != null) {
            cupView.bind(cupBean.currentCup, cupBean.currentCup, cupBean.levelUpCup);
        }
        cupView.setOnClickListener(v -> PixelPaintExpEntry.startGloryRoad());
        // A loss or a missing CupBean sends nothing to the server.
        if (isWin && cupBean != null) {
            uploadFight(cupBean.rewardCup);
        }

        TextView next = findViewById(R.id.tv_puzzle_next);
        next.setText(isWin ? "下一张" : "再试一次");
        next.setOnClickListener(v -> {
            if (isWin) {
                // this page closes with the entry dialog
                Dialog entry = GameLogic.showGameEntryDialog(this, cupBean);
                // A null dialog means no picture was ready and a toast was shown; the code then
                // falls through to finish at once.
                if (entry != null) {
                    entry.setOnDismissListener(dialog -> finish());
                    return;
                }
            } else {
                // A loss reopens the same model at the same level index, passing the same cups on.
                PuzzleActivity.startActivity(this, model, levelIndex, null, cupBean);
            }
            // Reached after a loss, and after a win when no entry dialog could be shown.
            finish();
        });
        findViewById(R.id.tv_puzzle_back).setOnClickListener(v -> finish());
    }

    /**
     * Sends the won round's cups, signed like the other POSTs; once the server took them, the
     * page shows them.
     */
    private void uploadFight(int rewardCup) {
        // Whole seconds; this one value feeds both the ts argument and createSign.
        long ts = System.currentTimeMillis() / 1000;
        Map<String, Object> body = new HashMap<>();
        body.put("cup", rewardCup);
        NetHandler.createService(GameCenterService.class)
                .uploadFight(NetHandler.getToken(), ts, NetHandler.createSign(GameCenterService.PATH_UPLOAD_FIGHT, ts), body)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    // Only result code 2000 counts as accepted; any other response leaves the
                    // reward text unchanged, and only a failed call shows the error toast.
                    if (response != null && response.resultCode == 2000) {
                        ((TextView) findViewById(R.id.tv_puzzle_reward_cup)).setText(" +" + rewardCup + " ");
                    }
                }, e -> ToastUtil.showMessage(this, "网络出错，请重试"));
    }
}
