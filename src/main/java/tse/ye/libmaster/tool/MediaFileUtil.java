package tse.ye.libmaster.tool;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class MediaFileUtil {

    /**
     * True when the file's first bytes are those of a video container (MP4/MOV/3GP, AVI, Matroska
     * or WebM, FLV, ASF or MPEG), whatever the file is named.
     */
    public static boolean isVideoFileTypeByHeader(String path) {
        if (path == null) {
            return false;
        }
        byte[] h = new byte[12];
        try (InputStream in = new FileInputStream(path)) {
            if (in.read(h) < h.length) {
                return false;
            }
        } catch (IOException e) {
            return false;
        }
        String text = new String(h, java.nio.charset.StandardCharsets.ISO_8859_1);
        return text.startsWith("ftyp", 4)
                || (text.startsWith("RIFF") && text.startsWith("AVI ", 8))
                || text.startsWith("\u001A\u0045\u00DF\u00A3")
                || text.startsWith("FLV")
                || text.startsWith("\u0030\u0026\u00B2\u0075")
                || text.startsWith("\u0000\u0000\u0001\u00BA")
                || text.startsWith("\u0000\u0000\u0001\u00B3");
    }
}
