// Stand-in for the MrZhousf okhttplib wrapper's cookie classes (com.okhttplib, which no registry
// serves): the in-memory part of a PersistentCookieJar.
package com.okhttplib.cookie.cache;

import java.util.Collection;

import okhttp3.Cookie;

public interface CookieCache extends Iterable<Cookie> {
    /** Adds the cookies, replacing any with the same name, domain, path, secure and host-only. */
    void addAll(Collection<Cookie> cookies);

    void clear();
}
