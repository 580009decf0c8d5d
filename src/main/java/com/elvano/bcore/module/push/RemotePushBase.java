package com.elvano.bcore.module.push;

import java.util.Map;

/**
 * A remote push plugin, named by jar_name in the push entry's sdk_list. It reports through
 * PushCallback.
 */
public abstract class RemotePushBase extends PushBase {

    public abstract void registerPush(Map<String, Object> params);

    public abstract void bindUser(Map<String, Object> params);
}
