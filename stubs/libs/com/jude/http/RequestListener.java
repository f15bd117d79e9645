// Stand-in for com.jude.http (RequestVolley): a small replacement written for this project, not the
// library's code. Callback of one request: onRequest() runs in the calling thread before the network
// call, then exactly one of onSuccess/onError runs on the main thread.
package com.jude.http;

public interface RequestListener {
    void onRequest();

    void onSuccess(String response);

    void onError(String errorMsg);
}
