/*
 * Sends simple HTTP requests and returns the response body as one string. request resolves the
 * path through HostConfig, takes the method from a "GET:" or "POST:" prefix, and hands off to
 * send. send opens a connection through openConnection, which sets timeouts, disables caching,
 * follows redirects and adds an optional Cookie header. It writes the body for POST, requests once
 * more after an auth-ticket redirect, and reads the reply as UTF-8.
 */
package com.telvovex.sdk.common.http;

import com.telvovex.sdk.config.HostConfig;
import com.telvovex.sdk.utils.Logger;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public final class NoxHttpClient {

    static {
        // Turns off persistent HTTP connections for the whole JVM, so each request uses a fresh
        // socket.
        System.setProperty("http.keepAlive", "false");
    }

    /**
     * The method still comes from the path's prefix, not from this method's name; cookies are
     * never sent from here.
     */
    public static String get(String path, String params) throws Exception {
        return request(path, params, null);
    }

    /**
     * The path starts with "GET:" or "POST:"; any other path yields an empty result.
     */
    public static String request(String path, String postParams, String cookies)
            throws Exception {
        path = HostConfig.resolve(path);
        String method = "GET";
        if (path.startsWith("GET:")) {
            method = "GET";
            path = path.substring(4);
        } else if (path.startsWith("POST:")) {
            method = "POST";
            path = path.substring(5);
        } else {
            return "";
        }
        return send(method, path, postParams, cookies);
    }

    private static String send(String method, String path, String postParams,
                               String cookies) throws Exception {

        HttpURLConnection httpConn = null;

        InputStream is = null;

        BufferedReader in = null;
        try {
            URL urlconn;
            // With no parameters the method is applied to the bare URL and the connection is
            // opened explicitly; any non-empty parameters go into the query string for GET or into
            // the request body for POST.
            if (postParams == null || "".equals(postParams)) {
                urlconn = new URL(path);
                httpConn = openConnection(urlconn, cookies);
                httpConn.setRequestMethod(method);
                httpConn.setDoInput(true);
                httpConn.connect();
            } else if ("GET".equals(method)) {
                // Parameters are appended as given after a question mark, so the caller must
                // supply them already encoded; the connection opens implicitly at getInputStream.
                String urlParam = path + "?" + postParams;
                urlconn = new URL(urlParam);
                httpConn = openConnection(urlconn, cookies);
                httpConn.setRequestMethod(method);
                httpConn.setDoInput(true);

            } else if ("POST".equals(method)) {
                urlconn = new URL(path);
                httpConn = openConnection(urlconn, cookies);
                httpConn.setRequestMethod(method);
                // 覆盖默认application/x-www-form-urlencoded
                httpConn.setRequestProperty("content-type", "text/plain");
                httpConn.setDoOutput(true);
                httpConn.setDoInput(true);
                // Flushing pushes the parameters into the connection's output before the response
                // is read below.
                PrintWriter writer = new PrintWriter(
                        httpConn.getOutputStream());
                writer.write(postParams);
                writer.flush();
            }
            is = httpConn.getInputStream();
            URL connURL = httpConn.getURL();
            String connUrlStr = connURL.toString();
            // After a redirect to the auth ticket page, request the final URL again
            if (connUrlStr.indexOf("isauth?nox_ticket") > 0) {
                // The repeat uses the URL the first connection ended on, with the same method and
                // cookies but no body.
                httpConn = openConnection(connURL, cookies);
                httpConn.setRequestMethod(method);
                httpConn.setDoInput(true);
                httpConn.connect();
                is = httpConn.getInputStream();
            }

            in = new BufferedReader(new InputStreamReader(is, "UTF-8"));
            StringBuffer sb = new StringBuffer();
            String line = "";
            // readLine strips line terminators, so a multi-line reply comes back joined with no
            // separators.
            while ((line = in.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();

        } finally {
            try {
                is.close();
                in.close();
            } catch (Exception e) {

            }
        }
    }

    private static HttpURLConnection openConnection(URL url, String cookies)
            throws Exception {
        HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
        // Ten-second connect and read timeouts; a slower server makes the call throw.
        httpConn.setConnectTimeout(10000);
        httpConn.setReadTimeout(10000);
        httpConn.setUseCaches(false);
        httpConn.setInstanceFollowRedirects(true);

        if (cookies != null && cookies.length() > 0) {
            Logger.verbose("NoxHttpClient", "SET:Cookie");
            httpConn.setRequestProperty("Cookie", cookies);
        }
        return httpConn;
    }
}
