// Stand-in for the MrZhousf okhttplib wrapper (com.okhttplib, which no registry serves): the
// result callback of OkHttpUtil.doPostAsync, called later on the main thread.
package com.okhttplib.callback;

import com.okhttplib.HttpInfo;

import java.io.IOException;

public interface CallbackOk {
    void onResponse(HttpInfo info) throws IOException;
}
