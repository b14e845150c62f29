/*
 * Load priorities a Request maps onto Glide's; NORMAL is the default.
 */
package com.daltedex.module_pixelpaint.framework.imageloader;

public enum Priority {
    LOW, NORMAL, HIGH
}
