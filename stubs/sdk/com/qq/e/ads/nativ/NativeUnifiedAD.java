// Stand-in for GDT's (com.qq.e) NativeUnifiedAD: loads self-rendered native ads from the local ad inventory.
package com.qq.e.ads.nativ;

import android.content.Context;

import com.qq.e.comm.util.AdError;
import com.qq.e.comm.util.AdInventory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

public class NativeUnifiedAD {
    private final String posId;
    private final NativeADUnifiedListener listener;

    public NativeUnifiedAD(Context context, String posId, NativeADUnifiedListener listener) {
        this.posId = posId;
        this.listener = listener;
    }

    public void loadData(int count) {
        AdInventory.later(() -> {
            JSONObject entry = AdInventory.find(posId);
            if (entry == null) {
                listener.onNoAD(new AdError(5004, "没有广告"));
                return;
            }
            List<NativeUnifiedADData> list = new ArrayList<>();
            // Repeats one entry, at least once even for count 0; GDT returns up to count distinct
            // ads.
            for (int i = 0; i < Math.max(1, count); i++) {
                list.add(new NativeUnifiedADData(entry));
            }
            listener.onADLoaded(list);
        }, 50);
    }
}
