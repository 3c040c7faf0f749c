/*
 * Handler bound to a BaseActivity that passes a message on to default Handler handling only while
 * messagesEnabled is true and interceptMessage returns false for it.
 */
package com.jalmebex.ui.backup.base;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
  final BaseActivity activity;

  MessageHandler(BaseActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if (activity.messagesEnabled && !activity.interceptMessage(msg)) {
      super.handleMessage(msg);
    }
  }
}
