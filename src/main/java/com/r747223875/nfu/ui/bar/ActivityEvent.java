/*
 * Activity lifecycle stages, in order from creation to destruction.
 */
package com.r747223875.nfu.ui.bar;

/**
 * 页面生命周期事件枚举
 */
public enum ActivityEvent {
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTORY
}
