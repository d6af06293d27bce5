/*
 * Declares the app's custom message permission name as a constant.
 */
package com.obradex.lastminutetechnews;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.obradex.lastminutetechnews.permission.C2D_MESSAGE";
    }
}
