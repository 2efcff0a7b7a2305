/*
 * An immutable event posted on EventBus: an int type and an optional payload.
 */
package com.dordevio.android.lib.event;

public class Event {
    private final int type;
    private final Object obj;

    public Event(int type, Object obj) {
        this.type = type;
        this.obj = obj;
    }

    public int getType() {
        return type;
    }

    public Object getObj() {
        return obj;
    }
}
