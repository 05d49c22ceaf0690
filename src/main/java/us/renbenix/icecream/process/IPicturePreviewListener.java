/*
 * Callback for a preview: success delivers two bitmaps, failure nothing.
 */
package us.renbenix.icecream.process;

import android.graphics.Bitmap;

/**
 * 预览成功后会调用onPreviewSuccess接口
 */

public interface IPicturePreviewListener {
    public void onPreviewSuccess(Bitmap bmp, Bitmap sBmp);

    public void onPreviewFail();
}
