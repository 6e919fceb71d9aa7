/*
 * Reports a request's result list on success, or bare failure.
 */
package com.dalsatia.listener;

import java.util.ArrayList;

public abstract class RequestListListener<T> {
    public abstract void onSuccess(ArrayList<T> list);

    public abstract void onFailed();
}
