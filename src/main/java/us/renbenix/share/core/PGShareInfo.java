package us.renbenix.share.core;

/**
 * What one share sends: a title, a text and an optional image file.
 */
public class PGShareInfo {
    private String title;
    private String text;
    /**
     * May stay null. The share then goes out as text/plain.
     */
    private String imageUri;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setText(String text) {
        this.text = text;
    }

    /**
     * @param imageUri a file path or a file:// uri of the image
     */
    public void setImageUri(String imageUri) {
        // Read at share time through UriUtils.getFilePath, so either form gives a file path.
        this.imageUri = imageUri;
    }

    String getTitle() {
        return title;
    }

    String getText() {
        return text;
    }

    String getImageUri() {
        return imageUri;
    }
}
