/*
 * Reports one result or failure; the duplicate-name callback defaults to nothing.
 */
package com.dalsatia.listener;

public abstract class RequestListener<T> {
    public abstract void onSuccess(T entity);

    public abstract void onFailed();

    public void onNameDuplicate() {
    }
}
