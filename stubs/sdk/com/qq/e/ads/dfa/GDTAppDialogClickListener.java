// Stand-in for GDT (Tencent Youlianghui, com.qq.e) SDK: GDTAppDialogClickListener (the button the user pressed in the
// open-or-install dialog: 1 install/open, 2 cancel).
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int actionType);
}
