// Stand-in for TopOn (AnyThink) SDK: com.anythink.splashad.api.ATSplashAdExtraInfo (why a splash was dismissed).
package com.anythink.splashad.api;

public class ATSplashAdExtraInfo {
}
