// Stand-in for AndroidVideoCache (com.danikula.videocache, not served here): a small replacement
// written from the app's calls.
package com.danikula.videocache;

import java.io.File;

public interface CacheListener {
    void onCacheAvailable(File cacheFile, String url, int percentsAvailable);
}
