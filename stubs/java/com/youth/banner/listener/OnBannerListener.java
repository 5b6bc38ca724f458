// Stand-in for the Banner 1.4 library (com.youth.banner), which the registry does not serve:
// the click callback, given the position of the tapped image.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
