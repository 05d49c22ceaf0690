package us.renbenix.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.SurfaceTexture;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

import us.renbenix.common.image.Clip;
import us.renbenix.common.log.LogHelper;

/**
 * The camera's live preview: the camera writes into an OES SurfaceTexture, and each frame is
 * drawn to the GL surface of the preview view, turned for the display and mirrored for the front
 * camera. A frame can be read back as a bitmap for capture. It also holds the effect and group
 * chosen on the camera screen. Every call except the effect accessors runs on the GL thread.
 */
public class LivePreviewManager {
    private static final String VERTEX_SHADER =
            "attribute vec4 aPosition;\n"
                    + "attribute vec4 aTexCoord;\n"
                    + "uniform mat4 uTexMatrix;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "void main() {\n"
                    + "  gl_Position = aPosition;\n"
                    + "  vTexCoord = (uTexMatrix * aTexCoord).xy;\n"
                    + "}\n";
    private static final String FRAGMENT_SHADER =
            "#extension GL_OES_EGL_image_external : require\n"
                    + "precision mediump float;\n"
                    + "varying vec2 vTexCoord;\n"
                    + "uniform samplerExternalOES sTexture;\n"
                    + "void main() {\n"
                    + "  gl_FragColor = texture2D(sTexture, vTexCoord);\n"
                    + "}\n";
    /**
     * Full-screen quad in clip space, drawn as a triangle strip: bottom-left, bottom-right,
     * top-left, top-right. The texture coordinates in updateTexCoords list the corners in the same
     * order.
     */
    private static final float[] VERTICES = {-1f, -1f, 1f, -1f, -1f, 1f, 1f, 1f};

    private SurfaceTexture surfaceTexture;
    private int textureId;
    private int program;
    private final float[] texMatrix = new float[16];
    private FloatBuffer vertexBuffer;
    private FloatBuffer texCoordBuffer;
    private int viewWidth;
    private int viewHeight;
    private int orientation;
    private boolean frontCamera;
    private int deviceOrientation;
    private boolean frameRendered;

    private volatile Effect effect;
    private volatile EffectGroup effectGroup;
    private volatile boolean effectEnabled;
    private FrameCallback callback;

    public LivePreviewManager(Context context) {
    }

    /**
     * Makes the texture the camera writes into, sized to the preview.
     */
    public SurfaceTexture createSurface(int width, int height) {
        // Releases the previous surface, texture and program first, so calling this again leaks
        // nothing. renderFrame rebuilds the program on its next frame.
        destroySurface();
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        textureId = textures[0];
        GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        surfaceTexture = new SurfaceTexture(textureId);
        surfaceTexture.setDefaultBufferSize(width, height);
        // A new surface counts as not yet drawn, so the callback hears of its first frame.
        frameRendered = false;
        return surfaceTexture;
    }

    public SurfaceTexture getSurfaceTexture() {
        return surfaceTexture;
    }

    public void destroySurface() {
        if (surfaceTexture != null) {
            surfaceTexture.release();
            surfaceTexture = null;
        }
        if (textureId != 0) {
            GLES20.glDeleteTextures(1, new int[]{textureId}, 0);
            textureId = 0;
        }
        if (program != 0) {
            GLES20.glDeleteProgram(program);
            program = 0;
        }
    }

    public void setViewSize(int width, int height) {
        viewWidth = width;
        viewHeight = height;
        // captureFrame reads back exactly this width and height.
        GLES20.glViewport(0, 0, width, height);
    }

    /**
     * @param orientation the rotation from the camera's output to the display
     * @param front       the front camera's frames are mirrored
     */
    public void init(int orientation, boolean front) {
        this.orientation = orientation;
        this.frontCamera = front;
        // The texture coordinates depend on both orientation and front, so they are rebuilt on
        // every init.
        updateTexCoords();
        frameRendered = false;
    }

    public void setDeviceOrientation(int deviceOrientation) {
        this.deviceOrientation = deviceOrientation;
    }

    /**
     * Draws the newest camera frame; the callback hears of the first one after each new surface
     * and after each camera's {@link #init}.
     */
    public void renderFrame() {
        if (surfaceTexture == null) {
            return;
        }
        try {
            // If this fails, the frame is skipped: nothing is drawn and the callback is not told.
            surfaceTexture.updateTexImage();
            surfaceTexture.getTransformMatrix(texMatrix);
        } catch (RuntimeException e) {
            LogHelper.w("LivePreviewManager updateTexImage failed: " + e.getMessage());
            return;
        }
        // Built on the first frame and again after destroySurface. If the build fails, program
        // stays 0 and the build is retried every frame, while the screen is only cleared to black.
        if (program == 0) {
            program = buildProgram();
        }
        // Before any init, the coordinates use orientation 0 and no mirroring.
        if (texCoordBuffer == null) {
            updateTexCoords();
        }
        GLES20.glClearColor(0f, 0f, 0f, 1f);
        GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT);
        if (program != 0) {
            GLES20.glUseProgram(program);
            int position = GLES20.glGetAttribLocation(program, "aPosition");
            int texCoord = GLES20.glGetAttribLocation(program, "aTexCoord");
            GLES20.glEnableVertexAttribArray(position);
            GLES20.glVertexAttribPointer(position, 2, GLES20.GL_FLOAT, false, 0, vertexBuffer);
            GLES20.glEnableVertexAttribArray(texCoord);
            GLES20.glVertexAttribPointer(texCoord, 2, GLES20.GL_FLOAT, false, 0, texCoordBuffer);
            GLES20.glUniformMatrix4fv(GLES20.glGetUniformLocation(program, "uTexMatrix"), 1, false, texMatrix, 0);
            GLES20.glActiveTexture(GLES20.GL_TEXTURE0);
            GLES20.glBindTexture(GLES11Ext.GL_TEXTURE_EXTERNAL_OES, textureId);
            GLES20.glUniform1i(GLES20.glGetUniformLocation(program, "sTexture"), 0);
            GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, 4);
            GLES20.glDisableVertexAttribArray(position);
            GLES20.glDisableVertexAttribArray(texCoord);
        }
        // Set after the first successful updateTexImage, whether or not the draw ran, so the
        // callback fires once per surface or init.
        if (!frameRendered) {
            frameRendered = true;
            if (callback != null) {
                callback.onFrameRendered();
            }
        }
    }

    /**
     * Reads the frame on screen, turns it from the display to the picture's orientation and cuts
     * off the frame masks.
     *
     * @param orientation       the picture's rotation for the device's position
     * @param clip              the parts hidden by the frame masks, or null for none
     * @param sensorOrientation the camera sensor's orientation
     * @return null when there is no frame to read
     */
    public Bitmap captureFrame(int orientation, Clip clip, int sensorOrientation) {
        // Before setViewSize there is no size to read back.
        if (viewWidth <= 0 || viewHeight <= 0) {
            return null;
        }
        // Four bytes per RGBA pixel: 1080 x 1920 gives 8,294,400 bytes. This reads the framebuffer
        // that is bound when it is called.
        ByteBuffer pixels = ByteBuffer.allocateDirect(viewWidth * viewHeight * 4).order(ByteOrder.nativeOrder());
        GLES20.glReadPixels(0, 0, viewWidth, viewHeight, GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, pixels);
        pixels.rewind();
        Bitmap frame = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
        // GL_RGBA bytes match ARGB_8888's byte layout in memory, so they copy across unchanged.
        frame.copyPixelsFromBuffer(pixels);

        // GL rows start at the bottom; the display already shows the frame turned by the sensor's
        // orientation, so only the rest of the picture's rotation is left.
        Matrix matrix = new Matrix();
        matrix.postScale(1f, -1f);
        // Example: orientation 90 and sensor 270 give (90 - 270 + 360) % 360 = 180. The + 360
        // keeps the result non-negative for inputs from 0 to 359.
        matrix.postRotate((orientation - sensorOrientation + 360) % 360);
        int top = 0;
        int height = viewHeight;
        if (clip != null && clip.isClipped()) {
            // The clip values are fractions of the view height. With viewHeight 2000, top clip 0.1
            // and ratio 0.75, top is 200 and height is 1500.
            top = (int) (viewHeight * clip.getTopClip());
            // At least one row, so createBitmap never gets a zero height.
            height = Math.max(1, (int) (viewHeight * clip.getRatio()));
        }
        // Flipped rows: the top of the screen is the last row of the GL buffer.
        int y = Math.max(0, viewHeight - top - height);
        // The min keeps y plus the height inside the buffer.
        Bitmap result = Bitmap.createBitmap(frame, 0, y, viewWidth, Math.min(height, viewHeight - y), matrix, true);
        // createBitmap can hand back its source. Recycling the source then would recycle the
        // result.
        if (result != frame) {
            frame.recycle();
        }
        return result;
    }

    /**
     * The effect fields are volatile because they are set off the GL thread and read on it.
     */
    public Effect getEffect() {
        return effect;
    }

    public void setEffect(Effect effect) {
        this.effect = effect;
    }

    public EffectGroup getEffectGroup() {
        return effectGroup;
    }

    public void setEffectGroup(EffectGroup effectGroup) {
        this.effectGroup = effectGroup;
    }

    /**
     * Live preview of the effect (a setting of the camera).
     */
    public void setEffectEnabled(boolean enabled) {
        effectEnabled = enabled;
    }

    public void setCallback(FrameCallback callback) {
        this.callback = callback;
    }

    private void updateTexCoords() {
        vertexBuffer = asBuffer(VERTICES);
        // The texture coordinates of the four corners, turned by the output rotation; the front
        // camera's are mirrored like a mirror image.
        float[] coords = {0f, 0f, 1f, 0f, 0f, 1f, 1f, 1f};
        // Normalised first, so -90 becomes 270, which is 3 turns. Angles that are not a multiple
        // of 90 round down: 100 is 1 turn.
        int turns = ((orientation % 360) + 360) % 360 / 90;
        for (int t = 0; t < turns; t++) {
            // Each turn maps (x, y) to (y, 1 - x), a quarter turn about the centre. For example,
            // (0, 0) becomes (0, 1).
            for (int i = 0; i < coords.length; i += 2) {
                float x = coords[i];
                coords[i] = coords[i + 1];
                coords[i + 1] = 1f - x;
            }
        }
        // Mirroring comes after the turns and flips x in texture space.
        if (frontCamera) {
            for (int i = 0; i < coords.length; i += 2) {
                coords[i] = 1f - coords[i];
            }
        }
        texCoordBuffer = asBuffer(coords);
    }

    private static FloatBuffer asBuffer(float[] values) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(values.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        // Rewound so GL reads from the first value.
        buffer.put(values).position(0);
        return buffer;
    }

    private static int buildProgram() {
        int vertex = loadShader(GLES20.GL_VERTEX_SHADER, VERTEX_SHADER);
        int fragment = loadShader(GLES20.GL_FRAGMENT_SHADER, FRAGMENT_SHADER);
        if (vertex == 0 || fragment == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertex);
        GLES20.glAttachShader(program, fragment);
        GLES20.glLinkProgram(program);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] == 0) {
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }

    /**
     * Called on the GL thread, from renderFrame.
     */
    public interface FrameCallback {
        void onFrameRendered();
    }
}
