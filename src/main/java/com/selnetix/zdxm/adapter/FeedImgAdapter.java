package com.selnetix.zdxm.adapter;

/**
 * Type of FeedBackActivity's image-list field; the feedback screen builds no image list.
 */
public class FeedImgAdapter {
}
