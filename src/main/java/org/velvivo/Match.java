/*
 * Holds one native object through a long handle and forwards calls to the native library. The
 * constructor creates the handle, setTempl loads input from a file path or byte buffer, and match
 * runs on a second input and returns a Result built by native code. close and finalize release the
 * handle.
 */
package org.velvivo;

import android.content.Context;

public class Match {
    /**
     * Zero means no native object. Every instance method checks this before passing the handle to
     * native code.
     */
    private long handle = 0;

    @Override
    protected void finalize() throws Throwable {
        super.finalize();
        close();
    }

    public void close() {
        // The zero check and the reset below make close safe to repeat, so an explicit close
        // followed by finalize releases the native object once.
        if (this.handle != 0) {
            nRelease(handle);
            handle = 0;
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
        handle = nCreateMatch();
    }

    public boolean setTempl(String filepath)
            throws Exception {
        // This throws after close has run, because close sets the handle back to zero.
        if (0 == handle)
            throw new Exception("未初始化!");
        return nSetTempl(handle, filepath);
    }

    public boolean setTempl(byte[] img, long len)
            throws Exception {
        if (0 == handle)
            throw new Exception("未初始化!");
        return nSetTempl(handle, img, len);
    }

    public Result match(byte[] img, long len)
            throws Exception {
        if (0 == handle)
            throw new Exception("未初始化!");
        return nMatch(handle, img, len);
    }

    public Result match(final String src) throws Exception {
        if (0 == handle)
            throw new Exception("未初始化!");
        return nMatch(handle, src);
    }

    private static native long nCreateMatch();

    private static native void nRelease(long handle);

    private static native boolean nSetTempl(long handle, String filepath);

    private static native boolean nSetTempl(long handle, byte[] img, long len);

    private static native Result nMatch(long handle, byte[] img, long len);

    private static native Result nMatch(long handle,
                                        final String filepath);

    private static native void nInitContext(Context context);

    private static native void nCrop(String src, String dst, int top, int left,
                                     int w, int h);

    static {
        try {
            // The static block loads the library when the class is loaded, before any native
            // method can be called.
            System.loadLibrary("jepg");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
