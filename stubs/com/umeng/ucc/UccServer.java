// Stand-in for the Umeng online-config service (POST /v1/fetch) that
// com.lantavan.sdk.utils.UmengOnlineParamUtil.requestUmengByUrl posts to: it answers
// {"cc":[{"k":...,"v":...},...]} with the parameters kept for the posted "appkey" in a data file
// (params.json beside this file: {"appkey": {"k": "v", ...}, ...}), read at each request; an
// unknown appkey gets an empty "cc".
package com.umeng.ucc;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Iterator;

public class UccServer {
    private static HttpServer server;

    /** Arguments: port (18765), data file (stubs/com/umeng/ucc/params.json). */
    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : 18765,
                new File(args.length > 1 ? args[1] : "stubs/com/umeng/ucc/params.json"));
    }

    public static synchronized void start(int port, final File dataFile) throws IOException {
        // Binds only to the loopback address and serves only /v1/fetch, where the real Umeng
        // config service is remote.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/v1/fetch", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                int status = 200;
                String answer;
                try (InputStream in = exchange.getRequestBody()) {
                    if (!"POST".equals(exchange.getRequestMethod())) {
                        throw new IllegalArgumentException("method " + exchange.getRequestMethod());
                    }
                    String appkey = new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getString("appkey");
                    JSONObject data = new JSONObject(new String(Files.readAllBytes(dataFile.toPath()), StandardCharsets.UTF_8));
                    JSONObject params = data.optJSONObject(appkey);
                    JSONArray cc = new JSONArray();
                    if (params != null) {
                        for (Iterator<String> it = params.keys(); it.hasNext(); ) {
                            String k = it.next();
                            cc.put(new JSONObject().put("k", k).put("v", params.getString(k)));
                        }
                    }
                    answer = new JSONObject().put("cc", cc).toString();
                    System.out.println("UccServer POST /v1/fetch appkey:" + appkey + " -> " + answer);
                } catch (Exception e) {
                    status = 400;
                    answer = "bad request";
                    System.out.println("UccServer bad request: " + e);
                }
                byte[] bytes = answer.getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
                exchange.sendResponseHeaders(status, bytes.length);
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(bytes);
                }
            }
        });
        server.start();
        System.out.println("UccServer listening on http://127.0.0.1:" + port + "/v1/fetch, data " + dataFile);
    }

    public static synchronized void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }
}
