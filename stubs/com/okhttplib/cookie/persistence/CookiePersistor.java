// Stand-in for the MrZhousf okhttplib wrapper's cookie classes (com.okhttplib, which no registry
// serves): the stored part of a PersistentCookieJar (persistent cookies only).
package com.okhttplib.cookie.persistence;

import java.util.Collection;
import java.util.List;

import okhttp3.Cookie;

public interface CookiePersistor {
    List<Cookie> loadAll();

    void saveAll(Collection<Cookie> cookies);

    void removeAll(Collection<Cookie> cookies);

    void clear();
}
