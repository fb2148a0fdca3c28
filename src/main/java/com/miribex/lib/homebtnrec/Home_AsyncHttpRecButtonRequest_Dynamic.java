/*
 * Runs the recommendation POST of Home_HttpRecButtonRequest_Dynamic on a new thread and passes the
 * response text, or null, to the listener set beforehand.
 */
package com.miribex.lib.homebtnrec;

import android.os.Handler;

import org.cyvirix.lib.recommend.RecommendInfo;

/**
 * 异步http请求推荐
 */
public class Home_AsyncHttpRecButtonRequest_Dynamic {

    /**
     * new Handler() binds to the looper of the thread that builds this object, so the object must
     * be built on a thread that has a looper, such as the main thread.
     */
    private final Handler handler = new Handler();
    RecommendInfo _recItem;

    public Home_AsyncHttpRecButtonRequest_Dynamic(RecommendInfo recItem) {
        _recItem = recItem;
    }

    public interface AsyncHttpRecButtonDynamicTaskListener {
        void onRequestDidFinishLoad(String result);
    }

    AsyncHttpRecButtonDynamicTaskListener _listener;

    public void setAsyncHttpRecDynamicTaskListener(
            AsyncHttpRecButtonDynamicTaskListener listener) {
        _listener = listener;
    }

    public void execute() {
        new Thread(new Runnable() {

            @Override
            public void run() {
                try {
                    final String result = new Home_HttpRecButtonRequest_Dynamic().request(_recItem);

                    handler.post(new Runnable() {
                        public void run() {
                            if (_listener != null) {
                                _listener.onRequestDidFinishLoad(result);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Here the listener is called directly on the worker thread, not through the
                    // handler.
                    if (_listener != null) {
                        _listener.onRequestDidFinishLoad(null);
                    }
                }

            }
        }).start();
    }

}
