package com.dorlarix.dorlarix.picasso;

/**
 * Rounds only the chosen corners, given as a mask: 1 top left, 2 top right, 4 bottom right,
 * 8 bottom left. 3 rounds the top two.
 */
public class RoundedTransformationSelectBorders extends RoundedTransformation {

    public RoundedTransformationSelectBorders(int radius, int margin, int corners) {
        super(radius, margin, corners);
    }
}
