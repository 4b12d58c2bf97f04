package com.r747223875.nfu.Videoedit.compress;

import java.nio.ByteBuffer;

public class CovertUtil {

    static {
        // The library loads once, when the class is first used. If it is missing, class
        // initialization fails and every call fails with it.
        System.loadLibrary("Videoedit");
    }
    /**
     * 转换原始视频帧
     * @param inputBuffer 原始数据
     * @param outputBuffer 转换后的数据
     * @param orgWidth 原始视频帧的宽
     * @param orgHeight 原始视频的高
     * @param scaledWidth 压缩后的宽
     * @param scaledHeith 压缩后的高
     * @param colorformat 颜色格式
     */
    public native static int convertVideoFrame(ByteBuffer inputBuffer,ByteBuffer outputBuffer,int orgWidth,int orgHeight,int scaledWidth,int scaledHeith,int colorformat);
}
