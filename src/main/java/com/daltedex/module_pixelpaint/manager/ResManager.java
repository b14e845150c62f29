package com.daltedex.module_pixelpaint.manager;

import com.daltedex.dialer.base.baseutil.BaseUtil;

import java.io.File;

/**
 * Where an image's downloaded resources live in the app's files folder.
 */
public class ResManager {

    private static File root() {
        return new File(BaseUtil.getAppContext().getFilesDir(), "puzzle");
    }

    /**
     * The preview (whole picture) of an image.
     */
    public static String getPreview(Object imageId) {
        return new File(root(), "preview/" + imageId + ".png").getAbsolutePath();
    }

    /**
     * The folder with the pieces of one level of an image, ending with a separator.
     */
    public static String getPath(String realId, int level) {
        return new File(root(), realId + "/" + level).getAbsolutePath() + File.separator;
    }
}
