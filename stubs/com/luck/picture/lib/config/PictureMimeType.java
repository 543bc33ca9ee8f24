// Replacement for the PictureSelector library's PictureMimeType, which can't be had here (the served
// versions need AndroidX). Only the calls the app makes.
package com.luck.picture.lib.config;

public class PictureMimeType {

    /** 图片模式（openGallery 的参数）. */
    public static int ofImage() {
        return 1;
    }

    /**
     * 媒体类型（MIME，如 image/jpeg）转成 1 图片、2 视频、3 音频.
     */
    public static int pictureToVideo(String pictureType) {
        if (pictureType != null && pictureType.startsWith("video")) {
            return 2;
        }
        if (pictureType != null && pictureType.startsWith("audio")) {
            return 3;
        }
        return 1;
    }
}
