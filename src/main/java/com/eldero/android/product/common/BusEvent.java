package com.eldero.android.product.common;

/**
 * One message on the RxBus: its tag and the object posted with it (may be null).
 */
public class BusEvent {
    public String tag;
    public Object data;

    public BusEvent(String tag, Object data) {
        this.tag = tag;
        this.data = data;
    }
}
