/*
 * Stand-in for JAI's com.sun.media.jai.codec.ImageDecoder: JAI is not served on Maven Central.
 * Reads the stream with the JDK's javax.imageio reader for the format (TIFF since JDK 9).
 */
package com.sun.media.jai.codec;

import java.awt.image.RenderedImage;
import java.io.IOException;
import java.io.InputStream;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;
import javax.imageio.stream.ImageInputStream;

public class ImageDecoder {

    private final String formato;
    private final InputStream entrada;

    ImageDecoder(String formato, InputStream entrada) {
        this.formato = formato;
        this.entrada = entrada;
    }

    /** The first image of the stream. */
    public RenderedImage decodeAsRenderedImage() throws IOException {
        Iterator<ImageReader> lectores = ImageIO.getImageReadersByFormatName(formato);
        if (!lectores.hasNext())
            throw new IOException("no hay lector de imagenes para el formato " + formato);
        ImageReader lector = lectores.next();
        try (ImageInputStream iis = ImageIO.createImageInputStream(entrada)) {
            lector.setInput(iis);
            // Reads only image 0; JAI's decoder can also decode later pages.
            return lector.read(0);
        } finally {
            lector.dispose();
        }
    }
}
