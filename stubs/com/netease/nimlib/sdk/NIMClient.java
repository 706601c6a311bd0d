/*
 * Plain stand-in for the NetEase IM SDK (a sign-in and messaging service, not served): the login
 * status and one instance of each service.
 */
package com.netease.nimlib.sdk;

import java.util.HashMap;
import java.util.Map;

public class NIMClient {
    private static StatusCode sStatus = StatusCode.UNLOGIN;
    private static final Map<Class<?>, Object> SERVICES = new HashMap<>();

    public static StatusCode getStatus() {
        return sStatus;
    }

    public static void setStatus(StatusCode status) {
        sStatus = status;
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T getService(Class<T> clazz) {
        Object service = SERVICES.get(clazz);
        if (service == null) {
            try {
                service = clazz.newInstance();
            } catch (Exception e) {
                throw new IllegalArgumentException(e);
            }
            SERVICES.put(clazz, service);
        }
        return (T) service;
    }
}
