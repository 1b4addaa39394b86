/*
 * Lombok generates the getters and a constructor taking name, video_url and status in that order.
 */
package com.callevex.video.dhand;

import lombok.AllArgsConstructor;
import lombok.Getter;

/**
 * One video in the in-app list: its file name, its path and its selection state (1 selected).
 */
@Getter
@AllArgsConstructor
public class VideoModal {
    private String name;
    private String video_url;
    private int status;
}
