// Stand-in for the NoHttp library: the plain HttpURLConnection executor and its connection,
// written from how this app calls it.
package com.yolanda.nohttp;

import com.syrania.exbook.http.OkHttpManager;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import javax.net.ssl.HttpsURLConnection;

/** Used when the app registers no executor of its own. */
public class URLConnectionNetworkExecutor implements NetworkExecutor {

    @Override
    public Network execute(IBasicRequest request) throws Exception {
        // Unlike the library's own executor, which opens the request URL as given, this stub first
        // passes the URL through the app's OkHttpManager.redirect and opens whatever address that
        // returns.
        URL url = new URL(OkHttpManager.redirect(request.url()));
        HttpURLConnection c = (HttpURLConnection) (request.getProxy() == null ? url.openConnection() : url.openConnection(request.getProxy()));
        c.setConnectTimeout(request.getConnectTimeout());
        c.setReadTimeout(request.getReadTimeout());
        c.setInstanceFollowRedirects(false);
        if (c instanceof HttpsURLConnection && request.getSSLSocketFactory() != null) {
            ((HttpsURLConnection) c).setSSLSocketFactory(request.getSSLSocketFactory());
        }
        c.setRequestMethod(request.getRequestMethod().toString());
        c.setDoInput(true);
        c.setDoOutput(request.getRequestMethod().allowRequestBody());
        for (Map.Entry<String, String> e : request.headers().toRequestHeaders().entrySet()) {
            c.setRequestProperty(e.getKey(), e.getValue());
        }
        c.connect();
        return new URLConnectionNetwork(c);
    }

    public static class URLConnectionNetwork implements Network {

        private final HttpURLConnection connection;

        public URLConnectionNetwork(HttpURLConnection connection) {
            this.connection = connection;
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return connection.getOutputStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return connection.getResponseCode();
        }

        @Override
        public Map<String, List<String>> getResponseHeaders() {
            return connection.getHeaderFields();
        }

        @Override
        public InputStream getServerStream() throws IOException {
            return connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
        }

        @Override
        public void close() {
            connection.disconnect();
        }
    }
}
