/*
 * Matches a fixed template image against a fresh screen capture. The constructor loads the
 * template bytes into a Match once. Each match() call, when capture is possible, takes a JPEG
 * capture from ScreenCaptureUtils and hands it to that Match. close() releases the Match, after
 * which match() only returns failure.
 */
package com.mh.app.autoclick.service.match;

import android.util.Log;

import com.mh.app.autoclick.service.util.ScreenCaptureUtils;

import org.velvivo.Match;
import org.velvivo.Result;

public class ImgMatch implements IImgMatch{

    private Match match;

    /**
     * template must be non-null. A failing setTempl is only logged, so the object is still built
     * and match() still runs afterwards.
     */
    public ImgMatch(byte[] template) {
        match = new Match();

        try {
            match.setTempl(template, template.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public Result match() {
        // Starts as a failure, so an early exit, an unavailable capture or a caught exception all
        // return success false.
        Result result = new Result();
        result.success = false;
        if (match == null){
            return result;
        }
        if (ScreenCaptureUtils.getInstance().canScreenCapture()){
            byte[] imgSource = ScreenCaptureUtils.getInstance().capture();
            if (imgSource == null){
                return result;
            }
            try {
                result = match.match(imgSource, imgSource.length);

                Log.i("result", "" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public void close() {
        if (match!=null){
            match.close();
            match = null;
        }
    }
}
