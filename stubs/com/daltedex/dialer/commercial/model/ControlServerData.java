// Stand-in for the ad service: the control server's answer for one ad slot (tu): the placements
// to try, in order.
package com.daltedex.dialer.commercial.model;

import java.util.ArrayList;
import java.util.List;

public class ControlServerData {

    public int tu;
    public List<Placement> placements = new ArrayList<>();

    public static class Placement {
        public int platform;
        public String placementId;

        public Placement(int platform, String placementId) {
            this.platform = platform;
            this.placementId = placementId;
        }
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder("ControlServerData{tu=").append(tu).append(", placements=[");
        for (Placement p : placements) {
            sb.append(' ').append(p.platform).append(':').append(p.placementId);
        }
        return sb.append(" ]}").toString();
    }
}
