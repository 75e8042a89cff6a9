// Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA (the Umeng share SDK is not served):
// the platforms the app names in its share panels and share configuration.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    QQ, QZONE, WEIXIN, WEIXIN_CIRCLE, SINA
}
