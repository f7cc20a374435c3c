package utils.grl;

import java.io.InputStream;
import java.net.URLConnection;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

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
            Files.copy(is, Paths.get(path), StandardCopyOption.REPLACE_EXISTING);
        } catch (Exception ex) {
            throw new BaseException("Error al grabar archivo: " + path, ex);
        }
    }
}
