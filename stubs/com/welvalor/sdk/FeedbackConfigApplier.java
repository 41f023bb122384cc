/* Stand-in for the feedback SDK (served by no registry; its screens and server are not rebuilt): only the members the app calls. */
package com.welvalor.sdk;

/** The feedback settings, given one by one in a chain on the single APPLIER(). */
public final class FeedbackConfigApplier {
    private static final FeedbackConfigApplier APPLIER = new FeedbackConfigApplier();
    public String appKey;
    public String appSecret;
    public String passId;
    public String contentHint;
    public int contentMinInputLength;
    public boolean requestPermission;

    private FeedbackConfigApplier() {}

    public static FeedbackConfigApplier APPLIER() {
        return APPLIER;
    }

    public FeedbackConfigApplier provideAppKey(String appKey, String appSecret) {
        this.appKey = appKey;
        this.appSecret = appSecret;
        return this;
    }

    public FeedbackConfigApplier providePassId(String passId) {
        this.passId = passId;
        return this;
    }

    public FeedbackConfigApplier provideFeedbackContentHint(String contentHint) {
        this.contentHint = contentHint;
        return this;
    }

    public FeedbackConfigApplier provideFeedbackContentMinInputLength(int length) {
        contentMinInputLength = length;
        return this;
    }

    public FeedbackConfigApplier provideRequestPermission(boolean requestPermission) {
        this.requestPermission = requestPermission;
        return this;
    }
}
