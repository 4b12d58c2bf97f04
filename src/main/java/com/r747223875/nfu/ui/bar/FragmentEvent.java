/*
 * Fragment lifecycle stages in callback order; ApiInterface.bindUntilEvent takes these.
 */
package com.r747223875.nfu.ui.bar;

/**
 * fragment 生命周期事件
 */
public enum FragmentEvent {
    ATTACH,
    CREATE,
    CREATE_VIEW,
    START,
    RESUME,
    PAUSE,
    STOP,
    DESTORY_VIEW,
    DESTORY,
    DETACH
}
