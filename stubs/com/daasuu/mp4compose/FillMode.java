package com.daasuu.mp4compose;

/**
 * Stand-in for mp4compose's FillMode (not served here). ffmpeg keeps the whole frame and its aspect
 * ratio, which is what PRESERVE_ASPECT_FIT asks.
 */
public enum FillMode {
    /**
     * Only this value exists here; mp4compose also has PRESERVE_ASPECT_CROP and CUSTOM.
     */
    PRESERVE_ASPECT_FIT
}
