package cn.com.fenlatro.sjjx2.bis.tea.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

/**
 * 不同系统版本的资源取得
 */
public class VersionAdaptUtil {

    /** 资源 id 对应的图片 */
    public static Drawable getDrawable(Context context, int drawableResId) {
        return ContextCompat.getDrawable(context, drawableResId);
    }
}
