package com.daltedex.android.http;

public final class R {

    private R() {
    }

    public static final class string {

        public static final int app_name = 2131231333;

        private string() {
        }
    }
}
