/*
 * Shows a project's attachments as FileInfo entries in a RecyclerView that must use a
 * GridLayoutManager. getItemViewType maps each item's type to one of two layouts: type 1 becomes a
 * full-width file row and every other type an image cell. The span lookup installed in
 * onAttachedToRecyclerView keeps those rows full width. onCreateDefaultViewHolder wires the delete
 * icon of both layouts to the inherited click listener. onBindViewHolder fills in names, formatted
 * times and Glide thumbnails.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.example.lib.lib.model.FileInfo;
import com.selnetix.zdxm.R;

/**
 * 相册适配器
 */
public class ProjectDetailAdapter extends com.selnetix.zdxm.adapter.BaseRecyclerAdapter<FileInfo> {
    //////////////////////////////////////////////
    //条目类型
    private static final int PROJECT_FILE = 0;
    /**
     * PROJECT_IMAGE_OR_VIDEO shares the value 1 with PROJECT_IMG, but getItemViewType compares it
     * with FileInfo.getType, not with a view type.
     */
    private static final int PROJECT_IMG = 1;
    private static final int PROJECT_VIDEO = 2;
    private static final int PROJECT_IMAGE_OR_VIDEO = 1;
    //////////////////////////////////////////////
    final static int ITEM_ADD = -1;
    /**
     * The number of spans a type 1 row takes in the grid; it defaults to 3 and both constructors
     * overwrite it.
     */
    private int columnNum = 3;
    private int maxNum = 5;
    private boolean showDelete =true;

    public ProjectDetailAdapter(Context context, int columnNum) {
        super(context);
        mContext = context;
        this.columnNum = columnNum;
    }

    public ProjectDetailAdapter(Context context, int columnNum, boolean showDelete) {
        super(context);
        mContext = context;
        this.showDelete = showDelete;
        this.columnNum = columnNum;
    }

    public void setShowDelete(boolean showDelete) {
        this.showDelete = showDelete;
    }

    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        /**
         * 需要改变视图就需要修改对应条目的type类型
         * 写对应条目的 ViewHolder 类，多写几个条目即可
         */
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case PROJECT_FILE:
                // The holder is stored as the delete icon's tag so a click handler that receives
                // only the view can reach the holder.
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_project_detail, parent, false));
                ((ViewHolder) viewHolder).iv_delete.setTag(viewHolder);
                ((ViewHolder) viewHolder).iv_delete.setOnClickListener(onClickListener);
                break;
            //项目照片
            case PROJECT_IMG:
                viewHolder = new ImageViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_project_img_detail, parent, false));
                ((ImageViewHolder) viewHolder).ivDelete.setTag(viewHolder);
                ((ImageViewHolder) viewHolder).ivDelete.setOnClickListener(onClickListener);
                break;
            // This branch builds a file-row holder without a click listener on its delete icon.
            default:
                viewHolder = new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_view_project_detail, parent, false));
        }
        return viewHolder;
    }

    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, FileInfo item, int position) {
        RecyclerView.ViewHolder viewHolder = holder;
        switch (getItemViewType(position)) {
            case PROJECT_FILE:
                ((ViewHolder) viewHolder).tv_file_name.setText(item.getName());
                //时间
                String timeStr = "";
                //时间为空或不足12位不解析
                if (!TextUtils.isEmpty(item.getTime()) && item.getTime().length() > 11) {
                    // The first 12 characters are read as yyyyMMddHHmm and split into a date line
                    // and a time line; for example "123456789012" becomes "1234/56/78", a newline,
                    // then "90:12". Shorter or empty strings give empty text instead of a
                    // substring exception.
                    timeStr = item.getTime().substring(0, 4) + "/" + item.getTime().substring(4, 6) + "/" + item.getTime().substring(6, 8) + "\n" + item.getTime().substring(8, 10) + ":" + item.getTime().substring(10, 12);
                }
                ((ViewHolder) viewHolder).tv_time.setText(timeStr);
                ((ViewHolder) viewHolder).iv_delete.setVisibility(item.isCanDelete() ? View.VISIBLE : View.GONE);
                break;

            case PROJECT_IMG:
                //时间
                ((ImageViewHolder) viewHolder).tv_time.setText(item.getTime());

                // The time label above holds the raw time string; only this add-tile branch keeps
                // it, and the other types overwrite it with the formatted value below.
                if (getItems().get(position).getType() == 0) {
                    // Type 0 is the add tile: the request names only item_add as its error
                    // drawable, and the tile's delete icon is hidden.
                    Glide.with(mContext).load("").apply(new RequestOptions().error(R.drawable.item_add)).into(((ImageViewHolder) viewHolder).photoView);
                    ((ImageViewHolder) viewHolder).ivDelete.setVisibility(View.GONE);
                } else {
                    //时间
                    String timeStr2 = "";
                    //时间为空或不足12位不解析
                    if (!TextUtils.isEmpty(item.getTime()) && item.getTime().length() > 11) {
                        timeStr2 = item.getTime().substring(0, 4) + "/" + item.getTime().substring(4, 6) + "/" + item.getTime().substring(6, 8) + "\n" + item.getTime().substring(8, 10) + ":" + item.getTime().substring(10, 12);
                    }
                    ((ImageViewHolder) viewHolder).tv_time.setText(timeStr2);
                    ((ImageViewHolder) viewHolder).ivDelete.setVisibility(item.isCanDelete() ? View.VISIBLE : View.GONE);
                    if (getItems().get(position).getType() == 2) {
                        // Types 2 and 3 load the same way: the remote uri if set, otherwise the
                        // local one, skipping the memory cache and keeping only the transformed
                        // result on disk, with the default portrait shown while loading or on
                        // failure. Any other type loads no image, so a recycled cell keeps its
                        // previous picture.
                        Glide.with(mContext).load(TextUtils.isEmpty(item.getUri()) ? item.getLocationUri() : item.getUri())
                                .dontAnimate().apply(new RequestOptions().error(R.drawable.rce_default_portrait).placeholder(R.drawable.rce_default_portrait).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                .into(((ImageViewHolder) viewHolder).photoView);
                    } else if (getItem(position).getType() == 3) {
                        Glide.with(mContext)
                                .load(TextUtils.isEmpty(item.getUri()) ? item.getLocationUri() : item.getUri())
                                .dontAnimate()
                                .apply(new RequestOptions().error(R.drawable.rce_default_portrait).placeholder(R.drawable.rce_default_portrait).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.RESOURCE))
                                .into(((ImageViewHolder) viewHolder).photoView);
                    }
                }
                break;
        }
    }

    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        // The cast needs the RecyclerView to already hold a GridLayoutManager when this adapter is
        // attached; another manager type throws ClassCastException.
        GridLayoutManager gridLayoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Type 1 rows take columnNum spans and all other items take one. When columnNum
                // equals the grid's span count, each file fills its own line and images share
                // lines, three per line at 3 columns.
                if (getItems().get(position).getType() == 1) {
                    return columnNum;
                }
                return 1;
            }
        });
    }

    @Override
    public int getItemViewType(int position) {
        /**
         * 需要增加其他类型的adpter先修改初始的字段
         */
        switch (getItems().get(position).getType() != PROJECT_IMAGE_OR_VIDEO ? PROJECT_IMG : PROJECT_FILE) {

            // Items of type 1 map to view type PROJECT_FILE (0), and every other type maps to
            // PROJECT_IMG (1), including the add tile (0) and images (2 and 3).
            case PROJECT_FILE:
                return PROJECT_FILE;
            case PROJECT_IMG:
                return PROJECT_IMG;
        }
        return PROJECT_IMG;
    }

    @Override
    public int getItemCount() {
        return getItems().size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        private TextView tv_file_name, tv_time;
        private ImageView iv_delete;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            tv_file_name = itemView.findViewById(R.id.tv_file_name);
            tv_time = itemView.findViewById(R.id.tv_time);
            iv_delete = itemView.findViewById(R.id.iv_delete);
        }
    }

    class ImageViewHolder extends RecyclerView.ViewHolder {
        private ImageView photoView, ivDelete;
        private TextView tv_time;

        public ImageViewHolder(@NonNull View itemView) {
            super(itemView);
            photoView = itemView.findViewById(R.id.iv_prodject_img);
            tv_time = itemView.findViewById(R.id.tv_time);
            ivDelete = itemView.findViewById(R.id.iv_delete);
        }
    }
}
