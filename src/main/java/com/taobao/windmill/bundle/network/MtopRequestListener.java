package com.taobao.windmill.bundle.network;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Result of an asynchronous container request.
 */
public interface MtopRequestListener<T> {
    void onSuccess(T data);

    void onFailure(MtopResponse response);
}
