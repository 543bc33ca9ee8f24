// Replacement for the PictureSelector library's PictureConfig, which can't be had here (the served
// versions need AndroidX). Only the constants the app uses.
package com.luck.picture.lib.config;

public class PictureConfig {

    /** 选择器的请求码（onActivityResult）. */
    public static final int CHOOSE_REQUEST = 188;

    /** 多选. */
    public static final int MULTIPLE = 2;
}
