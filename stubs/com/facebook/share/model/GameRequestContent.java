// Stand-in for the Facebook SDK's GameRequestContent (facebook-share): a game request's text,
// data and recipients (a comma list of ids) or the filter that lets the user pick them.
package com.facebook.share.model;

import java.util.Arrays;
import java.util.List;

public final class GameRequestContent {

    public enum Filters {
        APP_USERS, APP_NON_USERS
    }

    private final String title, message, data;
    private final List<String> recipients;
    private final Filters filters;

    private GameRequestContent(Builder b) {
        title = b.title;
        message = b.message;
        data = b.data;
        recipients = b.recipients;
        filters = b.filters;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    public List<String> getRecipients() {
        return recipients;
    }

    public Filters getFilters() {
        return filters;
    }

    public static final class Builder {
        private String title, message, data;
        private List<String> recipients;
        private Filters filters;

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setData(String data) {
            this.data = data;
            return this;
        }

        public Builder setTo(String to) {
            recipients = to == null ? null : Arrays.asList(to.split(","));
            return this;
        }

        public Builder setFilters(Filters filters) {
            this.filters = filters;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
