/*
 * Geometry helpers for a round menu view: straight-line distance between two points, and the
 * clockwise angle of a point around a center, counted from straight up in screen coordinates where
 * y grows downward.
 */
package com.welnorel.rep.dlroundmenuview.utils;

public class DLMathUtils {
    /**
     * 获取两个坐标点之间的距离
     */
    public static double getDistanceFromTwoSpot(float aX, float aY, float bX, float bY){
        float x = aX > bX ? (aX - bX) : (bX -aX);
        float y = aY > bY ? (aY - bY) : (bY -aY);
        return Math.sqrt(x * x + y * y);
    }

    /**
     * 计算点(xInView, yInView)相对于旋转中心的角度，以正上方为0度，顺时针增大。
     * @return 角度，范围0到360
     */
    public static double getRotationBetweenLines(float rotationCenterX, float rotationCenterY, float xInView, float yInView) {

        double rotation = 0;

        // The numerator is always zero, so k1 is 0 whenever rotationCenterX is non-zero, and
        // tmpDegree becomes atan(|k2|) in degrees, the angle to the horizontal.
        double k1 = (double) (rotationCenterY - rotationCenterY) / ((2 * rotationCenterX) - rotationCenterX);
        double k2 = (double) (yInView - rotationCenterY) / (xInView - rotationCenterX);
        double tmpDegree = Math.atan((Math.abs(k1 - k2)) / (1 + k1 * k2)) / Math.PI * 180;

        // Example: center (100,100), point (200,0): k2 = -1, tmpDegree = 45, upper right, so 90 -
        // 45 = 45. A point on the center matches no branch and returns 0.
        if (xInView > rotationCenterX && yInView < rotationCenterY) { //右上
            rotation = 90 - tmpDegree;
        } else if (xInView > rotationCenterX && yInView > rotationCenterY) { //右下
            rotation = 90 + tmpDegree;
        } else if (xInView < rotationCenterX && yInView > rotationCenterY) { //左下
            rotation = 270 - tmpDegree;
        } else if (xInView < rotationCenterX && yInView < rotationCenterY) { //左上
            rotation = 270 + tmpDegree;
        } else if (xInView == rotationCenterX && yInView < rotationCenterY) {
            rotation = 0;
        } else if (xInView == rotationCenterX && yInView > rotationCenterY) {
            rotation = 180;
        } else if (yInView == rotationCenterY && xInView != rotationCenterX) {
            rotation = xInView > rotationCenterX ? 90 : 270;
        }

        return rotation;
    }
}
