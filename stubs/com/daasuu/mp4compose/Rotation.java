package com.daasuu.mp4compose;

/**
 * Stand-in for mp4compose's Rotation (the library is not served here): clockwise quarter turns.
 */
public enum Rotation {
    NORMAL(0), ROTATION_90(90), ROTATION_180(180), ROTATION_270(270);

    private final int rotation;

    Rotation(int rotation) {
        this.rotation = rotation;
    }

    public int getRotation() {
        return rotation;
    }
}
