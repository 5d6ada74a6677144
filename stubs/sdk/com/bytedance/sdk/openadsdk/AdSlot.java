// Stand-in for the Pangle ad SDK's AdSlot: the requested ad position (no ad is ever served here).
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
