package com.daltedex.module_pixelpaint.commercial;

/**
 * One entry of the control server's waterfall for an ad unit: the ad platform and its placement.
 */
public class CsDataItem {
    public int platform;
    public String placementId;
}
