/*
 * Stand-in for JAI's com.sun.media.jai.codec.JPEGEncodeParam: JAI is not served on Maven Central.
 * Holds the JPEG quality (0 to 1) that ImageEncoder hands to javax.imageio.
 */
package com.sun.media.jai.codec;

public class JPEGEncodeParam {

    private float quality = 0.75f;

    public void setQuality(float quality) {
        this.quality = quality;
    }

    float getQuality() {
        return quality;
    }
}
