package com.renrimex.blockchain.web;

/**
 * A native function that page JavaScript reaches by name through JSBridge.execute.
 */
public abstract class NativeFunctionForJS {
    private final boolean execInMainThread;

    public NativeFunctionForJS(boolean execInMainThread) {
        this.execInMainThread = execInMainThread;
    }

    public boolean isExecInMainThread() {
        return execInMainThread;
    }

    public Object invoke(String request, long callbackId) {
        return call(request, callbackId);
    }

    abstract Object call(String json, long callbackId);
}
