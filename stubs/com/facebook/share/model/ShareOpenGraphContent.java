// Stand-in for the Facebook SDK's ShareOpenGraphContent (facebook-share): an Open Graph story to share.
package com.facebook.share.model;

public final class ShareOpenGraphContent {
    private final String previewPropertyName;
    private final ShareOpenGraphAction action;

    private ShareOpenGraphContent(Builder b) {
        previewPropertyName = b.previewPropertyName;
        action = b.action;
    }

    public String getPreviewPropertyName() {
        return previewPropertyName;
    }

    public ShareOpenGraphAction getAction() {
        return action;
    }

    public static final class Builder {
        private String previewPropertyName;
        private ShareOpenGraphAction action;

        public Builder setPreviewPropertyName(String name) {
            previewPropertyName = name;
            return this;
        }

        public Builder setAction(ShareOpenGraphAction action) {
            this.action = action;
            return this;
        }

        public ShareOpenGraphContent build() {
            return new ShareOpenGraphContent(this);
        }
    }
}
