/*
 * Makes sure a directory exists, returning true whether it was already there or was just created.
 */
package com.albetia.hhbaseutils;

import java.io.File;

public class FileUtils {

    /**
     * 目录不存在时逐级创建
     */
    public static boolean createDirectory(String path) {
        File dir = new File(path);
        return dir.isDirectory() || dir.mkdirs();
    }
}
