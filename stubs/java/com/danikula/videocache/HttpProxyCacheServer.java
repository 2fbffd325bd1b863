/*
 * Stand-in for AndroidVideoCache's proxy (com.danikula.videocache.HttpProxyCacheServer): a small HTTP
 * server on 127.0.0.1 that the player is pointed at instead of the video's own address. The first
 * request for a URL fetches its whole content into a file under the app's cache folder (video-cache/,
 * named by the URL's MD5); that request and every later one are answered from the file, with byte
 * ranges ("Range: bytes=a-b") as players ask for them.
 */
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Serves remote video to a player through a loopback HTTP server: each accepted request runs on a
 * pool thread, ensureCached downloads the URL once into an MD5-named file, and respond serves that
 * file whole (200) or by byte range (206, or 416).
 */
public class HttpProxyCacheServer {

    private static final String TAG = "HttpProxyCacheServer";
    private static final Pattern RANGE = Pattern.compile("bytes=(\\d*)-(\\d*)");

    private final File cacheDir;
    private final ServerSocket serverSocket;
    private final ExecutorService requests = Executors.newCachedThreadPool();

    public HttpProxyCacheServer(Context context) {
        cacheDir = new File(context.getCacheDir(), "video-cache");
        try {
            serverSocket = new ServerSocket(0, 8, InetAddress.getByName("127.0.0.1"));
        } catch (IOException e) {
            throw new IllegalStateException("the cache proxy could not start", e);
        }
        Thread acceptor = new Thread(this::acceptRequests, "video-cache-proxy");
        acceptor.setDaemon(true);
        acceptor.start();
    }

    /** The address to play the URL through: the proxy's, which serves it from the cache. */
    public String getProxyUrl(String url) {
        if (url == null || !(url.startsWith("http://") || url.startsWith("https://"))) {
            return url;
        }
        try {
            // Unlike the library, which returns a local file URI once the URL is fully cached,
            // this stub always gives the proxy address for an http or https URL.
            return "http://127.0.0.1:" + serverSocket.getLocalPort() + "/" + URLEncoder.encode(url, "UTF-8");
        } catch (IOException e) {
            return url;
        }
    }

    /** Whether the URL's content is in the cache in full. */
    public boolean isCached(String url) {
        return cacheFile(url).exists();
    }

    File cacheFile(String url) {
        try {
            // The library's default name generator keeps the URL's file extension after the MD5;
            // this stub uses the bare MD5 hex.
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes(StandardCharsets.UTF_8));
            StringBuilder name = new StringBuilder();
            for (byte b : digest) {
                name.append(String.format("%02x", b));
            }
            return new File(cacheDir, name.toString());
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private void acceptRequests() {
        while (!serverSocket.isClosed()) {
            try {
                final Socket socket = serverSocket.accept();
                requests.execute(() -> serve(socket));
            } catch (IOException e) {
                if (!serverSocket.isClosed()) {
                    Log.w(TAG, "accept failed", e);
                }
            }
        }
    }

    private void serve(Socket socket) {
        try (Socket client = socket) {
            BufferedReader reader = new BufferedReader(new InputStreamReader(client.getInputStream(), StandardCharsets.ISO_8859_1));
            String requestLine = reader.readLine();
            if (requestLine == null) {
                return;
            }
            String range = null;
            for (String header = reader.readLine(); header != null && !header.isEmpty(); header = reader.readLine()) {
                if (header.toLowerCase().startsWith("range:")) {
                    range = header.substring(6).trim();
                }
            }
            String[] parts = requestLine.split(" ");
            String url = parts.length > 1 ? Uri.decode(parts[1].substring(1)) : "";
            File file = ensureCached(url);
            respond(client.getOutputStream(), file, range);
        } catch (IOException e) {
            Log.w(TAG, "request failed", e);
        }
    }

    /** The URL's cache file, fetched first if it is not there yet. */
    private File ensureCached(String url) throws IOException {
        File file = cacheFile(url);
        // Unlike the library, which serves bytes while it downloads and evicts beyond a 512 MB
        // total by default, this lock covers the whole download, so every request waits for the
        // complete file and nothing is ever evicted.
        synchronized (this) {
            if (file.exists()) {
                return file;
            }
            if (!cacheDir.isDirectory() && !cacheDir.mkdirs()) {
                throw new IOException("no cache folder " + cacheDir);
            }
            File partial = new File(file.getPath() + ".download");
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(partial)) {
                byte[] buffer = new byte[16 * 1024];
                for (int read = in.read(buffer); read != -1; read = in.read(buffer)) {
                    out.write(buffer, 0, read);
                }
            } finally {
                connection.disconnect();
            }
            if (!partial.renameTo(file)) {
                throw new IOException("could not keep " + file);
            }
            return file;
        }
    }

    private static void respond(OutputStream out, File file, String range) throws IOException {
        long length = file.length();
        long start = 0;
        long end = length - 1;
        boolean partial = false;
        Matcher matcher = range == null ? null : RANGE.matcher(range);
        if (matcher != null && matcher.matches()) {
            partial = true;
            if (!matcher.group(1).isEmpty()) {
                start = Long.parseLong(matcher.group(1));
                if (!matcher.group(2).isEmpty()) {
                    end = Math.min(end, Long.parseLong(matcher.group(2)));
                }
            } else if (!matcher.group(2).isEmpty()) {
                start = Math.max(0, length - Long.parseLong(matcher.group(2)));
            }
        }
        if (start > end && length > 0) {
            out.write(("HTTP/1.1 416 Range Not Satisfiable\r\nContent-Range: bytes */" + length
                    + "\r\nContent-Length: 0\r\nConnection: close\r\n\r\n").getBytes(StandardCharsets.ISO_8859_1));
            return;
        }
        long count = Math.max(0, end - start + 1);
        StringBuilder head = new StringBuilder(partial ? "HTTP/1.1 206 Partial Content\r\n" : "HTTP/1.1 200 OK\r\n")
                .append("Content-Type: application/octet-stream\r\n")
                .append("Accept-Ranges: bytes\r\n")
                .append("Content-Length: ").append(count).append("\r\n");
        if (partial) {
            head.append("Content-Range: bytes ").append(start).append('-').append(end).append('/').append(length).append("\r\n");
        }
        head.append("Connection: close\r\n\r\n");
        out.write(head.toString().getBytes(StandardCharsets.ISO_8859_1));
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(start);
            byte[] buffer = new byte[16 * 1024];
            while (count > 0) {
                int read = in.read(buffer, 0, (int) Math.min(buffer.length, count));
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
                count -= read;
            }
        }
        out.flush();
    }
}
