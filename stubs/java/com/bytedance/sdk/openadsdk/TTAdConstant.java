// A stand-in for the ad network SDK's TTAdConstant, not the real SDK: the constants the ad module
// passes.
package com.bytedance.sdk.openadsdk;

public interface TTAdConstant {
    /** Portrait orientation of an ad slot. */
    int VERTICAL = 1;

    /** The scene a reward video is shown in. */
    enum RitScenes {
        CUSTOMIZE_SCENES
    }
}
