/*
 * Declares the app's own subclass of JPush's common service, adding no behaviour of its own.
 */
package com.rallarex.okrmanagement.jpush;

import cn.jpush.android.service.JCommonService;

public class JPushService extends JCommonService {
}
