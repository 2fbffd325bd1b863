/*
 * Extends the push SDK's common service without adding or changing any behaviour.
 */
package com.velbemex.client.jpush;

import cn.jpush.android.service.JCommonService;

public class PushService extends JCommonService {
}
