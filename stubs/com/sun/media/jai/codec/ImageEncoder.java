/*
 * Stand-in for JAI's com.sun.media.jai.codec.ImageEncoder: JAI is not served on Maven Central.
 * Writes with the JDK's javax.imageio writer for the format, at the quality of the JPEGEncodeParam.
 */
package com.sun.media.jai.codec;

import java.awt.geom.AffineTransform;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Iterator;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;
import javax.imageio.stream.ImageOutputStream;

public class ImageEncoder {

    private final String formato;
    private final OutputStream salida;
    private final JPEGEncodeParam param;

    ImageEncoder(String formato, OutputStream salida, JPEGEncodeParam param) {
        this.formato = formato;
        this.salida = salida;
        this.param = param;
    }

    /** The very stream given to ImageCodec.createImageEncoder. */
    public OutputStream getOutputStream() {
        return salida;
    }

    public void encode(RenderedImage im) throws IOException {
        Iterator<ImageWriter> escritores = ImageIO.getImageWritersByFormatName(formato);
        if (!escritores.hasNext())
            throw new IOException("no hay escritor de imagenes para el formato " + formato);
        ImageWriter escritor = escritores.next();
        // JPEG has no 1-bit or indexed images: draw the image in gray or RGB
        int tipo = im.getColorModel().getNumComponents() == 1 ? BufferedImage.TYPE_BYTE_GRAY : BufferedImage.TYPE_INT_RGB;
        BufferedImage imagen = new BufferedImage(im.getWidth(), im.getHeight(), tipo);
        imagen.createGraphics().drawRenderedImage(im, new AffineTransform());
        ImageWriteParam wp = escritor.getDefaultWriteParam();
        if (param != null && wp.canWriteCompressed()) {
            wp.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
            // Only the quality is taken; JAI's JPEG encoder also applies the param's subsampling
            // and restart interval.
            wp.setCompressionQuality(param.getQuality());
        }
        try (ImageOutputStream ios = ImageIO.createImageOutputStream(salida)) {
            escritor.setOutput(ios);
            escritor.write(null, new IIOImage(imagen, null, null), wp);
        } finally {
            escritor.dispose();
        }
    }
}
