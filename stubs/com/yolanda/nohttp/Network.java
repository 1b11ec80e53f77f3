// Stand-in for the NoHttp library: an open connection returned by the executor (Network), written from how this app calls it.
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.Map;

public interface Network {
    OutputStream getOutputStream() throws IOException;

    int getResponseCode() throws IOException;

    Map<String, List<String>> getResponseHeaders();

    /** body stream, the error stream for a failed status, may be null */
    InputStream getServerStream() throws IOException;

    void close();
}
