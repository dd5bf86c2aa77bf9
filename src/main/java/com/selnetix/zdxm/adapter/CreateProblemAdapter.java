/*
 * Lays out a problem's attachments in a grid, where each string item decides both its view type
 * and how many grid spans it takes. Empty strings and strings containing "jpg" use the image cell
 * and load a picture with Glide. Other strings use a plain file cell that binds nothing.
 * onAttachedToRecyclerView installs a span lookup on the RecyclerView's GridLayoutManager, so the
 * adapter must be attached to a RecyclerView that already uses a grid layout.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.selnetix.zdxm.R;

/**
 * 新增问题列表 图片列表显示
 */
public class CreateProblemAdapter extends BaseRecyclerAdapter<String> {

    /**
     * Number of spans given to an item that takes a full row. It is set by the constructor and
     * must equal the grid's span count for such rows to fill the row.
     */
    private int columnNum = 3;
    private int maxNum = 5;

    private static final int PROJECT_FILE = 0;
    private static final int PROJECT_IMAGE_OR_VIDEO = 1;

    public CreateProblemAdapter(Context context, int columnNum) {
        super(context);
        this.mContext = context;
        this.columnNum = columnNum;
    }


    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case PROJECT_IMAGE_OR_VIDEO:
                viewHolder = new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_project_img_detail, parent, false));
                break;
            case PROJECT_FILE:
            default:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_project_detail, parent, false));
                break;
        }
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, String mData, int position) {
        RecyclerView.ViewHolder viewHolder = holder;
        // Uses the same type rule that chose the holder class, so the casts to ImageViewHolder
        // below match the holder that was created.
        int type = getItemViewType(position);
        switch (type) {
            case PROJECT_IMAGE_OR_VIDEO:
                // An empty string stands for the add tile. An empty model is loaded with the add
                // icon as the error drawable, sized to 20 by 20.
                if (getItems().get(position).equals("")) {
                    Glide.with(mContext).load("").apply(new RequestOptions().error(R.drawable.rce_ic_nav_option_add).override(20, 20).fitCenter()).into(((ImageViewHolder) viewHolder).photoView);
                } else if (getItems().get(position).equals("image")) {
                    Glide.with(mContext).load("http://cn.bing.com/az/hprichbg/rb/TOAD_ZH-CN7336795473_1920x1080.jpg").apply(new RequestOptions().error(R.drawable.rce_default_portrait).override(20, 20).fitCenter()).into(((ImageViewHolder) viewHolder).photoView);
                } else {
                    // Other image items load a fixed remote picture with the default portrait as
                    // the error drawable, scaled to 20 by 20 and centred.
                    Glide.with(mContext).load("http://www.pptbz.com/pptpic/UploadFiles_6909/201203/2012032421373250.jpg").apply(new RequestOptions().error(R.drawable.rce_default_portrait).override(20, 20).fitCenter()).into(((ImageViewHolder) viewHolder).photoView);
                }
                break;
            case PROJECT_FILE:
            // File cells have no views to fill.
            default:
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The layout manager must be a GridLayoutManager set before the adapter is attached.
        // Otherwise the cast throws ClassCastException, or a missing manager causes a
        // NullPointerException.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // For example, with columnNum 3 and items "a.jpg", "" and "b.xml", "a.jpg" takes
                // all 3 spans, a whole row, while "" and "b.xml" take 1 span each and can share
                // the next row.
                if (getItems().get(position).equals("")) {
                    return 1;
                } else if (getItems().get(position).contains("xml")) {
                    return 1;
                }
                return columnNum;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        // In the same example, "a.jpg" and "" give PROJECT_IMAGE_OR_VIDEO and "b.xml" gives
        // PROJECT_FILE. The test uses contains, so any item with "jpg" anywhere in it counts as an
        // image.
        if (getItems().get(position).equals("")) {
            return PROJECT_IMAGE_OR_VIDEO;
        } else if (getItems().get(position).contains("jpg")) {
            return PROJECT_IMAGE_OR_VIDEO;
        }
        return PROJECT_FILE;
    }

    @Override
    public int getItemCount() {
        // Each item string becomes one cell, so an empty list shows nothing, not even the add
        // tile.
        return getItems().size();

    }

    class ViewHolder extends RecyclerView.ViewHolder {
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_prodject_img);
        }
    }
}
