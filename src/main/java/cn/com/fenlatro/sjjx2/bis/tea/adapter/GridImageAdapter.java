/*
 * Shows the picked images in a RecyclerView grid, where each picture cell has a delete button and
 * a click for preview. While fewer than selectMax images are held, one extra "add" cell follows
 * the last picture. The adapter removes items itself from the list passed to setList, then redraws
 * and calls the delete listener. The caller's List object is the one changed, so the caller sees
 * the same contents.
 */
package cn.com.fenlatro.sjjx2.bis.tea.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.luck.picture.lib.entity.LocalMedia;

import java.util.ArrayList;
import java.util.List;

import cn.com.fenlatro.sjjx2.bis.tea.R;
import cn.com.fenlatro.sjjx2.bis.tea.util.ImageUtil;

/**
 * 选取的图片一览：每张可点击预览、可删除；不满 selectMax 张时最后一格为“添加”
 */
public class GridImageAdapter extends RecyclerView.Adapter<GridImageAdapter.ViewHolder> {

    /**
     * View types: TYPE_ADD is the trailing "add" cell, and TYPE_PICTURE is every other cell.
     */
    private static final int TYPE_ADD = 1;
    private static final int TYPE_PICTURE = 2;

    private Context mContext;
    private onAddPicClickListener mOnAddPicClickListener;
    private OnItemClickListener mOnItemClickListener;
    private OnDeleteClickListener mOnDeleteClickListener;
    private List<LocalMedia> list = new ArrayList<>();
    /**
     * Default limit of 9. When the list reaches this size, the add cell is no longer counted.
     */
    private int selectMax = 9;

    /** 点击“添加” */
    public interface onAddPicClickListener {
        void onAddPicClick();
    }

    /** 点击图片 */
    public interface OnItemClickListener {
        void onItemClick(int position, View v);
    }

    /** 删除图片之后 */
    public interface OnDeleteClickListener {
        void onDeleteClick(int position, View v);
    }

    /**
     * The add listener is set only here and is called on every tap of the add cell.
     */
    public GridImageAdapter(Context context, onAddPicClickListener onAddPicClickListener) {
        mContext = context;
        mOnAddPicClickListener = onAddPicClickListener;
    }

    public void setSelectMax(int selectMax) {
        this.selectMax = selectMax;
    }

    /** 显示的图片（与调用方共用同一个 List，删除时一并删掉） */
    public void setList(List<LocalMedia> list) {
        this.list = list;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setOnDeleteClickListener(OnDeleteClickListener listener) {
        mOnDeleteClickListener = listener;
    }

    @Override
    public int getItemCount() {
        // One extra cell is counted only while under the limit. For example, 3 images with a limit
        // of 9 give 4 cells, and 9 images give 9 cells with no add cell.
        return list.size() < selectMax ? list.size() + 1 : list.size();
    }

    @Override
    public int getItemViewType(int position) {
        // position equals list.size() only when getItemCount added the extra cell, so this marks
        // exactly the trailing add cell.
        return position == list.size() ? TYPE_ADD : TYPE_PICTURE;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_grid_image, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_ADD) {
            holder.ivImage.setImageResource(R.drawable.grid_image_add);
            holder.ivDel.setVisibility(View.GONE);
            holder.ivImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnAddPicClickListener.onAddPicClick();
                }
            });
            return;
        }
        // The bitmap is built from the file path each time a picture cell is bound.
        holder.ivImage.setImageBitmap(ImageUtil.compressBmp(mContext, list.get(position).getPath()));
        holder.ivDel.setVisibility(View.VISIBLE);
        holder.ivDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is read at click time, not taken from the bound position, because
                // earlier deletions shift positions. It is NO_POSITION while the holder is being
                // removed.
                int index = holder.getAdapterPosition();
                if (index == RecyclerView.NO_POSITION) {
                    return;
                }
                // Removes the item from the shared list. The full redraw also brings back the add
                // cell once the size drops below selectMax.
                list.remove(index);
                notifyDataSetChanged();
                if (mOnDeleteClickListener != null) {
                    // The listener gets the index the item had before it was removed.
                    mOnDeleteClickListener.onDeleteClick(index, v);
                }
            }
        });
        holder.ivImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v);
                }
            }
        });
    }

    /**
     * Both view types use the same layout. The add cell hides ivDel.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView ivImage;
        ImageView ivDel;

        public ViewHolder(View view) {
            super(view);
            ivImage = (ImageView) view.findViewById(R.id.ivImage);
            ivDel = (ImageView) view.findViewById(R.id.ivDel);
        }
    }
}
