package com.ky.changli.utils;

import com.hjq.permissions.OnPermissionInterceptor;

/**
 * The app's permission interceptor: grants and denials go on to the request's callback
 * unchanged (the interface's default behaviour).
 */
public class PermissionInterceptor implements OnPermissionInterceptor {
}
