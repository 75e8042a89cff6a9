// Stand-in for TopOn (AnyThink) SDK: com.anythink.core.api.BaseAd (an ad an adapter hands back).
package com.anythink.core.api;

public abstract class BaseAd {
}
