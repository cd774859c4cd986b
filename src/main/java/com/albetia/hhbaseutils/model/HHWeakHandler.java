/*
 * Handler bound to the main looper that reaches its owner only through a weak reference. Once the
 * owner has been garbage-collected, handleMessage drops incoming messages instead of passing them
 * to processHandlerMessage.
 */
package com.albetia.hhbaseutils.model;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * 弱引用Handler：只持有页面的弱引用，页面被回收后消息不再处理
 */
public abstract class HHWeakHandler<T> extends Handler {
    private final WeakReference<T> owner;

    public HHWeakHandler(T owner) {
        super(Looper.getMainLooper());
        this.owner = new WeakReference<>(owner);
    }

    @Override
    public void handleMessage(Message msg) {
        if (owner.get() != null) {
            processHandlerMessage(msg);
        }
    }

    /**
     * 在主线程处理消息
     */
    public abstract void processHandlerMessage(Message msg);
}
