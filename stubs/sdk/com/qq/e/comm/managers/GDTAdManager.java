// Stand-in for GDT's (com.qq.e) ad manager returned by GDTAdSdk.getGDTAdManger.
package com.qq.e.comm.managers;

import com.qq.e.ads.dfa.GDTAppDialogClickListener;

public class GDTAdManager {

    /**
     * Shows a dialog for apps the SDK downloaded but that are not installed or opened yet, and
     * returns how many there are. This stand-in downloads no apps, so there are none: it returns
     * 0 and shows no dialog.
     */
    public int showOpenOrInstallAppDialog(GDTAppDialogClickListener listener) {
        return 0;
    }
}
