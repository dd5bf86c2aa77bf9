// Stand-in for GSYVideoPlayer: com.shuyu.gsyvideoplayer.GSYVideoBaseManager, keeps the player options it is given.
package com.shuyu.gsyvideoplayer;

import com.shuyu.gsyvideoplayer.model.VideoOptionModel;

import java.util.List;

public abstract class GSYVideoBaseManager {
    public static String TAG = "GSYVideoBaseManager";
    protected List<VideoOptionModel> optionModelList;

    public void setOptionModelList(List<VideoOptionModel> optionModelList) {
        this.optionModelList = optionModelList;
    }
}
