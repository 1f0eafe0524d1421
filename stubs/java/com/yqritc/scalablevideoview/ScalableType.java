// Stand-in for the unserved yqritc scalablevideoview library: how ScalableVideoView fits the video
// into the view (FIT_XY stretches it to the view, CENTER_CROP fills the view keeping proportions).
package com.yqritc.scalablevideoview;

public enum ScalableType {
    FIT_XY,
    CENTER_CROP
}
