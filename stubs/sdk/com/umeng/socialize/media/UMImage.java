// Stand-in for Umeng share's com.umeng.socialize.media.UMImage (the Umeng share SDK is not served):
// an image to share, from a URL or a file, with an optional title.
package com.umeng.socialize.media;

import android.content.Context;

import java.io.File;

public class UMImage {
    private final String url;
    private final File file;
    private String title;

    public UMImage(Context context, String url) {
        this.url = url;
        this.file = null;
    }

    public UMImage(Context context, File file) {
        this.url = null;
        this.file = file;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /** The URL or the file path the image comes from. */
    public String getSource() {
        return url != null ? url : file.getPath();
    }
}
