package com.daltedex.module_pixelpaint.util;

import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.module_pixelpaint.commercial.CsDataItem;

import java.util.ArrayList;
import java.util.List;

public class CsUtil {

    public static List<CsDataItem> map(ControlServerData data) {
        List<CsDataItem> items = new ArrayList<>();
        return items;
    }
}
