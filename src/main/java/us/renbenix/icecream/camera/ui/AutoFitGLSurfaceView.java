/*
 * Extends GLSurfaceView so it measures itself to a set width-to-height ratio and can give its
 * renderer an extra pause callback. A renderer that implements AutoFitRenderer is not passed to
 * the base class directly; a fixed proxy is installed instead and forwards each GL callback to it.
 * onPause also queues onPausing onto the GL thread. Any other renderer goes straight through.
 */
package us.renbenix.icecream.camera.ui;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

public class AutoFitGLSurfaceView extends GLSurfaceView {
    private AutoFitRenderer listener;
    private Renderer renderProxy;
    private int aspectHeight;
    private int aspectWidth;

    public AutoFitGLSurfaceView(Context context) {
        super(context);
        initRenderer();
    }

    public AutoFitGLSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initRenderer();
    }

    private void initRenderer() {
        this.aspectWidth = 0;
        this.aspectHeight = 0;
        // The proxy checks the listener on every call, so any callback that runs before
        // setRenderer assigns the listener does nothing.
        this.renderProxy = new Renderer() {
            public void onDrawFrame(GL10 gl) {
                if (AutoFitGLSurfaceView.this.listener != null) {
                    AutoFitGLSurfaceView.this.listener.onDrawFrame(gl);
                }
            }

            public void onSurfaceChanged(GL10 gl, int width, int height) {
                if (AutoFitGLSurfaceView.this.listener != null) {
                    AutoFitGLSurfaceView.this.listener.onSurfaceChanged(gl, width, height);
                }
            }

            public void onSurfaceCreated(GL10 gl, EGLConfig config) {
                if (AutoFitGLSurfaceView.this.listener != null) {
                    AutoFitGLSurfaceView.this.listener.onSurfaceCreated(gl, config);
                }
            }
        };
    }

    /**
     * A zero on either side turns the ratio off, so onMeasure uses the full measured size;
     * negative values are rejected.
     */
    public void setAspectRatio(int width, int height) {
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("Size cannot be negative.");
        }
        this.aspectWidth = width;
        this.aspectHeight = height;
        requestLayout();
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (this.aspectWidth == 0 || this.aspectHeight == 0) {
            setMeasuredDimension(width, height);
        } else if (width < (this.aspectWidth * height) / this.aspectHeight) {
            setMeasuredDimension(width, (this.aspectHeight * width) / this.aspectWidth);
        } else {
            setMeasuredDimension((this.aspectWidth * height) / this.aspectHeight, height);
        }
    }

    public void onPause() {
        super.onPause();
        // The callback is queued rather than called here, so onPausing runs on the GL thread after
        // the base pause request.
        queueEvent(new Runnable() {
            public void run() {
                if (AutoFitGLSurfaceView.this.listener != null) {
                    AutoFitGLSurfaceView.this.listener.onPausing();
                }
            }
        });
    }

    public void setRenderer(Renderer renderer) {
        if (renderer instanceof AutoFitRenderer) {
            // The listener is assigned only after the proxy is installed, and only for
            // AutoFitRenderer instances.
            super.setRenderer(this.renderProxy);
            this.listener = (AutoFitRenderer) renderer;
            return;
        }
        super.setRenderer(renderer);
    }

    public interface AutoFitRenderer extends Renderer {
        void onPausing();
    }
}
