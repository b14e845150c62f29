// Stand-in for the ad service: events of an ad bound through the network's own native view.
// Plain ads are not bound that way, so nothing fires these.
package com.daltedex.ads.platform.impl.gdt;

public interface GdtUnifiedListener {
    void onAdExposed();

    void onAdClicked();
}
