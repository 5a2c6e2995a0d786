// Stand-in for jeanboy's cropview library (com.jeanboy.cropview, which no registry serves): the
// aspect ratio a CropperHandler asks for.
package com.jeanboy.cropview.cropper;

public class CropperParams {
    public int aspectX;
    public int aspectY;

    public CropperParams(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
    }
}
