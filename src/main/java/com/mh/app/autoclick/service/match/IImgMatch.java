/*
 * Contract for a single image-match attempt, returning its outcome as a Result.
 */
package com.mh.app.autoclick.service.match;

import org.velvivo.Result;

public interface IImgMatch {
    Result match();
}
