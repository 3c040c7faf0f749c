/*
 * Maps each StateListener callback from the title view to a TitleActivity hook: enter to title,
 * exit to search, update to menu and clear to back.
 */
package com.jalmebex.ui.backup.base;

import com.jalmebex.ui.backup.widget.StateListener;

class TitleListenerAdapter implements StateListener {
  final TitleActivity activity;

  TitleListenerAdapter(TitleActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onEnter() {
    activity.onTitleClicked();
  }

  @Override
  public void onExit() {
    activity.onSearchClicked();
  }

  @Override
  public void onUpdate() {
    activity.onMenuClicked();
  }

  @Override
  public void onClear() {
    activity.onBackClicked();
  }
}
