/*
 * Two distinct public int constants, named for image cropping and screen recording.
 */
package com.talnedex;

public class HuabenRequestCode {

    public static final int IMAGE_CROP_CODE = 60200;
    public static final int SCREEN_RECORD_CODE = 60201;

}
