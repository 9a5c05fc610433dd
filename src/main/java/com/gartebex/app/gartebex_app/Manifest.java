/*
 * Holds the custom permission names for cloud-to-device messages, push messages and MIPUSH
 * receiving as string constants for other code to reference.
 */
package com.gartebex.app.gartebex_app;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.gartebex.app.gartebex_app.permission.C2D_MESSAGE";
        public static final String MESSAGE = "com.gartebex.app.gartebex_app.push.permission.MESSAGE";
        public static final String MIPUSH_RECEIVE = "com.gartebex.app.gartebex_app.permission.MIPUSH_RECEIVE";
    }
}
