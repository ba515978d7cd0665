package com.calnevio.abroad.cn.net;

/**
 * Result of one server call. onSuccess gets the response body of any HTTP answer, onFailure the
 * text of an I/O error. Both run on a network thread.
 */
public interface DataBackInterFace {
    String onSuccess(String json);

    void onFailure(String json);
}
