// Stand-in for the Facebook SDK's ShareOpenGraphAction (facebook-share): an Open Graph action with
// its objects and photos.
package com.facebook.share.model;

import java.util.HashMap;
import java.util.Map;

public final class ShareOpenGraphAction {
    private final String actionType;
    private final Map<String, Object> properties;

    private ShareOpenGraphAction(Builder b) {
        actionType = b.actionType;
        properties = new HashMap<>(b.properties);
    }

    public String getActionType() {
        return actionType;
    }

    public Object get(String key) {
        return properties.get(key);
    }

    public static final class Builder {
        private String actionType;
        private final Map<String, Object> properties = new HashMap<>();

        public Builder setActionType(String actionType) {
            this.actionType = actionType;
            return this;
        }

        public Builder putObject(String key, ShareOpenGraphObject object) {
            properties.put(key, object);
            return this;
        }

        public Builder putPhoto(String key, SharePhoto photo) {
            properties.put(key, photo);
            return this;
        }

        public ShareOpenGraphAction build() {
            return new ShareOpenGraphAction(this);
        }
    }
}
