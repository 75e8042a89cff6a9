// Stand-in for GDT (Tencent Youlianghui, com.qq.e) SDK: GDTAdSdk (the SDK's entry point).
package com.qq.e.comm.managers;

public class GDTAdSdk {
    public static GDTADManager getGDTAdManger() {
        return GDTADManager.getInstance();
    }
}
