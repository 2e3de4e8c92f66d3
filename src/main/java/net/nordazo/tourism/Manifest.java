/*
 * Declares the app's custom permission name as a string constant.
 */
package net.nordazo.tourism;

public final class Manifest {
    public static final class permission {
        public static final String JPUSH_MESSAGE = "net.nordazo.tourism.permission.JPUSH_MESSAGE";
    }
}
