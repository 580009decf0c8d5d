package com.elvano.bcore.base;

/**
 * Receives every module result: the module name, the function and its JSON text.
 */
public interface OnModuleListener {

    void onModule(String module, String func, String json);
}
