package com.jalmebex.util.net;

/**
 * Asked between the chunks of a transfer whether to stop it.
 */
public interface HttpCallback {

    boolean isCancelled();
}
