// Replacement for the PictureSelector library (com.luck.picture.lib), which can't be had here (the
// served versions need AndroidX). It picks through Android's own content picker
// (ACTION_GET_CONTENT) and copies content:// picks into the cache folder of PictureFileUtils, so
// callers get local file paths to upload. The result is the media passed to selectionMedia plus the
// new picks (the oldest dropped beyond maxSelectNum), as callers rebuild their lists from it.
// Previews show the file in a full-screen dialog. Setters that only tune the look keep nothing.
package com.luck.picture.lib;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.ImageView;
import android.widget.VideoView;

import com.bumptech.glide.Glide;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.tools.PictureFileUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PictureSelector {

    // 最近一次 forResult 的设置，obtainMultipleResult 用
    private static Context sContext;
    private static String sMimeType;
    private static int sMaxSelectNum;
    private static List<LocalMedia> sSelected = new ArrayList<>();

    private final Activity activity;
    private String mimeType = "*/*";
    private int maxSelectNum = 9;
    private List<LocalMedia> selected = new ArrayList<>();

    private PictureSelector(Activity activity) {
        this.activity = activity;
    }

    public static PictureSelector create(Activity activity) {
        return new PictureSelector(activity);
    }

    /**
     * Only the image mode narrows the pick; for any other mode the system picker offers every file
     * type, whereas PictureSelector's own gallery shows only videos or only audio for those modes.
     */
    public PictureSelector openGallery(int chooseMode) {
        if (chooseMode == PictureMimeType.ofImage()) {
            mimeType = "image/*";
        }
        return this;
    }

    public PictureSelector maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /** 已选的媒体：结果里仍带着它们. */
    public PictureSelector selectionMedia(List<LocalMedia> selectionMedia) {
        if (selectionMedia != null) {
            selected = new ArrayList<>(selectionMedia);
        }
        return this;
    }

    public PictureSelector theme(int themeStyleId) {
        return this;
    }

    /**
     * Ignored in this stub, so the user may return with fewer picks than asked, unlike the
     * library, which holds the user until the minimum is reached.
     */
    public PictureSelector minSelectNum(int minSelectNum) {
        return this;
    }

    public PictureSelector imageSpanCount(int imageSpanCount) {
        return this;
    }

    public PictureSelector selectionMode(int selectionMode) {
        return this;
    }

    public PictureSelector previewImage(boolean enable) {
        return this;
    }

    public PictureSelector previewVideo(boolean enable) {
        return this;
    }

    public PictureSelector enablePreviewAudio(boolean enable) {
        return this;
    }

    /**
     * Ignored: the system picker here has no camera tile, unlike the library's gallery, which can
     * offer one.
     */
    public PictureSelector isCamera(boolean isCamera) {
        return this;
    }

    public PictureSelector isZoomAnim(boolean zoomAnim) {
        return this;
    }

    /**
     * Ignored: nothing is cropped here, unlike the library, which opens its crop screen after the
     * pick when this is on.
     */
    public PictureSelector enableCrop(boolean enableCrop) {
        return this;
    }

    /**
     * Ignored: picks are never compressed here, whereas the library compresses them when this is
     * on.
     */
    public PictureSelector compress(boolean compress) {
        return this;
    }

    public PictureSelector synOrAsy(boolean synOrAsy) {
        return this;
    }

    public PictureSelector glideOverride(int width, int height) {
        return this;
    }

    public PictureSelector withAspectRatio(int x, int y) {
        return this;
    }

    public PictureSelector hideBottomControls(boolean hide) {
        return this;
    }

    public PictureSelector isGif(boolean isGif) {
        return this;
    }

    public PictureSelector freeStyleCropEnabled(boolean enabled) {
        return this;
    }

    public PictureSelector circleDimmedLayer(boolean circle) {
        return this;
    }

    public PictureSelector showCropFrame(boolean show) {
        return this;
    }

    public PictureSelector showCropGrid(boolean show) {
        return this;
    }

    public PictureSelector openClickSound(boolean openClickSound) {
        return this;
    }

    public PictureSelector minimumCompressSize(int size) {
        return this;
    }

    /** 打开系统的选择画面，结果回到 onActivityResult(requestCode). */
    public void forResult(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(mimeType);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (maxSelectNum > 1) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        sContext = activity.getApplicationContext();
        sMimeType = mimeType;
        sMaxSelectNum = maxSelectNum;
        sSelected = selected;
        activity.startActivityForResult(intent, requestCode);
    }

    /** 选择结果：已选的媒体加上新选的. */
    public static List<LocalMedia> obtainMultipleResult(Intent data) {
        List<LocalMedia> result = new ArrayList<>(sSelected);
        List<Uri> uris = new ArrayList<>();
        ClipData clip = data == null ? null : data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                uris.add(clip.getItemAt(i).getUri());
            }
        } else if (data != null && data.getData() != null) {
            uris.add(data.getData());
        }
        ContentResolver resolver = sContext.getContentResolver();
        for (int i = 0; i < uris.size(); i++) {
            Uri uri = uris.get(i);
            String type = resolver.getType(uri);
            if (type == null) {
                type = sMimeType;
            }
            if ("file".equals(uri.getScheme())) {
                result.add(new LocalMedia(uri.getPath(), type));
                continue;
            }
            String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
            if (ext == null && !type.endsWith("*")) {
                ext = type.substring(type.indexOf('/') + 1);
            }
            File file = new File(PictureFileUtils.getCacheDir(sContext),
                    "PIC_" + System.currentTimeMillis() + "_" + i + (ext == null ? "" : "." + ext));
            try (InputStream in = resolver.openInputStream(uri);
                 OutputStream out = new FileOutputStream(file)) {
                byte[] buf = new byte[8192];
                int n;
                while ((n = in.read(buf)) > 0) {
                    out.write(buf, 0, n);
                }
                result.add(new LocalMedia(file.getPath(), type));
            } catch (IOException e) {
                Log.w("PictureSelector", "can't copy " + uri, e);
            }
        }
        while (result.size() > sMaxSelectNum) {
            result.remove(0);
        }
        return result;
    }

    /** 全屏预览图片. */
    public void externalPicturePreview(int position, List<LocalMedia> medias) {
        ImageView view = new ImageView(activity);
        Glide.with(activity).load(medias.get(position).getPath()).into(view);
        show(view);
    }

    /** 播放视频. */
    public void externalPictureVideo(String path) {
        VideoView view = new VideoView(activity);
        view.setVideoPath(path);
        view.start();
        show(view);
    }

    /** 播放音频. */
    public void externalPictureAudio(String path) {
        externalPictureVideo(path);
    }

    private void show(View view) {
        Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        dialog.setContentView(view);
        dialog.show();
    }
}
