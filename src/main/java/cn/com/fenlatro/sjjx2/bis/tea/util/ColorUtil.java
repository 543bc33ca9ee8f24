/*
 * Resolves a color resource id to its color value through ContextCompat.
 */
package cn.com.fenlatro.sjjx2.bis.tea.util;

import android.content.Context;
import android.support.v4.content.ContextCompat;

/**
 * 颜色取得
 */
public class ColorUtil {

    /** 资源 id 对应的颜色值 */
    public static int getColor(Context context, int colorResId) {
        return ContextCompat.getColor(context, colorResId);
    }
}
