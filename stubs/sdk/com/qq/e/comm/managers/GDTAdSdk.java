// Stand-in for GDT's (com.qq.e) GDTAdSdk, minimal (issue 9): only getGDTAdManger, for the open-or-install dialog.
// Helper b4 writes the init side of this class in the same path.
package com.qq.e.comm.managers;

public class GDTAdSdk {
    private static final GDTAdManager MANAGER = new GDTAdManager();

    public static GDTAdManager getGDTAdManger() {
        return MANAGER;
    }
}
