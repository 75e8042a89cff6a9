// Stand-in for TopOn (AnyThink) SDK: com.anythink.nativead.api.ATNativePrepareExInfo.
package com.anythink.nativead.api;

public class ATNativePrepareExInfo extends ATNativePrepareInfo {
}
