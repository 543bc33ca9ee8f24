/*
 * Builds a dialog anchored to the bottom of the screen, whose options are TextViews added at run
 * time into one vertical container. Calls must start with builder(), which inflates the layout and
 * creates mDialog; every setter and addSheetItem uses the views it creates. Each option closes the
 * dialog and reports its 1-based position to its own listener. The cancel row only closes the
 * dialog.
 */
package cn.com.fenlatro.sjjx2.bis.tea.util;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.fenlatro.sjjx2.bis.tea.R;

/**
 * 底部弹出的选项列表：new ActionSheetDialog(context).builder().addSheetItem(...).show()
 */
public class ActionSheetDialog {

    /** 选项文字颜色 */
    public enum SheetItemColor {
        Blue(R.color.action_sheet_blue);

        /**
         * Holds a color resource id, which is resolved to an actual color only when an item is
         * added.
         */
        private final int colorResId;

        SheetItemColor(int colorResId) {
            this.colorResId = colorResId;
        }
    }

    /** 选项点击；which 为选项序号（从 1 开始） */
    public interface OnSheetItemClickListener {
        void onClick(int which);
    }

    private final Context mContext;
    private Dialog mDialog;
    private TextView mTvTitle;
    private LinearLayout mLlItems;

    public ActionSheetDialog(Context context) {
        mContext = context;
    }

    /** 生成对话框（先于其他方法调用） */
    public ActionSheetDialog builder() {
        View view = LayoutInflater.from(mContext).inflate(R.layout.view_action_sheet, null);
        mTvTitle = (TextView) view.findViewById(R.id.tvActionSheetTitle);
        mLlItems = (LinearLayout) view.findViewById(R.id.llActionSheetItems);
        view.findViewById(R.id.tvActionSheetCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
            }
        });
        mDialog = new Dialog(mContext, R.style.ActionSheetDialogStyle);
        mDialog.setContentView(view);
        // Bottom gravity with full width and wrapped height lays the sheet along the bottom edge,
        // sized to its content.
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        mDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public ActionSheetDialog setTitle(String title) {
        mTvTitle.setText(title);
        mTvTitle.setVisibility(View.VISIBLE);
        return this;
    }

    public ActionSheetDialog setCancelable(boolean cancelable) {
        mDialog.setCancelable(cancelable);
        return this;
    }

    public ActionSheetDialog setCanceledOnTouchOutside(boolean cancel) {
        mDialog.setCanceledOnTouchOutside(cancel);
        return this;
    }

    /** 追加一个选项；点击后关闭对话框并通知 listener */
    public ActionSheetDialog addSheetItem(String text, SheetItemColor color, final OnSheetItemClickListener listener) {
        // Numbering comes from the children already in the container: the first item added is 1,
        // the second 2, and so on.
        final int which = mLlItems.getChildCount() + 1;
        float density = mContext.getResources().getDisplayMetrics().density;
        TextView item = new TextView(mContext);
        item.setText(text);
        item.setTextSize(18);
        item.setGravity(Gravity.CENTER);
        item.setTextColor(ContextCompat.getColor(mContext, color.colorResId));
        item.setBackgroundColor(ContextCompat.getColor(mContext, R.color.action_sheet_item_bg));
        // The height is 45 dp converted to pixels; for example, density 2.0 gives 90 px.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, (int) (45 * density));
        // 与上一行之间留 1px，露出底色作为分隔线
        if (which > 1 || mTvTitle.getVisibility() == View.VISIBLE) {
            // The title check happens when the item is added, so setTitle must be called before
            // the first addSheetItem for that item to get the gap.
            params.topMargin = 1;
        }
        item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the listener runs. A null listener just closes
                // the sheet.
                mDialog.dismiss();
                if (listener != null) {
                    listener.onClick(which);
                }
            }
        });
        mLlItems.addView(item, params);
        return this;
    }

    public void show() {
        mDialog.show();
    }
}
