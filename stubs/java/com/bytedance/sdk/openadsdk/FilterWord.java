// A stand-in for the ad network SDK's FilterWord, not the real SDK: one reason a user can give for
// disliking an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String name;

    public FilterWord(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
