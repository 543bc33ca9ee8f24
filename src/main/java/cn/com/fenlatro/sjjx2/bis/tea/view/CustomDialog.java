/*
 * The Builder stores the title, the content view, the two button labels and their listeners;
 * create() then inflates dialog_custom, fills it in and wires each button to its listener, passing
 * the dialog itself as the DialogInterface. The dialog's constructor is private, so the Builder is
 * the only way to get one. The setters must be called before create(), because the stored values
 * are read only there.
 */
package cn.com.fenlatro.sjjx2.bis.tea.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;

/**
 * 带标题、自定义内容和“确定/取消”两个按钮的对话框：
 * new CustomDialog.Builder(context).setTitle(..).setContentView(..)
 * .setPositiveButton(..).setNegativeButton(..).create().show()
 * 点按钮只通知 listener，不自动关闭（输入不合法时画面可保持对话框打开）。
 */
public class CustomDialog extends Dialog {

    private CustomDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    public static class Builder {

        private final Context mContext;
        private String mTitle;
        private View mContentView;
        private String mPositiveText;
        private String mNegativeText;
        private DialogInterface.OnClickListener mPositiveListener;
        private DialogInterface.OnClickListener mNegativeListener;

        public Builder(Context context) {
            mContext = context;
        }

        public Builder setTitle(String title) {
            mTitle = title;
            return this;
        }

        public Builder setContentView(View view) {
            mContentView = view;
            return this;
        }

        public Builder setPositiveButton(String text, DialogInterface.OnClickListener listener) {
            mPositiveText = text;
            mPositiveListener = listener;
            return this;
        }

        public Builder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
            mNegativeText = text;
            mNegativeListener = listener;
            return this;
        }

        public CustomDialog create() {
            // Inflating with a null parent drops the layout root's own params; setContentView at
            // the end supplies the real width and height.
            final CustomDialog dialog = new CustomDialog(mContext, R.style.CustomDialogStyle);
            View layout = LayoutInflater.from(mContext).inflate(R.layout.dialog_custom, null);
            ((TextView) layout.findViewById(R.id.tvCustomDialogTitle)).setText(mTitle);
            ((LinearLayout) layout.findViewById(R.id.llCustomDialogContent)).addView(mContentView,
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            TextView tvPositive = (TextView) layout.findViewById(R.id.tvCustomDialogPositive);
            tvPositive.setText(mPositiveText);
            tvPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener is read at click time, so if setPositiveButton was never called
                    // with a listener, tapping this button throws NullPointerException.
                    mPositiveListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                }
            });
            TextView tvNegative = (TextView) layout.findViewById(R.id.tvCustomDialogNegative);
            tvNegative.setText(mNegativeText);
            tvNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The same rule holds here: a negative listener must have been set before the
                    // button is tapped.
                    mNegativeListener.onClick(dialog, DialogInterface.BUTTON_NEGATIVE);
                }
            });

            // 宽度取屏幕的 85%
            int width = (int) (mContext.getResources().getDisplayMetrics().widthPixels * 0.85);
            // The width is 85% of the screen width in pixels, truncated to int; for example, 1080
            // px gives 918. The height wraps the content.
            dialog.setContentView(layout, new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT));
            return dialog;
        }
    }
}
