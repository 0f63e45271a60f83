package com.galrolix.chessboard.api;

import rx.Subscriber;

/**
 * An RxJava subscriber that hands each result to onSuccess and an error to onFailure.
 */
public abstract class ApiCallback<T> extends Subscriber<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailure(Throwable throwable);

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        onFailure(e);
    }

    @Override
    public void onCompleted() {
    }
}
