/* Stand-in for the Facebook SDK's game request content (see gamingservices.GameRequestDialog). */
package com.facebook.share.model;

public final class GameRequestContent {
    private final String message;
    private final String title;
    /**
     * Only message, title and to are kept; the SDK's content has more fields, such as data.
     */
    private final String to;

    private GameRequestContent(Builder builder) {
        message = builder.message;
        title = builder.title;
        to = builder.to;
    }

    public String getMessage() {
        return message;
    }

    public String getTitle() {
        return title;
    }

    public String getTo() {
        return to;
    }

    public static final class Builder {
        private String message;
        private String title;
        private String to;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setTitle(String title) {
            this.title = title;
            return this;
        }

        public Builder setTo(String to) {
            this.to = to;
            return this;
        }

        public GameRequestContent build() {
            return new GameRequestContent(this);
        }
    }
}
