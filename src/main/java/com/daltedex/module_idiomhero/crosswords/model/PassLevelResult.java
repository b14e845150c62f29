package com.daltedex.module_idiomhero.crosswords.model;

import com.daltedex.smartdialer.retrofit.BaseResult;

/**
 * Answer to a cleared level (upload_fight).
 */
public class PassLevelResult extends BaseResult {
}
