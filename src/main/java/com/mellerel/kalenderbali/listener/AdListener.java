package com.mellerel.kalenderbali.listener;

/**
 * Hears the answer of AdLoader.load.
 */
public interface AdListener {

    void onSuccess(Object data);

    void onFailure(Object data);
}
