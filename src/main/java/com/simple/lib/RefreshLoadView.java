/*
 * Callbacks for a refresh indicator: pull scale, refreshing, the none state, and its size.
 */
package com.simple.lib;

@SuppressWarnings("ALL")
public interface RefreshLoadView {

  void onPull(float scale);

  void onRefreshing();

  int getViewSize(int width_height);

  void onNone(boolean isStart);
}
