// Stand-in for the Banner 1.4 library (com.youth.banner), which the registry does not serve:
// the constants the app passes to Banner.
package com.youth.banner;

public class BannerConfig {
    public static final int CENTER = 6;
}
