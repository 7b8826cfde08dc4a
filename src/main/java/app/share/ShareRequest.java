/*
 * Carries the title, MIME type and pick listener for showShareDialog. Callers fill the builder's
 * public fields directly, then build copies them into a new request, so later changes to the
 * builder do not reach that request.
 */
package app.share;

public class ShareRequest {

    public String title;
    public String mimeType;
    public ShareTargetListener listener;

    private ShareRequest(ShareRequestBuilder builder) {
        title = builder.title;
        mimeType = builder.mimeType;
        listener = builder.listener;
    }

    public static ShareRequestBuilder newBuilder() {
        return new ShareRequestBuilder();
    }

    public static final class ShareRequestBuilder {
        public String title;
        public String mimeType;
        public ShareTargetListener listener;

        private ShareRequestBuilder() {
        }

        public ShareRequest build() {
            return new ShareRequest(this);
        }
    }
}
