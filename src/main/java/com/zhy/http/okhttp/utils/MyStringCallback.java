/*
 * Relays each event of an HTTP string request to an optional listener, so callers can receive it
 * through an interface instead of subclassing. The listener is checked for null on each event, so
 * with none set the events are quietly dropped.
 */
package com.zhy.http.okhttp.utils;

import com.zhy.http.okhttp.callback.StringCallback;

import okhttp3.Call;
import okhttp3.Request;

public class MyStringCallback extends StringCallback {

    /**
     * Public and not final, so it may be null or swapped after construction; each event reads it
     * again at the moment it fires.
     */
    public MyStringCallbackInterface myStringCallbackInterface;

    @Override
    public void onStartRequest(Request request, int id, String msg) {
        // The superclass handler runs before the listener is told of the event, and the same order
        // holds for the end and progress events.
        super.onStartRequest(request, id, msg);
        if (myStringCallbackInterface != null) {
            myStringCallbackInterface.onStartRequest(request, id, msg);
        }
    }

    @Override
    public void onRequestEnd(int id) {
        super.onRequestEnd(id);
        if (myStringCallbackInterface != null) {
            myStringCallbackInterface.onRequestEnd(id);
        }
    }

    public interface MyStringCallbackInterface {
        public void onStartRequest(Request request, int id, String msg);

        public void onRequestEnd(int id);

        public void onError(Call call, Exception e, int id);

        public void inProgress(float progress, long total, int id);

        public void onResponse(String response, int id);
    }

    @Override
    public void onError(Call call, Exception e, int id) {
        // Unlike the start, end and progress events, this one makes no superclass call and only
        // forwards, as does onResponse.
        if (myStringCallbackInterface != null) {
            myStringCallbackInterface.onError(call, e, id);
        }
    }

    @Override
    public void inProgress(float progress, long total, int id) {
        super.inProgress(progress, total, id);
        if (myStringCallbackInterface != null) {
            myStringCallbackInterface.inProgress(progress, total, id);
        }
    }

    @Override
    public void onResponse(String response, int id) {
        if (myStringCallbackInterface != null) {
            myStringCallbackInterface.onResponse(response, id);
        }
    }

    public MyStringCallback(MyStringCallbackInterface myStringCallbackInterface) {
        this.myStringCallbackInterface = myStringCallbackInterface;
    }
}
