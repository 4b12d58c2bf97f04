package chuangyuan.ycj.videolibrary.listener;

/**
 * Stand-in for the video library's LoadModelType (chuangyuan.ycj.videolibrary.listener): how the
 * player shows its loading, as a speed or as a percentage.
 */
public enum LoadModelType {
    SPEED,
    PERCENR
}
