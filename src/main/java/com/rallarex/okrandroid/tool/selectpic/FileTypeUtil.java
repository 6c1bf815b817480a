package com.rallarex.okrandroid.tool.selectpic;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Tells a file's type from its first bytes: "jpg", "png", "gif", "pdf", "doc" (old Office) or
 * "zip" (docx/xlsx), and "" when the file can't be read or the header is unknown.
 */
public class FileTypeUtil {

    public static String getFileType(String filePath) {
        byte[] head = new byte[8];
        int n;
        try (InputStream in = new FileInputStream(filePath)) {
            n = in.read(head);
        } catch (IOException | NullPointerException e) {
            return "";
        }
        if (n < 4) {
            return "";
        }
        int b0 = head[0] & 0xff, b1 = head[1] & 0xff, b2 = head[2] & 0xff, b3 = head[3] & 0xff;
        if (b0 == 0xff && b1 == 0xd8 && b2 == 0xff) return "jpg";
        if (b0 == 0x89 && b1 == 'P' && b2 == 'N' && b3 == 'G') return "png";
        if (b0 == 'G' && b1 == 'I' && b2 == 'F') return "gif";
        if (b0 == '%' && b1 == 'P' && b2 == 'D' && b3 == 'F') return "pdf";
        if (b0 == 0xd0 && b1 == 0xcf && b2 == 0x11 && b3 == 0xe0) return "doc";
        if (b0 == 'P' && b1 == 'K' && b2 == 3 && b3 == 4) return "zip";
        return "";
    }
}
