/*
 * Holds the integer id of the app name string. Neither class can be instantiated.
 */
package com.app.res;

public final class AppResources {

    private AppResources() {}

    public static final class Strings {

        public static final int app_name = 0x7f0d0002;

        private Strings() {}
    }
    
}
