package com.daltedex.module_pixelpaint.framework.imageloader;

public class SourceWrapper {

    public static String file(String path) {
        return "file://" + path;
    }
}
