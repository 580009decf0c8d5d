package com.elvano.bcore.module.push;

/**
 * A local push plugin (its entry's extr has "islocal":"1"). The push module calls its public
 * func(Map) methods by name.
 */
public abstract class LocalPushBase extends PushBase {
}
