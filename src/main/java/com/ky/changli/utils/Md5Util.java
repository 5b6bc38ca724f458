/*
 * Computes a file's MD5 digest as a 32-character lowercase hex string, reading the file in 8 KB
 * chunks. Both entry points return the empty string instead of throwing when the path is empty,
 * the file is absent or not a regular file, or reading fails.
 */
package com.ky.changli.utils;

import java.io.File;
import java.io.FileInputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class Md5Util {
    /**
     * 获取文件的 MD5 值
     *
     * @param filePath 文件路径
     * @return 文件 MD5 值
     */
    public static String getFileMD5(String filePath) {
        if (android.text.TextUtils.isEmpty(filePath)) {
            return "";
        }
        File file = new File(filePath);
        return getFileMD5(file);
    }

    /**
     * 获取文件的 MD5 值
     *
     * @param file 文件
     * @return 文件 MD5 值
     */
    public static String getFileMD5(File file) {
        String md5 = "";
        if (file == null || !file.exists() || !file.isFile()) {
            return md5;
        }

        MessageDigest digest = null;
        FileInputStream in = null;
        byte buffer[] = new byte[8192];
        int len;
        try {
            digest = MessageDigest.getInstance("MD5");
            in = new FileInputStream(file);
            while ((len = in.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Signum 1 keeps the 16 digest bytes a positive number, and toString(16) then drops
        // leading zeros. For example, a digest starting 0x0a yields 31 digits and gets one '0'
        // prefixed, while one starting 0x00 loses two digits.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        md5 = bigInt.toString(16);
        //BigInteger会把0省略掉，需补全至32位
        if (md5.length() < 32) {
            String prefix = "";
            for (int i = 0; i < 32 - md5.length(); i++) {
                prefix += "0";
            }
            md5 = prefix + md5;
        }
        return md5;
    }
}
