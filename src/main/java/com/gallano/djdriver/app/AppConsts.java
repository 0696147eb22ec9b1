/*
 * Holds app-wide constants; the nested enum names three push service types.
 */
package com.gallano.djdriver.app;

public class AppConsts {
    public static enum PushServiceType {
        PST_BDY,
        PST_KDY,
        PST_MI,
    }

}
