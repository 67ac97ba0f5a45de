/*
 * Reads a whole InputStream into a byte array and closes the stream once it reaches the end.
 */
package com.syvano.delivery.ctoc.ui.widget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {
    /**
     * 读完输入流，返回其全部字节
     */
    public static byte[] readInputStream(InputStream inStream) throws IOException {
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int len;
        // read returns -1 at end of stream; each pass copies only the len bytes actually read,
        // e.g. 300 bytes of a last short chunk rather than the whole 1024-byte buffer.
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        inStream.close();
        return outStream.toByteArray();
    }
}
