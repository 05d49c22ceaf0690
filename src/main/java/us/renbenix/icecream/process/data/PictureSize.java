/*
 * Immutable width and height pair with value equality and a width-x-height string form.
 */
package us.renbenix.icecream.process.data;

/**
 * picture size for preview, save
 */
public class PictureSize {
    private final int mHeight;
    private final int mWidth;

    public PictureSize(int width, int height) {
        this.mWidth = width;
        this.mHeight = height;
    }

    @Override
    public boolean equals(Object object) {
        if(object == null) {
            return false;
        } else if(this == object) {
            return true;
        } else if(!(object instanceof PictureSize)) {
            return false;
        } else {
            PictureSize size = (PictureSize)object;
            // Two sizes are equal only when both width and height match, so 1920x1080 and
            // 1080x1920 are different.
            return this.mWidth == size.mWidth && this.mHeight == size.mHeight;
        }
    }

    public int getHeight() {
        return this.mHeight;
    }

    public int getWidth() {
        return this.mWidth;
    }

    @Override
    public String toString() {
        // For example, new PictureSize(4000, 3000) gives "4000x3000".
        return this.mWidth + "x" + this.mHeight;
    }
}
