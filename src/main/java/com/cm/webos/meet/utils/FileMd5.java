/*
 * Streams a file through MD5 in 8192-byte blocks, so large files are never held in memory at once.
 */
package com.cm.webos.meet.utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileMd5 {
    // 计算文件的MD5，返回十六进制字符串；读取失败返回空串
    public static String computeFileMd5(File file) {
        try (InputStream in = new FileInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            byte[] buffer = new byte[8192];
            int len;
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder hex = new StringBuilder();
            for (byte b : digest.digest()) {
                // Each of the 16 digest bytes becomes two hex digits, so a successful result has
                // 32 characters. %02x formats a negative byte as unsigned, so (byte) -1 gives ff.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            LogUtil.logInfo("FileMd5", "computeFileMd5 error:" + e.getMessage());
            return "";
        }
    }
}
