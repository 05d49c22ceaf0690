/*
 * Stand-in for the maker's native effect renderer libPGHelixEngine
 * (us.renbenix.pghelixengine.PGHelixEngine). It renders no effect: it decodes the input picture,
 * cuts the rectangle the app sets, turns/mirrors it by the app's 4x4 transform (letterboxing with
 * the clear colour where the transform leaves room), scales it to the adjust size and writes the
 * result into a Bitmap or a JPEG file. Effect, LUT, blend, skin, vignette, watermark and texture
 * settings are accepted and ignored.
 *
 * The pixel work is done here on ARGB ints. Decoding and encoding JPEG/PNG go through the JDK's
 * javax.imageio, and Bitmaps through android.graphics.Bitmap getPixels/setPixels (no NDK
 * jnigraphics on a JVM host).
 */
#include <jni.h>
#include <math.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

typedef struct {
    int w, h;
    jint *px;
} Image;

typedef struct {
    Image in, out;
    float cut[4]; /* offsetX, offsetY, cutWidth, cutHeight, all normalised */
    float m[16];  /* column-major transform of the input quad */
    int adjW, adjH;
    jint clear;
} Engine;

#define ENGINE(h) ((Engine *) (intptr_t) (h))
#define FN(name) Java_us_renbenix_pghelixengine_PGHelixEngine_##name

static void image_free(Image *img) {
    free(img->px);
    img->px = NULL;
    img->w = img->h = 0;
}

static void identity(float *m) {
    memset(m, 0, 16 * sizeof(float));
    m[0] = m[5] = m[10] = m[15] = 1.f;
}

static jlong engine_new(void) {
    Engine *e = calloc(1, sizeof(Engine));
    if (e == NULL) {
        return 0;
    }
    e->cut[2] = e->cut[3] = 1.f;
    identity(e->m);
    e->clear = (jint) 0xff000000;
    return (jlong) (intptr_t) e;
}

static int failed(JNIEnv *env) {
    if ((*env)->ExceptionCheck(env)) {
        (*env)->ExceptionClear(env);
        return 1;
    }
    return 0;
}

/* Copies a java.awt.image.BufferedImage into img, keeping every sample-th pixel. */
static jboolean from_buffered_image(JNIEnv *env, jobject bi, int sample, Image *img) {
    if (bi == NULL) {
        return JNI_FALSE;
    }
    jclass cls = (*env)->GetObjectClass(env, bi);
    int w = (*env)->CallIntMethod(env, bi, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    int h = (*env)->CallIntMethod(env, bi, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    jintArray rgb = (jintArray) (*env)->CallObjectMethod(env, bi,
            (*env)->GetMethodID(env, cls, "getRGB", "(IIII[III)[I"), 0, 0, w, h, NULL, 0, w);
    if (failed(env) || rgb == NULL || w <= 0 || h <= 0) {
        return JNI_FALSE;
    }
    if (sample < 1) {
        sample = 1;
    }
    int ow = (w + sample - 1) / sample, oh = (h + sample - 1) / sample;
    jint *src = (*env)->GetIntArrayElements(env, rgb, NULL);
    jint *dst = malloc((size_t) ow * oh * sizeof(jint));
    if (dst == NULL) {
        (*env)->ReleaseIntArrayElements(env, rgb, src, JNI_ABORT);
        return JNI_FALSE;
    }
    for (int y = 0; y < oh; y++) {
        for (int x = 0; x < ow; x++) {
            dst[y * ow + x] = src[(y * sample) * w + x * sample];
        }
    }
    (*env)->ReleaseIntArrayElements(env, rgb, src, JNI_ABORT);
    image_free(img);
    img->w = ow;
    img->h = oh;
    img->px = dst;
    return JNI_TRUE;
}

static jboolean read_file(JNIEnv *env, jstring path, int sample, Image *img) {
    if (path == NULL) {
        return JNI_FALSE;
    }
    jclass fileCls = (*env)->FindClass(env, "java/io/File");
    jobject file = (*env)->NewObject(env, fileCls,
            (*env)->GetMethodID(env, fileCls, "<init>", "(Ljava/lang/String;)V"), path);
    jclass io = (*env)->FindClass(env, "javax/imageio/ImageIO");
    jobject bi = (*env)->CallStaticObjectMethod(env, io,
            (*env)->GetStaticMethodID(env, io, "read", "(Ljava/io/File;)Ljava/awt/image/BufferedImage;"), file);
    if (failed(env)) {
        return JNI_FALSE;
    }
    return from_buffered_image(env, bi, sample, img);
}

static jboolean read_buffer(JNIEnv *env, jbyteArray buf, int sample, Image *img) {
    if (buf == NULL) {
        return JNI_FALSE;
    }
    jclass bisCls = (*env)->FindClass(env, "java/io/ByteArrayInputStream");
    jobject in = (*env)->NewObject(env, bisCls, (*env)->GetMethodID(env, bisCls, "<init>", "([B)V"), buf);
    jclass io = (*env)->FindClass(env, "javax/imageio/ImageIO");
    jobject bi = (*env)->CallStaticObjectMethod(env, io,
            (*env)->GetStaticMethodID(env, io, "read", "(Ljava/io/InputStream;)Ljava/awt/image/BufferedImage;"), in);
    if (failed(env)) {
        return JNI_FALSE;
    }
    return from_buffered_image(env, bi, sample, img);
}

/* Writes img to path as a JPEG (quality 0..100). */
static jboolean write_file(JNIEnv *env, const Image *img, jstring path, int quality) {
    if (img->px == NULL || path == NULL) {
        return JNI_FALSE;
    }
    const char *cpath = (*env)->GetStringUTFChars(env, path, NULL);
    remove(cpath);
    (*env)->ReleaseStringUTFChars(env, path, cpath);

    jclass biCls = (*env)->FindClass(env, "java/awt/image/BufferedImage");
    jobject bi = (*env)->NewObject(env, biCls, (*env)->GetMethodID(env, biCls, "<init>", "(III)V"),
            img->w, img->h, 1 /* TYPE_INT_RGB */);
    if (failed(env)) {
        return JNI_FALSE;
    }
    jintArray rgb = (*env)->NewIntArray(env, img->w * img->h);
    (*env)->SetIntArrayRegion(env, rgb, 0, img->w * img->h, img->px);
    (*env)->CallVoidMethod(env, bi, (*env)->GetMethodID(env, biCls, "setRGB", "(IIII[III)V"),
            0, 0, img->w, img->h, rgb, 0, img->w);

    jclass fileCls = (*env)->FindClass(env, "java/io/File");
    jobject file = (*env)->NewObject(env, fileCls,
            (*env)->GetMethodID(env, fileCls, "<init>", "(Ljava/lang/String;)V"), path);
    jclass io = (*env)->FindClass(env, "javax/imageio/ImageIO");
    jstring name = (*env)->NewStringUTF(env, "jpeg");
    jobject writers = (*env)->CallStaticObjectMethod(env, io, (*env)->GetStaticMethodID(env, io,
            "getImageWritersByFormatName", "(Ljava/lang/String;)Ljava/util/Iterator;"), name);
    jclass itCls = (*env)->FindClass(env, "java/util/Iterator");
    if (failed(env) || !(*env)->CallBooleanMethod(env, writers, (*env)->GetMethodID(env, itCls, "hasNext", "()Z"))) {
        return JNI_FALSE;
    }
    jobject writer = (*env)->CallObjectMethod(env, writers, (*env)->GetMethodID(env, itCls, "next", "()Ljava/lang/Object;"));
    jclass wCls = (*env)->FindClass(env, "javax/imageio/ImageWriter");
    jobject param = (*env)->CallObjectMethod(env, writer,
            (*env)->GetMethodID(env, wCls, "getDefaultWriteParam", "()Ljavax/imageio/ImageWriteParam;"));
    jclass pCls = (*env)->FindClass(env, "javax/imageio/ImageWriteParam");
    (*env)->CallVoidMethod(env, param, (*env)->GetMethodID(env, pCls, "setCompressionMode", "(I)V"),
            2 /* MODE_EXPLICIT */);
    float q = quality < 0 ? 0.f : quality > 100 ? 1.f : quality / 100.f;
    (*env)->CallVoidMethod(env, param, (*env)->GetMethodID(env, pCls, "setCompressionQuality", "(F)V"), q);
    jobject out = (*env)->CallStaticObjectMethod(env, io, (*env)->GetStaticMethodID(env, io,
            "createImageOutputStream", "(Ljava/lang/Object;)Ljavax/imageio/stream/ImageOutputStream;"), file);
    if (failed(env) || out == NULL) {
        return JNI_FALSE;
    }
    (*env)->CallVoidMethod(env, writer, (*env)->GetMethodID(env, wCls, "setOutput", "(Ljava/lang/Object;)V"), out);
    jclass iioCls = (*env)->FindClass(env, "javax/imageio/IIOImage");
    jobject iio = (*env)->NewObject(env, iioCls, (*env)->GetMethodID(env, iioCls, "<init>",
            "(Ljava/awt/image/RenderedImage;Ljava/util/List;Ljavax/imageio/metadata/IIOMetadata;)V"), bi, NULL, NULL);
    (*env)->CallVoidMethod(env, writer, (*env)->GetMethodID(env, wCls, "write",
            "(Ljavax/imageio/metadata/IIOMetadata;Ljavax/imageio/IIOImage;Ljavax/imageio/ImageWriteParam;)V"),
            NULL, iio, param);
    int ok = !failed(env);
    jclass osCls = (*env)->FindClass(env, "javax/imageio/stream/ImageOutputStream");
    (*env)->CallVoidMethod(env, out, (*env)->GetMethodID(env, osCls, "close", "()V"));
    ok = !failed(env) && ok;
    (*env)->CallVoidMethod(env, writer, (*env)->GetMethodID(env, wCls, "dispose", "()V"));
    failed(env);
    return ok ? JNI_TRUE : JNI_FALSE;
}

static jboolean read_bitmap(JNIEnv *env, jobject bitmap, Image *img) {
    if (bitmap == NULL) {
        return JNI_FALSE;
    }
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    int w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    int h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    if (failed(env) || w <= 0 || h <= 0) {
        return JNI_FALSE;
    }
    jintArray arr = (*env)->NewIntArray(env, w * h);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getPixels", "([IIIIIII)V"),
            arr, 0, w, 0, 0, w, h);
    if (failed(env)) {
        return JNI_FALSE;
    }
    jint *px = malloc((size_t) w * h * sizeof(jint));
    if (px == NULL) {
        return JNI_FALSE;
    }
    (*env)->GetIntArrayRegion(env, arr, 0, w * h, px);
    image_free(img);
    img->w = w;
    img->h = h;
    img->px = px;
    return JNI_TRUE;
}

/* Scales img (nearest pixel) into the bitmap, whose size is the target size. */
static jboolean write_bitmap(JNIEnv *env, const Image *img, jobject bitmap) {
    if (bitmap == NULL || img->px == NULL) {
        return JNI_FALSE;
    }
    jclass cls = (*env)->GetObjectClass(env, bitmap);
    int w = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getWidth", "()I"));
    int h = (*env)->CallIntMethod(env, bitmap, (*env)->GetMethodID(env, cls, "getHeight", "()I"));
    if (failed(env) || w <= 0 || h <= 0) {
        return JNI_FALSE;
    }
    jint *px = malloc((size_t) w * h * sizeof(jint));
    if (px == NULL) {
        return JNI_FALSE;
    }
    for (int y = 0; y < h; y++) {
        int sy = (int) ((long long) y * img->h / h);
        for (int x = 0; x < w; x++) {
            px[y * w + x] = img->px[sy * img->w + (int) ((long long) x * img->w / w)];
        }
    }
    jintArray arr = (*env)->NewIntArray(env, w * h);
    (*env)->SetIntArrayRegion(env, arr, 0, w * h, px);
    free(px);
    (*env)->CallVoidMethod(env, bitmap, (*env)->GetMethodID(env, cls, "setPixels", "([IIIIIII)V"),
            arr, 0, w, 0, 0, w, h);
    return failed(env) ? JNI_FALSE : JNI_TRUE;
}

/*
 * out = scale(transform(cut(in))). Image x/y run right/down and map to -1..1 on both the input
 * quad and the output, so a +90 degree turn about z turns the picture clockwise.
 */
static jboolean run(Engine *e) {
    if (e->in.px == NULL) {
        return JNI_FALSE;
    }
    const float *m = e->m;
    float x0 = e->cut[0] * e->in.w, y0 = e->cut[1] * e->in.h;
    float cw = e->cut[2] * e->in.w, ch = e->cut[3] * e->in.h;
    if (cw < 1.f || ch < 1.f) {
        return JNI_FALSE;
    }
    int turned = fabsf(m[0]) < fabsf(m[4]);
    int ow = e->adjW > 0 ? e->adjW : (int) lroundf(turned ? ch : cw);
    int oh = e->adjH > 0 ? e->adjH : (int) lroundf(turned ? cw : ch);
    jint *px = malloc((size_t) ow * oh * sizeof(jint));
    if (px == NULL) {
        return JNI_FALSE;
    }
    for (int y = 0; y < oh; y++) {
        float qy = 2.f * (y + .5f) / oh - 1.f;
        for (int x = 0; x < ow; x++) {
            float qx = 2.f * (x + .5f) / ow - 1.f;
            /* solve q = (M p).xy / (M p).w for the point p = (px, py, 0, 1) of the input quad */
            float a = m[0] - qx * m[3], b = m[4] - qx * m[7], c = qx * m[15] - m[12];
            float d = m[1] - qy * m[3], f = m[5] - qy * m[7], g = qy * m[15] - m[13];
            float det = a * f - b * d;
            jint color = e->clear;
            if (fabsf(det) > 1e-9f) {
                float sx = (c * f - b * g) / det, sy = (a * g - c * d) / det;
                if (sx >= -1.f && sx <= 1.f && sy >= -1.f && sy <= 1.f) {
                    int ix = (int) (x0 + (sx + 1.f) * .5f * cw);
                    int iy = (int) (y0 + (sy + 1.f) * .5f * ch);
                    if (ix >= e->in.w) ix = e->in.w - 1;
                    if (iy >= e->in.h) iy = e->in.h - 1;
                    if (ix < 0) ix = 0;
                    if (iy < 0) iy = 0;
                    color = e->in.px[iy * e->in.w + ix];
                }
            }
            px[y * ow + x] = color;
        }
    }
    image_free(&e->out);
    e->out.w = ow;
    e->out.h = oh;
    e->out.px = px;
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL FN(NewPGSkinPrettifyEngine)(JNIEnv *env, jclass cls, jboolean gpu, jstring cachePath) {
    return engine_new();
}

JNIEXPORT void JNICALL FN(DestroyPGHelixEngine)(JNIEnv *env, jclass cls, jlong h) {
    Engine *e = ENGINE(h);
    if (e != NULL) {
        image_free(&e->in);
        image_free(&e->out);
        free(e);
    }
}

JNIEXPORT jboolean JNICALL FN(RunPGHelixEngine)(JNIEnv *env, jclass cls, jlong h) {
    return h ? run(ENGINE(h)) : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(SetInputImageByJpegPath)(JNIEnv *env, jclass cls, jlong h, jstring path, jint sample) {
    return h ? read_file(env, path, sample, &ENGINE(h)->in) : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(SetInputImageByJpegBuffer)(JNIEnv *env, jclass cls, jlong h, jbyteArray buf, jint sample) {
    return h ? read_buffer(env, buf, sample, &ENGINE(h)->in) : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(SetInputImageByPngPath)(JNIEnv *env, jclass cls, jlong h, jstring path) {
    return h ? read_file(env, path, 1, &ENGINE(h)->in) : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(SetInputImageByBitmap)(JNIEnv *env, jclass cls, jlong h, jobject bitmap) {
    return h ? read_bitmap(env, bitmap, &ENGINE(h)->in) : JNI_FALSE;
}

/* No GL context on the host: a texture can't be read. */
JNIEXPORT jboolean JNICALL FN(SetInputImageByTexture)(JNIEnv *env, jclass cls, jlong h, jint texture) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(GetOutputToBitmap)(JNIEnv *env, jclass cls, jlong h, jobject bitmap) {
    return h ? write_bitmap(env, &ENGINE(h)->out, bitmap) : JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(GetOutputToJpegPath)(JNIEnv *env, jclass cls, jlong h, jstring path, jint quality) {
    return h ? write_file(env, &ENGINE(h)->out, path, quality) : JNI_FALSE;
}

/* No screen on the host. */
JNIEXPORT jboolean JNICALL FN(GetOutputToScreen)(JNIEnv *env, jclass cls, jlong h, jint dirMode, jint width) {
    return JNI_FALSE;
}

JNIEXPORT jboolean JNICALL FN(SetRectForCutInput)(JNIEnv *env, jclass cls, jlong h,
        jfloat offsetX, jfloat offsetY, jfloat cutWidth, jfloat cutHeight) {
    if (!h) {
        return JNI_FALSE;
    }
    Engine *e = ENGINE(h);
    e->cut[0] = offsetX;
    e->cut[1] = offsetY;
    e->cut[2] = cutWidth;
    e->cut[3] = cutHeight;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(SetSizeForAdjustInput)(JNIEnv *env, jclass cls, jlong h, jint w, jint hh) {
    if (!h) {
        return JNI_FALSE;
    }
    ENGINE(h)->adjW = w;
    ENGINE(h)->adjH = hh;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(SetMatrixForAdjustInput)(JNIEnv *env, jclass cls, jlong h, jfloatArray matrix) {
    if (!h || matrix == NULL || (*env)->GetArrayLength(env, matrix) < 16) {
        return JNI_FALSE;
    }
    (*env)->GetFloatArrayRegion(env, matrix, 0, 16, ENGINE(h)->m);
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(SetOutputImage2Input)(JNIEnv *env, jclass cls, jlong h) {
    if (!h || ENGINE(h)->out.px == NULL) {
        return JNI_FALSE;
    }
    Engine *e = ENGINE(h);
    image_free(&e->in);
    e->in = e->out;
    e->out.px = NULL;
    e->out.w = e->out.h = 0;
    return JNI_TRUE;
}

JNIEXPORT jboolean JNICALL FN(SetClearColor)(JNIEnv *env, jclass cls, jlong h, jint r, jint g, jint b) {
    if (!h) {
        return JNI_FALSE;
    }
    ENGINE(h)->clear = (jint) (0xff000000u | ((unsigned) (r & 0xff) << 16) | ((unsigned) (g & 0xff) << 8) | (unsigned) (b & 0xff));
    return JNI_TRUE;
}

/* Effect settings: accepted, not rendered. */
JNIEXPORT jboolean JNICALL FN(SetLutImageByBitmap)(JNIEnv *env, jclass cls, jlong h, jobject lut, jint flipWidth) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetBlendImageByPath)(JNIEnv *env, jclass cls, jlong h, jstring path, jint mode) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetParamForAdjustBlendImage)(JNIEnv *env, jclass cls, jlong h, jint cropWidth, jint cropHeight,
        jfloatArray matrix, jfloat scaleWidth, jfloat scaleHeight, jfloat offsetX, jfloat offsetY) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetSharpnessStrength)(JNIEnv *env, jclass cls, jlong h, jint degree) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetSkinSoftenStrength)(JNIEnv *env, jclass cls, jlong h, jint degree) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetVignetteParam)(JNIEnv *env, jclass cls, jlong h, jint lensDegree, jint lensOffsetX,
        jint lensOffsetY, jint degree, jfloat degOffset, jfloat strength) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetWatermarkByPath)(JNIEnv *env, jclass cls, jlong h, jstring path, jint mode) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetParamForAdjustWatermark)(JNIEnv *env, jclass cls, jlong h, jfloat x, jfloat y,
        jfloat scaleX, jfloat scaleY, jfloat scale, jfloat alpha) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetLutFilterStrength)(JNIEnv *env, jclass cls, jlong h, jint degree) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetBlendFilterStrength)(JNIEnv *env, jclass cls, jlong h, jint degree) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetWatermarkStrength)(JNIEnv *env, jclass cls, jlong h, jint degree) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetPGEffect)(JNIEnv *env, jclass cls, jlong h, jstring config) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetPGEffectStrength)(JNIEnv *env, jclass cls, jlong h, jint strength) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(SetPGTexture)(JNIEnv *env, jclass cls, jlong h, jint type, jstring path) { return JNI_TRUE; }
JNIEXPORT jboolean JNICALL FN(adjustImage)(JNIEnv *env, jclass cls, jlong h, jint stage, jboolean skip, jint rotation,
        jfloat cropLeft, jfloat cropRight, jfloat cropTop, jfloat cropBottom, jboolean flipX, jboolean flipY,
        jint cutWidth, jboolean mirror) { return JNI_TRUE; }
