package org.velvivo;

import android.content.Context;

/**
 * Wraps a native matcher reached through a long handle; a handle of 0 means none is held.
 */
public class Match {
    private long handler = 0;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        // Releases the native handle if the caller never called close.
        close();
    }

    public void close() {
        if (this.handler != 0) {
            nRelease(handler);
            // Zeroing the handle makes close idempotent, so a later finalize or a second close
            // never releases it twice.
            handler = 0;
        }
    }

    public static void initContext(Context context) {
        nInitContext(context);
    }

    public static void crop(String src, String dst, int top, int left,
                            int w, int h) {
        nCrop(src, dst, top, left, w, h);
    }

    public Match() {
        // The native library must already be loaded, which the static block does when the class is
        // first used.
        handler = nCreateMatch();
    }

    public boolean setTempl(String filepath)
            throws Exception {
        // Guards against passing a zero handle to native code once close has run.
        if (0 == handler)
            throw new Exception("未初始化!");
        return nSetTempl(handler, filepath);
    }

    public boolean setTempl(byte[] img, long len)
            throws Exception {
        if (0 == handler)
            throw new Exception("未初始化!");
        return nSetTempl(handler, img, len);
    }

    public Result match(byte[] img, long len)
            throws Exception {
        if (0 == handler)
            throw new Exception("未初始化!");
        return nMatch(handler, img, len);
    }

    public Result match(final String src) throws Exception {
        if (0 == handler)
            throw new Exception("未初始化!");
        return nMatch(handler, src);
    }

    private static native long nCreateMatch();

    private static native void nRelease(long handler);

    private static native boolean nSetTempl(long handler, String filepath);

    private static native boolean nSetTempl(long handler, byte[] img, long len);

    private static native Result nMatch(long handler, byte[] img, long len);

    private static native Result nMatch(long handler,
                                        final String filepath);

    private static native void nInitContext(Context context);

    private static native void nCrop(String src, String dst, int top, int left,
                                     int w, int h);

    static {
        try {
            // Resolves the native library, which must be present for the native methods to work.
            System.loadLibrary("jepg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
