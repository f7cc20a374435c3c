/*
 * Stand-in for JAI's com.sun.media.jai.codec.ImageCodec: JAI is not served on Maven Central.
 * Only the members utils.grl.utl.genFileChq calls; the work is done by the JDK's javax.imageio.
 */
package com.sun.media.jai.codec;

import java.io.InputStream;
import java.io.OutputStream;

public abstract class ImageCodec {

    /** Decoder for the format name ("tiff", "jpeg", ...) that javax.imageio reads; param is not used. */
    public static ImageDecoder createImageDecoder(String name, InputStream src, Object param) {
        return new ImageDecoder(name, src);
    }

    /** Encoder writing the format name ("JPEG", ...) to dst, with the quality of param. */
    public static ImageEncoder createImageEncoder(String name, OutputStream dst, JPEGEncodeParam param) {
        return new ImageEncoder(name, dst, param);
    }
}
