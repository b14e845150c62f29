package com.daltedex.module_pixelpaint.gamecenter;

import android.app.Activity;
import android.app.Dialog;

import com.daltedex.dialer.base.ui.ToastUtil;
import com.daltedex.module_pixelpaint.data.DbImageModel;
import com.daltedex.module_pixelpaint.datacenter.ModelManager;
import com.daltedex.module_pixelpaint.datacenter.model.ImageModel;
import com.daltedex.module_pixelpaint.dialog.PuzzleEntryDialog;
import com.daltedex.module_pixelpaint.puzzle.bean.CupBean;

import java.util.List;

/**
 * The puzzle entry from the game center.
 */
public class GameLogic {

    /**
     * Shows the entry dialog for the first unlocked picture of the catalogue not completed at its
     * level; when all are done, the last unlocked one is played again.
     *
     * @return the dialog shown, or null when no picture is ready
     */
    public static Dialog showGameEntryDialog(Activity activity, CupBean cupBean) {
        ImageModel play = null;
        List<ImageModel> models = ModelManager.getInstance().getImageModels();
        for (ImageModel listed : models) {
            // the saved row holds what rounds changed since the catalogue was loaded
            ImageModel saved = DbImageModel.findByIdSync(listed.realId);
            ImageModel model = saved != null ? saved : listed;
            if (model.unlockType != 0) {
                continue;
            }
            play = model;
            if (model.completeGameLevels == null || !("," + model.completeGameLevels + ",").contains("," + model.level + ",")) {
                break;
            }
        }
        if (play == null) {
            ToastUtil.showMessage(activity, "拼图还在准备中，请稍后再试");
            return null;
        }
        Dialog dialog = new PuzzleEntryDialog(activity, play, cupBean);
        dialog.show();
        return dialog;
    }
}
