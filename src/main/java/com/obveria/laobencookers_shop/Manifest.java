/*
 * Exposes the app's JPUSH_MESSAGE permission name as a string constant.
 */
package com.obveria.laobencookers_shop;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE="com.obveria.laobencookers_shop.permission.JPUSH_MESSAGE";
    }
}
