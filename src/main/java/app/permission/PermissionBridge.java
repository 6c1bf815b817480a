/*
 * Builds permission requests for an activity and builds bridge action strings from the app package
 * name. It also exposes one shared DefaultBridge contract, created when the class loads.
 */
package app.permission;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import bridge.BridgeContract;
import bridge.DefaultBridge;

import option.PermissionRequest;
import delegate.ActivityDelegate;

/**
 * <p>桥接。</p>
 */
public class PermissionBridge {

    public static final BridgeContract factory;

    static {
        factory = new DefaultBridge();
    }

    /**
     * Builds the bridge action name.
     */
    public static String buildBridgeAction(Context context, String who) {
        // For example, package com.example with who "camera" gives
        // com.example.andpermission.bridge.camera, while a null or empty who gives
        // com.example.andpermission.bridge.
        return context.getPackageName() + ".andpermission.bridge" + (TextUtils.isEmpty(who) ? "" : ("." + who));
    }

    public static PermissionRequest createRequest(Activity context) {
        return new DefaultPermissionRequest(new ActivityDelegate(context));
    }
}
