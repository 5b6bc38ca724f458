package com.ky.changli.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.util.regex.Pattern;

/**
 * Phone helpers.
 */
public class Utils {
    // Mainland mobile numbers: 11 digits, starting with 13-19.
    private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

    /**
     * Opens the dialer with the number filled in; the user places the call.
     */
    public static void callPhone(Context context, String number) {
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + number));
        context.startActivity(intent);
    }

    public static boolean CheckMobilePhoneNum(String phone) {
        return phone != null && MOBILE.matcher(phone).matches();
    }
}
