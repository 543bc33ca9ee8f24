// Replacement for the PictureSelector library's LocalMedia, which can't be had here (the served
// versions need AndroidX). One picked file: its local path and MIME type. Nothing is compressed
// here, so the compressed path is the file itself.
package com.luck.picture.lib.entity;

public class LocalMedia {

    private String path;
    private String pictureType;

    public LocalMedia(String path, String pictureType) {
        this.path = path;
        this.pictureType = pictureType;
    }

    public String getPath() {
        return path;
    }

    public String getCompressPath() {
        return path;
    }

    public boolean isCompressed() {
        return false;
    }

    /** MIME 类型，如 image/jpeg. */
    public String getPictureType() {
        return pictureType;
    }
}
