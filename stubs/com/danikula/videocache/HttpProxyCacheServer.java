// Stand-in for AndroidVideoCache (com.danikula.videocache, not served here): a small replacement
// written from the app's calls; it runs no local proxy. getProxyUrl answers the file:// URI of
// the cached copy once the whole file is cached; until then it answers the URL itself and caches
// the file in the background (under the cache dir's video-cache folder), telling the listeners
// registered for that URL how far it has got.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, List<CacheListener>> listeners = new HashMap<>();
    private final Set<String> caching = new HashSet<>();

    public HttpProxyCacheServer(Context context) {
        File dir = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
        this.cacheRoot = new File(dir, "video-cache");
    }

    /**
     * Caching starts as soon as a URL is asked for and then runs to the end on its own thread,
     * whereas the real server caches while a player pulls the URL through its local proxy.
     */
    public String getProxyUrl(String url) {
        if (url == null) {
            return null;
        }
        // Cached files are never removed here, while the real server trims its cache by total size
        // by default.
        File file = cacheFile(url);
        if (file.exists()) {
            file.setLastModified(System.currentTimeMillis());
            return Uri.fromFile(file).toString();
        }
        if (url.startsWith("http://") || url.startsWith("https://")) {
            startCaching(url, file);
        }
        return url;
    }

    /**
     * The real method throws on a null listener or URL and does not report an already cached file;
     * this stub has no null check and posts 100 at once when the file exists.
     */
    public void registerCacheListener(CacheListener cacheListener, String url) {
        synchronized (listeners) {
            List<CacheListener> list = listeners.get(url);
            if (list == null) {
                list = new ArrayList<>();
                listeners.put(url, list);
            }
            if (!list.contains(cacheListener)) {
                list.add(cacheListener);
            }
        }
        File file = cacheFile(url);
        if (file.exists()) {
            main.post(() -> cacheListener.onCacheAvailable(file, url, 100));
        }
    }

    public void unregisterCacheListener(CacheListener cacheListener) {
        synchronized (listeners) {
            for (List<CacheListener> list : listeners.values()) {
                list.remove(cacheListener);
            }
        }
    }

    private void startCaching(String url, File file) {
        synchronized (caching) {
            if (!caching.add(url)) {
                return;
            }
        }
        Thread thread = new Thread(() -> {
            File part = new File(file.getPath() + ".download");
            try {
                cacheRoot.mkdirs();
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                connection.setConnectTimeout(15000);
                connection.setReadTimeout(15000);
                long length = connection.getContentLengthLong();
                long done = 0;
                int reported = -1;
                try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                        done += n;
                        int percent = length > 0 ? (int) (done * 100 / length) : 0;
                        if (percent != reported && percent < 100) {
                            reported = percent;
                            notifyListeners(part, url, percent);
                        }
                    }
                } finally {
                    connection.disconnect();
                }
                if (part.renameTo(file)) {
                    notifyListeners(file, url, 100);
                }
            } catch (Exception e) {
                part.delete();
            } finally {
                synchronized (caching) {
                    caching.remove(url);
                }
            }
        }, "video-cache");
        thread.setDaemon(true);
        thread.start();
    }

    private void notifyListeners(File file, String url, int percent) {
        List<CacheListener> list;
        synchronized (listeners) {
            list = listeners.containsKey(url) ? new ArrayList<>(listeners.get(url)) : new ArrayList<>();
        }
        if (!list.isEmpty()) {
            main.post(() -> {
                for (CacheListener listener : list) {
                    listener.onCacheAvailable(file, url, percent);
                }
            });
        }
    }

    /** The cache file of url: the MD5 of the URL plus the extension of its path. */
    private File cacheFile(String url) {
        String name;
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"));
            name = String.format("%032x", new BigInteger(1, digest));
        } catch (Exception e) {
            name = String.valueOf(url.hashCode());
        }
        String path = Uri.parse(url).getPath();
        int dot = path == null ? -1 : path.lastIndexOf('.');
        if (dot >= 0 && dot > path.lastIndexOf('/') && path.length() - dot <= 5) {
            name += path.substring(dot);
        }
        return new File(cacheRoot, name);
    }
}
