package com.quanorex.enwavesmart.CustomView;

/**
 * One segment of the ColorPickContent dial: the value it stands for and the color it is drawn in.
 */
public class ColorStop {
    public final int value;
    public final int color;

    public ColorStop(int value, int color) {
        this.value = value;
        this.color = color;
    }
}
