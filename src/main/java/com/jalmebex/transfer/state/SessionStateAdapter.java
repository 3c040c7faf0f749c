package com.jalmebex.transfer.state;

import com.jalmebex.util.net.HttpCallback;

/**
 * Reports the HTTP callback as cancelled exactly while the wrapped state's active flag is clear.
 */
class SessionStateAdapter implements HttpCallback {

    final SessionState state;

    SessionStateAdapter(SessionState state) {
        super();
        this.state = state;
    }

    @Override
    public boolean isCancelled() {
        return !state.active;
    }

}
