// Stand-in for the ad service: its control server, which tells per ad slot (tu) which network
// placements to try. Here every slot gets the one network the app names (101), placement = tu.
package com.daltedex.dialer.commercial.adbase.net;

import com.daltedex.dialer.commercial.model.ControlServerData;

import rx.Observable;

public class ControlServerHttpHelper {

    private static final int PLATFORM_GDT = 101;

    public static Observable<ControlServerData> getControlServerData(int tu) {
        ControlServerData data = new ControlServerData();
        data.tu = tu;
        data.placements.add(new ControlServerData.Placement(PLATFORM_GDT, String.valueOf(tu)));
        return Observable.just(data);
    }
}
