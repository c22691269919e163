/*
 * A stand-in for libjepg, the native matcher behind org.velvivo.Match, not the real library.
 * Plain C on libjpeg, so it builds the same on Arm and x86.
 *
 * - A handle is a malloc'd struct holding the grey template; 0 means none.
 * - JPEGs are decoded to 8-bit grey. A JPEG libjpeg cannot decode gives false / a failed
 *   Result, never exit() (a setjmp error manager catches the error).
 * - Matching is normalised cross-correlation (zero-mean, in [-1, 1]) at every position where
 *   the template fits whole. The best score goes to Result.debugNo; success is best >= 0.8.
 *   On success p1 is the top-left corner and p2 = p1 + (template width, height), the pixel just
 *   past the bottom-right corner (as OpenCV's rectangle takes it).
 *   A flat window (all one grey) scores 0, so a flat template never matches.
 * - nInitContext keeps the context it is given as a global reference.
 * - A failed setTempl clears the template, and matching with no template fails.
 * - nCrop cuts [left, left + w) x [top, top + h), clipped to the image, into a new JPEG at quality
 *   95 (grey stays grey, anything else becomes RGB); on any failure no file is left at dst.
 */
#include <jni.h>
#include <jpeglib.h>
#include <math.h>
#include <setjmp.h>
#include <stdint.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define MATCH_THRESHOLD 0.8

typedef struct {
    unsigned char *pix; /* rows of w bytes (grey) or w * 3 (RGB) */
    int w, h, comps;
} image;

typedef struct {
    image templ;
} matcher;

typedef struct {
    struct jpeg_error_mgr pub;
    jmp_buf jump;
} error_mgr;

static void on_error(j_common_ptr cinfo) {
    longjmp(((error_mgr *) cinfo->err)->jump, 1);
}

static void no_message(j_common_ptr cinfo) {
    (void) cinfo;
}

static void image_free(image *img) {
    free(img->pix);
    memset(img, 0, sizeof(*img));
}

/* Decodes a JPEG held in memory; grey != 0 asks for one channel. Returns 1 on success. */
static int decode(const unsigned char *buf, size_t len, int grey, image *out) {
    struct jpeg_decompress_struct cinfo;
    error_mgr err;
    unsigned char *volatile pix = NULL;

    memset(out, 0, sizeof(*out));
    if (buf == NULL || len == 0)
        return 0;
    cinfo.err = jpeg_std_error(&err.pub);
    err.pub.error_exit = on_error;
    err.pub.output_message = no_message;
    if (setjmp(err.jump)) {
        jpeg_destroy_decompress(&cinfo);
        free(pix);
        return 0;
    }
    jpeg_create_decompress(&cinfo);
    jpeg_mem_src(&cinfo, (unsigned char *) buf, (unsigned long) len);
    jpeg_read_header(&cinfo, TRUE);
    cinfo.out_color_space =
            (grey || cinfo.jpeg_color_space == JCS_GRAYSCALE) ? JCS_GRAYSCALE : JCS_RGB;
    jpeg_start_decompress(&cinfo);
    {
        size_t stride = (size_t) cinfo.output_width * cinfo.output_components;
        pix = malloc(stride * cinfo.output_height);
        if (pix == NULL)
            longjmp(err.jump, 1);
        while (cinfo.output_scanline < cinfo.output_height) {
            JSAMPROW row = pix + stride * cinfo.output_scanline;
            jpeg_read_scanlines(&cinfo, &row, 1);
        }
    }
    jpeg_finish_decompress(&cinfo);
    out->pix = pix;
    out->w = (int) cinfo.output_width;
    out->h = (int) cinfo.output_height;
    out->comps = cinfo.output_components;
    jpeg_destroy_decompress(&cinfo);
    return 1;
}

static int read_file(const char *path, unsigned char **buf, size_t *len) {
    FILE *f = fopen(path, "rb");
    long size;
    *buf = NULL;
    *len = 0;
    if (f == NULL)
        return 0;
    if (fseek(f, 0, SEEK_END) != 0 || (size = ftell(f)) <= 0 || fseek(f, 0, SEEK_SET) != 0
        || (*buf = malloc((size_t) size)) == NULL) {
        fclose(f);
        return 0;
    }
    *len = fread(*buf, 1, (size_t) size, f);
    fclose(f);
    return *len > 0;
}

static int decode_file(JNIEnv *env, jstring path, int grey, image *out) {
    const char *cpath;
    unsigned char *buf;
    size_t len;
    int ok = 0;
    memset(out, 0, sizeof(*out));
    if (path == NULL || (cpath = (*env)->GetStringUTFChars(env, path, NULL)) == NULL)
        return 0;
    if (read_file(cpath, &buf, &len))
        ok = decode(buf, len, grey, out);
    free(buf);
    (*env)->ReleaseStringUTFChars(env, path, cpath);
    return ok;
}

static int decode_bytes(JNIEnv *env, jbyteArray arr, jlong len, image *out) {
    jbyte *bytes;
    jsize n;
    int ok;
    memset(out, 0, sizeof(*out));
    if (arr == NULL)
        return 0;
    n = (*env)->GetArrayLength(env, arr);
    if (len > n)
        len = n;
    if (len <= 0 || (bytes = (*env)->GetByteArrayElements(env, arr, NULL)) == NULL)
        return 0;
    ok = decode((const unsigned char *) bytes, (size_t) len, 1, out);
    (*env)->ReleaseByteArrayElements(env, arr, bytes, JNI_ABORT);
    return ok;
}

/* Finds the template's best position in img; returns the best score (-2 if it cannot fit). */
static double best_ncc(const image *img, const image *t, int *bx, int *by) {
    const int W = img->w, H = img->h, tw = t->w, th = t->h;
    const double n = (double) tw * th;
    const size_t iw = (size_t) W + 1;
    double tmean = 0, tvar = 0, best = -2;
    double *tz;
    int64_t *s1, *s2;
    int x, y, i, j;

    *bx = *by = 0;
    if (tw <= 0 || th <= 0 || tw > W || th > H)
        return -2;
    tz = malloc(sizeof(double) * (size_t) tw * th);
    s1 = calloc(iw * ((size_t) H + 1), sizeof(int64_t));
    s2 = calloc(iw * ((size_t) H + 1), sizeof(int64_t));
    if (tz == NULL || s1 == NULL || s2 == NULL)
        goto done;

    /* Zero-mean template and its sum of squares. */
    for (i = 0; i < tw * th; i++)
        tmean += t->pix[i];
    tmean /= n;
    for (i = 0; i < tw * th; i++) {
        tz[i] = t->pix[i] - tmean;
        tvar += tz[i] * tz[i];
    }
    best = 0;
    if (tvar < 0.5) /* flat template: every window scores 0 */
        goto done;
    /* Integral images of the pixels and their squares: window sums in O(1). */
    for (y = 0; y < H; y++) {
        int64_t r1 = 0, r2 = 0;
        for (x = 0; x < W; x++) {
            int v = img->pix[(size_t) y * W + x];
            r1 += v;
            r2 += v * v;
            s1[(y + 1) * iw + x + 1] = s1[y * iw + x + 1] + r1;
            s2[(y + 1) * iw + x + 1] = s2[y * iw + x + 1] + r2;
        }
    }
    for (y = 0; y + th <= H; y++) {
        for (x = 0; x + tw <= W; x++) {
            size_t a = y * iw + x, b = a + tw, c = (y + th) * iw + x, d = c + tw;
            double sum = (double) (s1[d] - s1[b] - s1[c] + s1[a]);
            double sq = (double) (s2[d] - s2[b] - s2[c] + s2[a]);
            /* Pixels are integers, so a window that is not flat has var >= (n - 1) / n. */
            double var = sq - sum * sum / n, dot = 0, score;
            if (var < 0.5)
                continue;
            for (j = 0; j < th; j++) {
                const unsigned char *row = img->pix + (size_t) (y + j) * W + x;
                const double *trow = tz + (size_t) j * tw;
                for (i = 0; i < tw; i++)
                    dot += row[i] * trow[i];
            }
            score = dot / sqrt(var * tvar);
            if (score > best) {
                best = score;
                *bx = x;
                *by = y;
            }
        }
    }
done:
    free(tz);
    free(s1);
    free(s2);
    return best;
}

static int set_int(JNIEnv *env, jobject obj, const char *name, jint v) {
    jclass cls = (*env)->GetObjectClass(env, obj);
    jfieldID f = (*env)->GetFieldID(env, cls, name, "I");
    if (f == NULL)
        return 0;
    (*env)->SetIntField(env, obj, f, v);
    return 1;
}

/* Sets Result.<name>, the org.velvivo.Point that Result makes, to (x, y). */
static int set_point(JNIEnv *env, jclass rcls, jobject res, const char *name, int x, int y) {
    jfieldID f = (*env)->GetFieldID(env, rcls, name, "Lorg/velvivo/Point;");
    jobject p;
    if (f == NULL || (p = (*env)->GetObjectField(env, res, f)) == NULL)
        return 0;
    return set_int(env, p, "x", x) && set_int(env, p, "y", y);
}

/*
 * Builds the Result. FindClass runs inside a native method of Match, so it uses the loader that
 * loaded Match (Robolectric's sandbox loader in tests); nothing is cached across calls.
 */
static jobject make_result(JNIEnv *env, int success, int x1, int y1, int x2, int y2,
                           double score) {
    jclass rcls = (*env)->FindClass(env, "org/velvivo/Result");
    jmethodID ctor;
    jfieldID fs, fd;
    jobject res;
    if (rcls == NULL || (ctor = (*env)->GetMethodID(env, rcls, "<init>", "()V")) == NULL
        || (fs = (*env)->GetFieldID(env, rcls, "success", "Z")) == NULL
        || (fd = (*env)->GetFieldID(env, rcls, "debugNo", "D")) == NULL
        || (res = (*env)->NewObject(env, rcls, ctor)) == NULL)
        return NULL;
    (*env)->SetBooleanField(env, res, fs, success ? JNI_TRUE : JNI_FALSE);
    (*env)->SetDoubleField(env, res, fd, score);
    if (success && !(set_point(env, rcls, res, "p1", x1, y1)
                     && set_point(env, rcls, res, "p2", x2, y2)))
        return NULL;
    return res;
}

/* Matches the handle's template in img (which it frees) and returns the Result. */
static jobject match_image(JNIEnv *env, jlong handle, image *img, int decoded) {
    matcher *m = (matcher *) (intptr_t) handle;
    double score = 0;
    int x = 0, y = 0, ok = 0;
    if (m != NULL && m->templ.pix != NULL && decoded) {
        score = best_ncc(img, &m->templ, &x, &y);
        if (score < -1)
            score = 0;
        ok = score >= MATCH_THRESHOLD;
    }
    image_free(img);
    return make_result(env, ok, x, y, x + (ok ? m->templ.w : 0), y + (ok ? m->templ.h : 0),
                       score);
}

static jboolean keep_templ(jlong handle, image *img, int decoded) {
    matcher *m = (matcher *) (intptr_t) handle;
    if (m == NULL) {
        image_free(img);
        return JNI_FALSE;
    }
    image_free(&m->templ);
    if (!decoded)
        return JNI_FALSE;
    m->templ = *img;
    return JNI_TRUE;
}

JNIEXPORT jlong JNICALL Java_org_velvivo_Match_nCreateMatch(JNIEnv *env, jclass cls) {
    (void) env;
    (void) cls;
    return (jlong) (intptr_t) calloc(1, sizeof(matcher));
}

JNIEXPORT void JNICALL Java_org_velvivo_Match_nRelease(JNIEnv *env, jclass cls, jlong handle) {
    matcher *m = (matcher *) (intptr_t) handle;
    (void) env;
    (void) cls;
    if (m != NULL) {
        image_free(&m->templ);
        free(m);
    }
}

JNIEXPORT jboolean JNICALL Java_org_velvivo_Match_nSetTempl__JLjava_lang_String_2(
        JNIEnv *env, jclass cls, jlong handle, jstring path) {
    image img;
    int ok = decode_file(env, path, 1, &img);
    (void) cls;
    return keep_templ(handle, &img, ok);
}

JNIEXPORT jboolean JNICALL Java_org_velvivo_Match_nSetTempl__J_3BJ(
        JNIEnv *env, jclass cls, jlong handle, jbyteArray arr, jlong len) {
    image img;
    int ok = decode_bytes(env, arr, len, &img);
    (void) cls;
    return keep_templ(handle, &img, ok);
}

JNIEXPORT jobject JNICALL Java_org_velvivo_Match_nMatch__J_3BJ(
        JNIEnv *env, jclass cls, jlong handle, jbyteArray arr, jlong len) {
    image img;
    int ok = decode_bytes(env, arr, len, &img);
    (void) cls;
    return match_image(env, handle, &img, ok);
}

JNIEXPORT jobject JNICALL Java_org_velvivo_Match_nMatch__JLjava_lang_String_2(
        JNIEnv *env, jclass cls, jlong handle, jstring path) {
    image img;
    int ok = decode_file(env, path, 1, &img);
    (void) cls;
    return match_image(env, handle, &img, ok);
}

/* The context given last, held as a global reference (the matching itself does not use it). */
static jobject app_context;

JNIEXPORT void JNICALL Java_org_velvivo_Match_nInitContext(JNIEnv *env, jclass cls,
                                                          jobject context) {
    (void) cls;
    if (app_context != NULL)
        (*env)->DeleteGlobalRef(env, app_context);
    app_context = context != NULL ? (*env)->NewGlobalRef(env, context) : NULL;
}

static int encode_file(const char *path, const image *img) {
    struct jpeg_compress_struct cinfo;
    error_mgr err;
    FILE *volatile f = fopen(path, "wb");
    size_t stride = (size_t) img->w * img->comps;
    if (f == NULL)
        return 0;
    cinfo.err = jpeg_std_error(&err.pub);
    err.pub.error_exit = on_error;
    err.pub.output_message = no_message;
    if (setjmp(err.jump)) {
        jpeg_destroy_compress(&cinfo);
        fclose(f);
        remove(path);
        return 0;
    }
    jpeg_create_compress(&cinfo);
    jpeg_stdio_dest(&cinfo, f);
    cinfo.image_width = (JDIMENSION) img->w;
    cinfo.image_height = (JDIMENSION) img->h;
    cinfo.input_components = img->comps;
    cinfo.in_color_space = img->comps == 1 ? JCS_GRAYSCALE : JCS_RGB;
    jpeg_set_defaults(&cinfo);
    jpeg_set_quality(&cinfo, 95, TRUE);
    jpeg_start_compress(&cinfo, TRUE);
    while (cinfo.next_scanline < cinfo.image_height) {
        JSAMPROW row = img->pix + stride * cinfo.next_scanline;
        jpeg_write_scanlines(&cinfo, &row, 1);
    }
    jpeg_finish_compress(&cinfo);
    jpeg_destroy_compress(&cinfo);
    if (fclose(f) != 0) {
        remove(path);
        return 0;
    }
    return 1;
}

JNIEXPORT void JNICALL Java_org_velvivo_Match_nCrop(JNIEnv *env, jclass cls, jstring src,
                                                   jstring dst, jint top, jint left, jint w,
                                                   jint h) {
    image img, out;
    const char *cdst;
    int x0, y0, x1, y1, y;
    (void) cls;
    if (dst == NULL || !decode_file(env, src, 0, &img))
        return;
    x0 = left < 0 ? 0 : left;
    y0 = top < 0 ? 0 : top;
    x1 = (int64_t) left + w > img.w ? img.w : left + w;
    y1 = (int64_t) top + h > img.h ? img.h : top + h;
    if (x1 > x0 && y1 > y0) {
        size_t stride = (size_t) img.w * img.comps;
        out.w = x1 - x0;
        out.h = y1 - y0;
        out.comps = img.comps;
        out.pix = malloc((size_t) out.w * out.comps * out.h);
        if (out.pix != NULL) {
            for (y = 0; y < out.h; y++)
                memcpy(out.pix + (size_t) y * out.w * out.comps,
                       img.pix + stride * (y0 + y) + (size_t) x0 * img.comps,
                       (size_t) out.w * out.comps);
            if ((cdst = (*env)->GetStringUTFChars(env, dst, NULL)) != NULL) {
                encode_file(cdst, &out);
                (*env)->ReleaseStringUTFChars(env, dst, cdst);
            }
            free(out.pix);
        }
    }
    image_free(&img);
}
