/*
 * Treats a path as remote when it is non-null and starts with "http", which also covers "https".
 */
package com.albetia.hhbaseutils;

public class PathUtils {

    /**
     * 是否网络地址（以 http 开头），否则视为本地文件路径
     */
    public static boolean isRemotePath(String path) {
        return path != null && path.startsWith("http");
    }
}
