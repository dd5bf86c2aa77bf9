/*
 * Binds video device entries by channel name and reports taps to an optional listener. A row shows
 * the icon only when icons are switched on and the device's isSelect flag is set.
 */
package com.selnetix.zdxm.widget.popmenu;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;

import com.example.lib.lib.model.VideoDeviceInfo;

/**
 * Popup list of video devices by channel name; with icons on, the selected device is marked.
 */
public class VideoDropPopMenu extends BasePopMenu<VideoDeviceInfo> {

    private OnItemClickListener listener;
    private boolean isShowIcon;

    public VideoDropPopMenu(Context context) {
        super(context);
    }

    public void setIsShowIcon(boolean isShowIcon) {
        // Read as rows are bound; it does not refresh rows already shown.
        this.isShowIcon = isShowIcon;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    String titleOf(VideoDeviceInfo item) {
        return item.getChannelName();
    }

    @Override
    boolean showIcon(VideoDeviceInfo item) {
        // Both conditions must hold; with icons off, even a selected device shows no mark.
        return isShowIcon && item.isSelect();
    }

    @Override
    void onItemClick(AdapterView<?> parent, View view, int position, long id, VideoDeviceInfo item) {
        // Without a listener, a tap only closes the popup.
        if (listener != null) {
            listener.onItemClick(parent, view, position, id, item);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(AdapterView<?> parent, View view, int position, long id, VideoDeviceInfo menuItem);
    }
}
