// Stand-in for xUtils 2: headers, content type and body of a request, written from how this app calls it.
package com.lidroid.xutils.http;

import org.apache.http.HttpEntity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class RequestParams {

    private final List<String[]> headers = new ArrayList<>();
    private final Map<String, File> files = new LinkedHashMap<>();
    private String contentType;
    private HttpEntity bodyEntity;

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    /** null values are not sent */
    public void addHeader(String name, String value) {
        if (value != null) headers.add(new String[]{name, value});
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    /** a file sent as one part of a multipart/form-data body */
    public void addBodyParameter(String key, File file) {
        files.put(key, file);
    }

    void applyHeaders(HttpURLConnection connection) {
        for (String[] h : headers) connection.addRequestProperty(h[0], h[1]);
        if (contentType != null) connection.setRequestProperty("Content-Type", contentType);
    }

    boolean hasBody() {
        return bodyEntity != null || !files.isEmpty();
    }

    /** sets the content type and writes the body: the files as multipart, else the entity */
    void writeBody(HttpURLConnection connection) throws IOException {
        connection.setDoOutput(true);
        if (!files.isEmpty()) {
            String boundary = "xUtilsBoundary" + System.currentTimeMillis();
            connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            // Upload bytes are not reported here, so onLoading is never called with isUploading
            // true. xUtils 2 reports a multipart body's upload progress through that same
            // callback.
            OutputStream out = connection.getOutputStream();
            Charset utf8 = Charset.forName("UTF-8");
            for (Map.Entry<String, File> e : files.entrySet()) {
                out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + e.getKey() + "\"; filename=\""
                        + e.getValue().getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(utf8));
                InputStream in = new FileInputStream(e.getValue());
                try {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) != -1; ) out.write(buffer, 0, n);
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes(utf8));
            }
            out.write(("--" + boundary + "--\r\n").getBytes(utf8));
            out.close();
            return;
        }
        if (contentType == null && bodyEntity.getContentType() != null) {
            connection.setRequestProperty("Content-Type", bodyEntity.getContentType().getValue());
        }
        OutputStream out = connection.getOutputStream();
        bodyEntity.writeTo(out);
        out.close();
    }
}
