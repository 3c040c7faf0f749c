package com.jalmebex.transfer.state;

import com.jalmebex.util.http.HttpCallback;

/**
 * Reports the HTTP callback as enabled exactly while the wrapped state's active flag is set.
 */
class SessionStateAdapter implements HttpCallback {

    final SessionState state;

    SessionStateAdapter(SessionState state) {
        super();
        this.state = state;
    }

    @Override
    public boolean isEnabled() {
        return state.active;
    }

}
