/*
 * Holds the names of two custom permissions under the app's package as string constants.
 */
package com.valteno.activity;

public final class Manifest {

    public static final class permission {

        public static final String C2D_MESSAGE = "com.valteno.activity.permission.C2D_MESSAGE";

        public static final String MIPUSH_RECEIVE = "com.valteno.activity.permission.MIPUSH_RECEIVE";
    }
}
