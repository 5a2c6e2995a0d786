/*
 * Sends POST requests asynchronously and turns each reply into a callback on a
 * NetworkReturnDataListener. Both overloads first add a "userid_phoneid" parameter derived from
 * "user_id". On a successful reply they let Gson parse the body into the requested class. The
 * caller's requestCode, hideAV flag and, in the second overload, messageId are passed back
 * unchanged so one listener can tell concurrent requests apart.
 */
package cn.com.calnovan.alliance.net;

import cn.com.calnovan.alliance.MyApplication;
import cn.com.calnovan.alliance.listener.NetworkReturnDataListener;
import cn.com.calnovan.alliance.utils.LogUtil;

import com.google.gson.Gson;
import com.okhttplib.HttpInfo;
import com.okhttplib.OkHttpUtil;
import com.okhttplib.callback.CallbackOk;

import java.io.IOException;
import java.util.Map;

public class NetworkHelp {
    /**
     * Shared by every response callback of this object; Gson keeps no per-call state, so parallel
     * replies can use it.
     */
    Gson gson = new Gson();

    public NetworkHelp() {
    }

    public void requestNet(String url, final Map<String, String> map,
                           final NetworkReturnDataListener listener, final Class
                                   clazz, final int requestCode, final boolean hideAV) {
        LogUtil.i("liang", "url:" + url);
        // The caller's map is modified in place; when getTcpUserId returns null no extra parameter
        // is sent.
        String c_userid = map.get("user_id");
        String userid_phoneid = MyApplication.getTcpUserId(c_userid);
        if (userid_phoneid != null)
            map.put("userid_phoneid", userid_phoneid);
        HttpInfo info = HttpInfo.Builder().setUrl(url).addParams(map).build();
        OkHttpUtil.getDefault(this).doPostAsync(info, new CallbackOk() {
            @Override
            public void onResponse(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                if (info.isSuccessful()) {
                    Object o = null;
                    try {
                        // A parse exception is printed and leaves o null, so a malformed body is
                        // reported the same way as an empty one.
                        o = gson.fromJson(retDetail, clazz);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (o != null) {
                        listener.onSuccessful(o, requestCode, hideAV, "");
                    } else {
                        // A successful HTTP status with nothing parsed goes to onNotData rather
                        // than onError.
                        listener.onNotData(requestCode, hideAV, "");
                    }
                } else {
                    listener.onError(info.getRetCode(), info.getRetDetail(), requestCode, hideAV, "");
                }
            }
        });
    }

    public void requestNet(String url, final Map<String, String> map,
                           final NetworkReturnDataListener listener, final Class
                                   clazz, final int requestCode, final boolean hideAV, final String messageId) {
        LogUtil.i("liang", "url:" + url);
        String c_userid = map.get("user_id");
        String userid_phoneid = MyApplication.getTcpUserId(c_userid);
        if (userid_phoneid != null)
            map.put("userid_phoneid", userid_phoneid);
        LogUtil.i("liangmessage", "http:" + messageId);
        HttpInfo info = HttpInfo.Builder().setUrl(url).addParams(map).build();
        OkHttpUtil.getDefault(this).doPostAsync(info, new CallbackOk() {
            @Override
            public void onResponse(HttpInfo info) throws IOException {
                String retDetail = info.getRetDetail();
                if (info.isSuccessful()) {
                    Object o = null;
                    try {
                        // With a null clazz the raw body string is delivered as is, so o stays
                        // null only when parsing fails.
                        if (clazz != null) o = gson.fromJson(retDetail, clazz);
                        else o = retDetail;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (o != null) {
                        listener.onSuccessful(o, requestCode, hideAV, messageId);
                    } else {
                        // Unlike the first overload, an unparsed body goes to onError, and
                        // messageId takes the place of the server's detail text in both error
                        // paths.
                        listener.onError(info.getRetCode(), messageId, requestCode, hideAV, messageId);
                    }
                } else {
                    listener.onError(info.getRetCode(), messageId, requestCode, hideAV, messageId);
                }
            }
        });
    }



}
