/*
 * Server answer to a zero-yuan level upload. Its toString shows only the isOk flag.
 */
package com.daltedex.module_idiomhero.crosswords.model;

import com.daltedex.smartdialer.retrofit.BaseResult;

public class ZeroLevelUploadInfo extends BaseResult {

    @Override
    public String toString() {
        return "ZeroLevelUploadInfo{isOk=" + isOk + '}';
    }
}
