/* Part of the Kuaishou SDK stand-in (com.kwad.sdk.api): the placement a page is loaded for. */
package com.kwad.sdk.api;

public final class KsScene {

    private final long posId;

    private KsScene(long posId) {
        this.posId = posId;
    }

    public static final class Builder {
        private final long posId;

        public Builder(long posId) {
            this.posId = posId;
        }

        public KsScene build() {
            return new KsScene(posId);
        }
    }
}
