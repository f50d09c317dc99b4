// Stand-in for okhttputils' StringCallback: the callbacks of a request whose answer is read as a String.
package com.zhy.http.okhttp.callback;

import okhttp3.Call;
import okhttp3.Request;

public abstract class StringCallback {
	public void onStartRequest(Request request, int id, String msg) {
	}

	public void onRequestEnd(int id) {
	}

	public void inProgress(float progress, long total, int id) {
	}

	public abstract void onError(Call call, Exception e, int id);

	public abstract void onResponse(String response, int id);
}
