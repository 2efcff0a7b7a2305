/*
 * Posts each event type on the default EventBus, wrapped in an Event; subscribers tell the events
 * apart by type.
 */
package com.dordevio.android.lib.event;

import org.greenrobot.eventbus.EventBus;

/**
 * Event types: 1 login, 2 logout, 3 nickname changed, 5 WeChat pay result (a Boolean).
 */
public class EventDispatcher {

    public static void notifyLogin() {
        post(1, null);
    }

    public static void notifyLogout() {
        post(2, null);
    }

    public static void notifyNickChange() {
        post(3, null);
    }

    public static void notifyWxPayResult(boolean success) {
        // success is boxed into a Boolean payload.
        post(5, success);
    }

    private static void post(int type, Object obj) {
        EventBus.getDefault().post(new Event(type, obj));
    }
}
