/*
 * Declares a single callback that ImagePagerAdapter invokes whenever a photo is tapped.
 */
package com.zalneno.dcone.engineer.activity.abmain;

/**
 * 注释：单击事件代理接口
 */
public interface PhotoTapListener {
     void onTap();
}
