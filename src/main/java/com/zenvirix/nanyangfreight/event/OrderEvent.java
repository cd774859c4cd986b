package com.zenvirix.nanyangfreight.event;

/**
 * Posted on EventBus when provincial-platform location reporting of an order changes:
 * type 1 = reporting (re)started with the SDK's interval, type 2 = stopped.
 */
public class OrderEvent {
    private final int type;
    private final long interval;
    private final String orderSn;

    public OrderEvent(int type, long interval, String orderSn) {
        this.type = type;
        this.interval = interval;
        this.orderSn = orderSn;
    }

    public int getType() {
        return type;
    }

    public long getInterval() {
        return interval;
    }
}
