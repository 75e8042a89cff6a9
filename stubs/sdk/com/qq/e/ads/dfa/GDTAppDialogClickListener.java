// Stand-in for GDT's (com.qq.e) GDTAppDialogClickListener: the button tapped in the open-or-install dialog.
package com.qq.e.ads.dfa;

public interface GDTAppDialogClickListener {
    void onButtonClick(int which);
}
