/*
 * Subclasses JPush's JCommonService and overrides nothing, so it keeps all inherited behavior.
 */
package com.ky.changli.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
