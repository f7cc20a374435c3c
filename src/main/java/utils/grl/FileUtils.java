package utils.grl;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

/**
 * Utilidades para archivos recibidos como stream (adjuntos de mail)
 */
public class FileUtils {

    /**
     * Obtiene el tipo MIME de un archivo por su nombre o, si el nombre no lo indica, por su contenido;
     * el stream queda sin leer
     * @return tipo MIME, "application/octet-stream" si no se reconoce
     */
    public static String getFileType(String filename, InputStream is) throws BaseException {
        try {
            String tipo = URLConnection.guessContentTypeFromName(filename);
            if (tipo == null && is != null && is.markSupported())
                tipo = URLConnection.guessContentTypeFromStream(is);
            return FuncionesStr.nvl(tipo, "application/octet-stream");
        } catch (Exception ex) {
            throw new BaseException("Error al obtener tipo de archivo: " + filename, ex);
        }
    }

    public static void saveFile(String path, InputStream is) throws BaseException {
        try {
            OutputStream output = new FileOutputStream(path);
            byte[] buffer = new byte[4096];
            int leidos;
            while ((leidos = is.read(buffer)) != -1) {
                output.write(buffer, 0, leidos);
            }
            output.close();
        } catch (Exception ex) {
            throw new BaseException("Error al grabar archivo: " + path, ex);
        }
    }
}
