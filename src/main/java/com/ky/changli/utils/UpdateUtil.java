package com.ky.changli.utils;

/**
 * 版本号比较
 */
public class UpdateUtil {

    /**
     * Compares dotted versions part by part as numbers ("1.10" is newer than "1.9"; a missing part
     * counts as 0). Returns 1 when version1 is newer than version2, -1 when older, 0 when equal.
     */
    public static int versionComparison(String version1, String version2) {
        String[] parts1 = version1 == null ? new String[0] : version1.trim().split("\\.");
        String[] parts2 = version2 == null ? new String[0] : version2.trim().split("\\.");
        for (int i = 0; i < Math.max(parts1.length, parts2.length); i++) {
            int a = i < parts1.length ? toInt(parts1[i]) : 0;
            int b = i < parts2.length ? toInt(parts2[i]) : 0;
            if (a != b) {
                return a > b ? 1 : -1;
            }
        }
        return 0;
    }

    private static int toInt(String part) {
        try {
            return Integer.parseInt(part.replaceAll("\\D", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
