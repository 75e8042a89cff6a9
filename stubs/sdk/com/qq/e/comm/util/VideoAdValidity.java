// Stand-in for GDT's (com.qq.e) VideoAdValidity: the state of a loaded reward video.
package com.qq.e.comm.util;

public enum VideoAdValidity {
    VALID("有效且可展示的广告"),
    SHOWED("广告已经展示过"),
    OVERDUE("广告已经过期"),
    NONE_CACHE("广告素材未缓存成功");

    private final String message;

    VideoAdValidity(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
