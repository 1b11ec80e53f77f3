/*
 * Writes a multipart/form-data request body in pieces onto a caller-owned DataOutputStream, and
 * reads a response body back as UTF-8. A body is built by calling writeTextParams and
 * writeFileParams as needed and then writeEnd exactly once, last. The request's Content-Type
 * header must carry BOUNDARY so the server can split the parts. writeEnd flushes the output stream
 * but does not close it, while readString closes the input stream it is given.
 */
package com.syrania.exbook.utils;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Map;

/**
 * multipart/form-data请求体的写入,分隔符与调用处Content-Type中的boundary一致
 */
public class MultipartUtils {

    /**
     * Every part opens with "--" plus this value, so the delimiter on the wire is
     * "----my_boundary--"; the Content-Type header must name this exact value.
     */
    public static final String BOUNDARY = "--my_boundary--";
    private static final String LINE_END = "\r\n";

    /**
     * 文字参数
     */
    public static void writeTextParams(Map<String, String> textParams, DataOutputStream out) throws IOException {
        for (Map.Entry<String, String> entry : textParams.entrySet()) {
            out.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"" + LINE_END
                    + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END).getBytes("UTF-8"));
            // A null value in the map throws NullPointerException here, after its part header has
            // already been written.
            out.write(entry.getValue().getBytes("UTF-8"));
            // The CRLF ends the part body, so the next delimiter starts on its own line.
            out.write(LINE_END.getBytes("UTF-8"));
        }
    }

    /**
     * 文件参数
     */
    public static void writeFileParams(Map<String, File> fileParams, DataOutputStream out) throws IOException {
        for (Map.Entry<String, File> entry : fileParams.entrySet()) {
            File file = entry.getValue();
            out.write(("--" + BOUNDARY + LINE_END
                    + "Content-Disposition: form-data; name=\"" + entry.getKey() + "\"; filename=\"" + file.getName() + "\"" + LINE_END
                    + "Content-Type: application/octet-stream" + LINE_END + LINE_END).getBytes("UTF-8"));
            // A missing file throws here, after its part header has already been written. The
            // finally block closes the file even when copying fails partway.
            InputStream in = new FileInputStream(file);
            try {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            } finally {
                in.close();
            }
            out.write(LINE_END.getBytes("UTF-8"));
        }
    }

    /**
     * 请求结束标志
     */
    public static void writeEnd(DataOutputStream out) throws IOException {
        // The closing delimiter is the boundary followed by "--". It must be the last thing
        // written, and the flush pushes any buffered bytes to the connection.
        out.write(("--" + BOUNDARY + "--" + LINE_END).getBytes("UTF-8"));
        out.flush();
    }

    /**
     * 读取返回内容(UTF-8)
     */
    public static String readString(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        // The loop copies until read returns -1 (end of stream), so the whole response is held in
        // memory before it is decoded.
        for (int n; (n = in.read(buffer)) != -1; ) {
            bytes.write(buffer, 0, n);
        }
        in.close();
        return bytes.toString("UTF-8");
    }
}
