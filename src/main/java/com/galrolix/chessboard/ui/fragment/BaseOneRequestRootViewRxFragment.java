/*
 * Runs one Rx request per screen and delivers its result on the main thread, but only after the
 * view exists. loadData zips the request, run on a new thread, with a callable that loops until
 * mIsWaitingUI is false. That flag is cleared in onViewCreated, onDetach and onDestroy, so a load
 * started in onCreate binds only after the view is created. Each new load unsubscribes the
 * previous one. A successful response is stored in mResponse before onBindDataForViewHolder is
 * called, and a failure goes to the Throwable overload.
 */
package com.galrolix.chessboard.ui.fragment;

import android.os.Bundle;
import android.view.View;

import androidx.databinding.ViewDataBinding;

import com.galrolix.chessboard.api.ApiCallback;
import com.galrolix.chessboard.model.response.BaseResponse;

import java.util.concurrent.Callable;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func2;
import rx.schedulers.Schedulers;

/**
 * This base fragment use <b>RxJava</b>, and aim for only
 * <b>one request</b> in a screen, and based on {@link BaseRootViewFragment}
 *
 * @param <Response> type of the response of the request
 */
public abstract class BaseOneRequestRootViewRxFragment<Response extends BaseResponse, ViewBinding extends ViewDataBinding>
        extends BaseRootViewFragment<ViewBinding> {
    protected Response mResponse;
    private Subscription mSubscription;
    /**
     * Volatile so the background callable sees the main thread clearing it.
     */
    private volatile boolean mIsWaitingUI;
    private Observable<Boolean> mWaitingViewObservable;
    private Callable<Boolean> mWaitingCreatingViewCallable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the auto-load so the first request waits for onViewCreated; later loads, made
        // after the view exists, pass straight through.
        mIsWaitingUI = true;
        mWaitingCreatingViewCallable = createWaitingViewCallable();
        if (isLoadDataAutoOnCreate()) {
            loadData(onCreateLoadingDataObservable(false));
        }
    }

    protected abstract Observable<Response> onCreateLoadingDataObservable(boolean showProgressLoading);

    protected abstract boolean isLoadDataAutoOnCreate();

    protected void loadData(boolean showProgress) {
        loadData(onCreateLoadingDataObservable(showProgress));
    }

    /**
     * @see #onBindDataForViewHolder(BaseResponse)
     * @see #onBindDataForViewHolder(Throwable)
     */
    protected void loadData(Observable<Response> observable) {
        // Keeps at most one active subscription, so an older response is never bound over a newer
        // one.
        cancelSubscription();

        // Zip emits once both sources have emitted and passes on the response only; the ready flag
        // just holds delivery back.
        mSubscription = Observable.zip(
                observable.subscribeOn(Schedulers.newThread()),
                mWaitingViewObservable = Observable.fromCallable(mWaitingCreatingViewCallable)
                        .subscribeOn(Schedulers.newThread()),
                new Func2<Response, Boolean, Response>() {
                    @Override
                    public Response call(Response response, Boolean ready) {
                        return response;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiCallback<Response>() {
                    @Override
                    public void onSuccess(Response bodyResponse) {
                        // Drops the result when isFragmentValid returns false.
                        if (!isFragmentValid()) {
                            return;
                        }

                        // Stored before binding so subclasses, for example through
                        // onDataRefreshed, can read it.
                        mResponse = bodyResponse;

                        onBindDataForViewHolder(bodyResponse);
                    }

                    @Override
                    public void onFailure(Throwable throwable) {
                        onBindDataForViewHolder(throwable);
                    }
                });
    }

    /**
     * @return Callable to waiting for {@link #onViewCreated(View, Bundle)} was called
     */
    private Callable<Boolean> createWaitingViewCallable() {
        return new Callable<Boolean>() {
            @Override
            public Boolean call() throws Exception {
                // The loop exits once the main thread clears the flag.
                while (mIsWaitingUI) {
                    // Waiting for Fragment onViewCreated
                }
                return true;
            }
        };
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Releases any load waiting for the view.
        mIsWaitingUI = false;
    }

    @Override
    public void onDetach() {
        cancelSubscription();

        // Also cleared on detach so a waiting callable's thread can finish.
        mIsWaitingUI = false;

        super.onDetach();
    }

    private void cancelSubscription() {
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    @Override
    public void onDestroy() {
        cancelSubscription();

        mIsWaitingUI = false;

        super.onDestroy();
    }

    // region handle subscriber

    protected abstract void onBindDataForViewHolder(Response response);

    /**
     * Default error handling shows a generic message; subclasses override it to also reset their
     * views.
     */
    protected void onBindDataForViewHolder(Throwable error) {
        showToastMessage(com.galrolix.chessboard.R.string.msg_error_something_wrong);
    }

    // endregion
}
