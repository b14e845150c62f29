/*
 * Turns control-server data into CsDataItem entries, copying platform and placement id for each
 * placement in the order given.
 */
package com.daltedex.module_pixelpaint.util;

import com.daltedex.dialer.commercial.model.ControlServerData;
import com.daltedex.module_pixelpaint.commercial.CsDataItem;

import java.util.ArrayList;
import java.util.List;

public class CsUtil {

    /**
     * The control server's placements for a slot, in waterfall order.
     */
    public static List<CsDataItem> map(ControlServerData data) {
        List<CsDataItem> items = new ArrayList<>();
        // Null data or a null placement list gives an empty list, never null.
        if (data == null || data.placements == null) {
            return items;
        }
        for (ControlServerData.Placement placement : data.placements) {
            CsDataItem item = new CsDataItem();
            item.platform = placement.platform;
            item.placementId = placement.placementId;
            items.add(item);
        }
        return items;
    }
}
