// Stand-in for the MrZhousf okhttplib wrapper's SetCookieCache (com.okhttplib, which no registry
// serves): cookies kept in memory, one per (name, domain, path, secure, host-only); a newer
// cookie replaces the older one. Thread-safe; iteration works on a snapshot and its remove()
// takes the cookie out of the cache.
package com.okhttplib.cookie.cache;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Cookie;

public class SetCookieCache implements CookieCache {

    private final Map<String, Cookie> cookies = new LinkedHashMap<String, Cookie>();

    public SetCookieCache() {
    }

    static String key(Cookie c) {
        return (c.secure() ? "https" : "http") + "://" + c.domain() + c.path() + "|" + c.name()
                + (c.hostOnly() ? "|hostOnly" : "");
    }

    @Override
    public synchronized void addAll(Collection<Cookie> newCookies) {
        for (Cookie c : newCookies) {
            String k = key(c);
            cookies.remove(k);
            cookies.put(k, c);
        }
    }

    @Override
    public synchronized void clear() {
        cookies.clear();
    }

    private synchronized void remove(Cookie c) {
        String k = key(c);
        if (cookies.get(k) == c) {
            cookies.remove(k);
        }
    }

    @Override
    public Iterator<Cookie> iterator() {
        final List<Cookie> snapshot;
        synchronized (this) {
            snapshot = new ArrayList<Cookie>(cookies.values());
        }
        return new Iterator<Cookie>() {
            private int next;

            @Override
            public boolean hasNext() {
                return next < snapshot.size();
            }

            @Override
            public Cookie next() {
                if (!hasNext()) {
                    throw new java.util.NoSuchElementException();
                }
                return snapshot.get(next++);
            }

            @Override
            public void remove() {
                if (next == 0) {
                    throw new IllegalStateException();
                }
                SetCookieCache.this.remove(snapshot.get(next - 1));
            }
        };
    }
}
