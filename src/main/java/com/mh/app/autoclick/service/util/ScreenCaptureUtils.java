/*
 * Turns a granted MediaProjection into screen snapshots for the app. init obtains the projection
 * manager and setResCodeData builds the projection from the consent result, in that order;
 * canScreenCapture reports whether both exist. Each captureBitmap call mirrors the screen into a
 * one-image ImageReader, polls until a frame arrives, copies it to a Bitmap and tears the virtual
 * display down again. capture and captureToFile encode that Bitmap as JPEG. reentrantLock guards
 * the reader and display, so stopScreenCapture can release them and the projection between polls.
 */
package com.mh.app.autoclick.service.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PixelFormat;
import android.hardware.display.DisplayManager;
import android.hardware.display.VirtualDisplay;
import android.media.Image;
import android.media.ImageReader;
import android.media.projection.MediaProjection;
import android.media.projection.MediaProjectionManager;
import android.util.DisplayMetrics;
import android.util.Log;

import com.mh.app.autoclick.App;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

public class ScreenCaptureUtils {

    private ImageReader imageReader;
    private MediaProjectionManager manager;
    private MediaProjection projection;
    private VirtualDisplay virtualDisplay;
    /**
     * Reentrant because captureBitmap already holds it when setUpVirtualDisplay and
     * closeVirtualDisplay lock it again.
     */
    ReentrantLock reentrantLock = new ReentrantLock();
    /** Waited on between polls for a frame, which lets go of reentrantLock so a stop can run. */
    private final Condition frameWait = reentrantLock.newCondition();

    /**
     * Lazily created shared instance; the projection state lives here for every caller.
     */
    private static ScreenCaptureUtils instance;
    private ScreenCaptureUtils() {
    }

    public static ScreenCaptureUtils getInstance() {
        if (instance == null) {
            synchronized (ScreenCaptureUtils.class) {
                if (instance == null) {
                    instance = new ScreenCaptureUtils();
                }
            }
        }
        return instance;
    }

    /**
     * 初始化
     */
    public void init(Context context) {
        // Only the first context's manager is kept; later calls do nothing.
        if (manager == null){
            manager = (MediaProjectionManager) context.getSystemService(Context.MEDIA_PROJECTION_SERVICE);
        }
    }

    /**
     * 获取截图服务返回的code 与 data
     */
    public void setResCodeData(int resultCode, Intent data) {
        if (manager != null){
            // An existing projection is kept, so a second consent result is ignored until
            // stopScreenCapture clears it. Without a prior init, nothing happens at all.
            if(projection ==null){
                projection = manager.getMediaProjection(resultCode, data);
            }
            if(projection == null){
                Log.e("autoclick", "Cannot getMediaProjection!" + data.getExtras().toString());
            }else{
                Log.i("autoclick", "getMediaProjection : " + projection.toString());
            }
        }
    }

    public boolean canScreenCapture(){
        if(manager == null || projection ==null){
            return false;
        }else {
            return true;
        }
    }

    /**
     * 虚拟屏幕
     */
    private void setUpVirtualDisplay() {
        reentrantLock.lock();
        try{
            // With no projection yet, imageReader stays null, which captureBitmap turns into a
            // null capture.
            if (projection == null){
                return;
            }
            if (virtualDisplay!=null){
                return;
            }

            // Reader and virtual display take the default display's full pixel size and density,
            // so each frame is a whole-screen image; four bytes per pixel match the ARGB_8888
            // Bitmap filled later.
            DisplayMetrics dm = new DisplayMetrics();
            App.getWindowManager().getDefaultDisplay().getMetrics(dm);
            int width = dm.widthPixels;
            int height = dm.heightPixels;
            int density = dm.densityDpi;

            //the reader create a virtual sreen
            imageReader = ImageReader.newInstance(width, height, PixelFormat.RGBA_8888, 1);

            if(imageReader!=null){
                Log.d("reader", "imageReader Successful");
            }
            // Mirrors the default display into the reader's surface; with room for one image,
            // acquireLatestImage sees only the newest frame.
            virtualDisplay = projection.createVirtualDisplay("ScreenShout1",
                    width, height, density, DisplayManager.VIRTUAL_DISPLAY_FLAG_AUTO_MIRROR,
                    imageReader.getSurface(), null, null);
        }finally {
            reentrantLock.unlock();
        }
    }

    /**
     * 关闭虚拟屏幕
     */
    private void closeVirtualDisplay() {
        reentrantLock.lock();
        try{
            stopDisplay();
        }finally {
            reentrantLock.unlock();
        }
    }

    /**
     * 获取截图Bitmap
     */
    public synchronized Bitmap captureBitmap() {
        Bitmap bitmap = null;

        // Captures run one at a time, and each holds reentrantLock while it uses the reader, so
        // stopScreenCapture cannot close it under the capture.
        reentrantLock.lock();
        try {
            // Builds a fresh display and reader for this capture; a successful capture releases
            // them again at its end, so the next capture starts a new mirror.
            setUpVirtualDisplay();

            Image image;

            if (imageReader==null){
                return null;
            }

            // Polls every 10 ms until the mirror delivers a frame. The wait lets go of the lock; a
            // stop that closed the reader meanwhile, or an interrupt, ends the capture with null.
            while (true) {
                image = imageReader.acquireLatestImage();
                if (image != null) {
                    break;
                }
                try {
                    frameWait.await(10, TimeUnit.MILLISECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                    closeVirtualDisplay();
                    return null;
                }
                if (imageReader == null) {
                    return null;
                }
            }

            int width = image.getWidth();
            int height = image.getHeight();
            final Image.Plane[] planes = image.getPlanes();
            final ByteBuffer buffer = planes[0].getBuffer();
            //每个像素的间距
            int pixelStride = planes[0].getPixelStride();
            //总的间距
            int rowStride = planes[0].getRowStride();
            // Rows may carry padding past the last pixel. Example: width 1080, pixelStride 4 and
            // rowStride 4352 give rowPadding 32, so the Bitmap is 1080 + 32 / 4 = 1088 pixels wide
            // and the buffer copies straight in, leaving extra columns on the right.
            int rowPadding = rowStride - pixelStride * width;
            bitmap = Bitmap.createBitmap(width + rowPadding / pixelStride, height,
                    Bitmap.Config.ARGB_8888);
            bitmap.copyPixelsFromBuffer(buffer);
            // The image goes back to the reader before the display and reader are released below.
            image.close();

            closeVirtualDisplay();

            return bitmap;
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     *  获取byte流
     */
    public byte[] capture() {
        // Null when no projection exists or the wait was cut short. Otherwise the bitmap is
        // encoded as quality-100 JPEG and recycled, so callers get only the bytes.
        Bitmap bitmap = captureBitmap();
        if (bitmap == null) {
            return null;
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        bitmap.recycle();//回收bitmap空间
        byte[] bytes = baos.toByteArray();
        try {
            baos.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bytes;
    }

    public void startScreenCapture() {
    }

    public void stopScreenCapture() {
        reentrantLock.lock();
        try {
            // Display and reader go first, then the projection; afterwards canScreenCapture is
            // false until setResCodeData runs again.
            stopDisplay();
            if (projection != null) {
                projection.stop();
                projection = null;
            }
        } finally {
            reentrantLock.unlock();
        }
    }

    /**
     * Each resource is nulled after release, so repeat calls do nothing. It runs under the lock,
     * from closeVirtualDisplay and from stopScreenCapture.
     */
    private void stopDisplay(){
        if (virtualDisplay != null) {
            virtualDisplay.release();
            virtualDisplay = null;
        }
        if (imageReader != null) {
            imageReader.close();
            imageReader = null;
        }
    }

    public boolean captureToFile(File destFile) {
        // Returns false when no frame is captured, the file cannot be written or compression
        // fails; the bitmap is recycled in every path after capture.
        Bitmap bitmap = captureBitmap();
        if (bitmap == null) {
            return false;
        }
        boolean success = false;
        try (FileOutputStream fos = new FileOutputStream(destFile)) {
            success = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos); // 质量=100
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            bitmap.recycle();
        }
        return success;
    }

}
