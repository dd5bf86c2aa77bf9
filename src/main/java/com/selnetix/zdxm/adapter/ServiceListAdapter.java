/*
 * Fills a grid RecyclerView with two kinds of ServiceInfo rows: full-width title rows and
 * single-cell content rows. The kind depends only on getState(), where 1 means a title and any
 * other value means content. getItemViewType picks the layout, onCreateDefaultViewHolder inflates
 * it, and onBindViewHolder fills in the text and drawable. onAttachedToRecyclerView installs a
 * span lookup that repeats the same state check, so both checks must change together. The item
 * list lives in BaseRecyclerAdapter, and setData, addData and getData pass through to its addAll,
 * addItem and getItems.
 */
package com.selnetix.zdxm.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.lib.lib.model.ServiceInfo;
import com.selnetix.zdxm.R;

import java.util.ArrayList;
import java.util.List;

//服务界面的适配器
public class ServiceListAdapter extends BaseRecyclerAdapter<ServiceInfo> {

    /**
     * Reassigned from mContext on every onCreateDefaultViewHolder call; it is not created once.
     */
    private LayoutInflater mInflater;//布局
    private Context context;//上下文

    int IS_TITLE_OR_NOT=1;//是否是标题
    int MESSAGE=2;//信息内容按钮
    /**
     * The span that a title row takes. A title fills exactly one grid row only when this equals
     * the GridLayoutManager's span count.
     */
    int columnNum;//网格机分布的列数

    //创建ViewType
    private static final int ITEM_TITLE = 1;
    /**
     * getItemViewType only ever returns these two values.
     */
    private static final int ITEM_CONTENT =2;


    /**
     * columnNum is kept for the span lookup in onAttachedToRecyclerView.
     */
    public ServiceListAdapter(Context context, int columnNum) {
        super(context);
        this.columnNum=columnNum;
    }

    //设置列表数据
    public void setData(List<ServiceInfo> data){
        addAll(data);
    }

    //增加数据
    public void addData(ServiceInfo data){
        addItem(data);
    }

    //获取数据
    public List<ServiceInfo> getData(){
        // When getItems is null, a new empty list is returned so callers can iterate without a
        // null check. That list is not stored, so adding to it does not change what the adapter
        // shows.
        return getItems()==null?new ArrayList<ServiceInfo >():getItems();
    }


    @Override
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        super.setOnItemClickListener(onItemClickListener);
    }

    //获得ViewType类型
    @Override
    public int getItemViewType(int position) {
        // Assumes position is within the item list. For example, state 1 gives ITEM_TITLE, while
        // state 0 or 2 gives ITEM_CONTENT.
        if(getItems().get(position).getState() == 1) {
            return ITEM_TITLE;
        }else{
            return ITEM_CONTENT;
        }
    }

    //自定义布局
    @Override
    protected RecyclerView.ViewHolder onCreateDefaultViewHolder(ViewGroup parent, int viewType) {
        mInflater = LayoutInflater.from(mContext);
        RecyclerView.ViewHolder holder;

        //多种Item布局
        switch (viewType) {
            case ITEM_TITLE://取出文字内容（相当于标题）
                // Title rows use the title layout, whose only view is the text bound in
                // ServiceViewHolder.
                holder = new ServiceViewHolder(mInflater.inflate(R.layout.service_list_view_holder, parent, false));
                break;
            case ITEM_CONTENT://取出文字和图片（相当于表格内容）
                holder = new ServiceContentViewHolde(mInflater.inflate(R.layout.service_list_content_viewholder,parent,false));
                break;
            default:
                holder=new ServiceContentViewHolde(mInflater.inflate(R.layout.service_list_view_holder, parent, false));
                break;
        }
        return holder;
    }

    //将绑定好的ViewType应用到RecycleView
    @Override
    public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
        //为一行各个item定义占比
        GridLayoutManager manager=(GridLayoutManager)recyclerView.getLayoutManager();
        // The cast assumes the RecyclerView uses a GridLayoutManager. With columnNum 4, a title
        // returns span 4 and fills its row, and each content item returns 1, so four content cells
        // sit in every row beneath a title.
        manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            //需要重写的 自定义设定宽度的方法
            @Override
            public int getSpanSize(int position) {
                if(1==getItems().get(position).getState()){
                    return columnNum;
                }else{
                    return 1;
                }
            }
        });



    }

    //自定义绑定
    @Override
    protected void onBindViewHolder(RecyclerView.ViewHolder holder, ServiceInfo item, int position) {
        // Title rows get their text plus a left-hand icon. The empty-string concatenation turns
        // the content into text, so a null content shows as the word null.
        if(holder instanceof ServiceViewHolder){
            ((ServiceViewHolder) holder).textView.setText(""+getItems().get(position).getContent());
            //设置左边的图片
            Drawable drawable=mContext.getResources().getDrawable(getItem(position).getTextDrawable());
            // setCompoundDrawables draws with the drawable's own bounds, so without setBounds the
            // icon would have no size and would not appear. Here it is 50×50 pixels, with 10
            // pixels of padding before the text.
            drawable.setBounds(0, 0,50, 50);//第一0是距左边距离，第二0是距上边距离，50分别是长宽
            ((ServiceViewHolder) holder).textView.setCompoundDrawables(drawable,null,null,null);//只放左边
            ((ServiceViewHolder) holder).textView.setCompoundDrawablePadding(10);
        }else if(holder instanceof  ServiceContentViewHolde){
            ((ServiceContentViewHolde) holder).textView.setText(getItems().get(position).getContent());
            ((ServiceContentViewHolde) holder).imageView.setImageDrawable(mContext.getResources().getDrawable(getItem(position).getIconUri()));
        }
    }

    //整列文字(标题)布局
    class  ServiceViewHolder extends RecyclerView.ViewHolder{
        private TextView textView;//标题文字
        public ServiceViewHolder(@NonNull View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.tv_service_list_title);
        }
    }

    //整列 内容（文字+图片）布局
    class  ServiceContentViewHolde extends RecyclerView.ViewHolder{
        private TextView textView;
        private ImageView imageView;
        public ServiceContentViewHolde(@NonNull View itemView) {
            super(itemView);
            textView=itemView.findViewById(R.id.tv_content_viewholde);
            imageView=itemView.findViewById(R.id.iv_photo);
        }
    }

}
