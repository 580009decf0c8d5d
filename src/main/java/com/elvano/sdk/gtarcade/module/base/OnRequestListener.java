package com.elvano.sdk.gtarcade.module.base;

/**
 * Request callback; only onSuccess must be implemented, and onFailed does nothing unless
 * overridden.
 */
public abstract class OnRequestListener<T> {

    /**
     * 失败回调监听<br>
     * 请在该回调中进行任务相关的异常处理(本地数据不做操作)
     *
     * @param status int
     */
    public void onFailed(int status) {
        /** sub-class can rewrite this method & write some additional code to notify the user*/
    }

    /**
     * @param t T
     */
    public abstract void onSuccess(T t);
}
