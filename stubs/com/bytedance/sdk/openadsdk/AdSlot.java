/* Stand-in for the Bytedance (Toutiao) ad SDK: what a load asks for. */
package com.bytedance.sdk.openadsdk;

public class AdSlot {
    final String codeId;

    private AdSlot(String codeId) {
        this.codeId = codeId;
    }

    public static class Builder {
        private String codeId;

        public Builder setCodeId(String codeId) { this.codeId = codeId; return this; }

        /**
         * Ignored, unlike the SDK, which sends it with the load.
         */
        public Builder setAdCount(int count) { return this; }

        public Builder setImageAcceptedSize(int width, int height) { return this; }

        public AdSlot build() { return new AdSlot(codeId); }
    }
}
