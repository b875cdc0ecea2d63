package com.zy.advert.unity;

public final class R {
    private R() {}

    /**
     * The string namespace.
     */
    public static final class string {
        private string() {}

        /**
         * app_name
         */
        public static final int app_name = 0x7f0f0028;
    }
}
