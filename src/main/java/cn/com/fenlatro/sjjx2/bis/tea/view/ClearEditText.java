/*
 * An EditText subclass with only the two-argument constructor that is used when inflating from
 * layout XML.
 */
package cn.com.fenlatro.sjjx2.bis.tea.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 输入框（布局中使用）
 */
public class ClearEditText extends EditText {

    public ClearEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
