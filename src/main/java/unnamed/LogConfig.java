/*
 * Holds log settings that cannot change once built. A Builder collects them through chained
 * setters, and build() copies them into a new LogConfig.
 */
package unnamed;

/** The settings of the app's log: on or off, lowest level, stack depth and tag. */
public final class LogConfig {
    public final boolean enabled;
    public final int level;
    public final int depth;
    public final String tag;

    /**
     * Copies the builder's values, so later setter calls on the same builder do not change configs
     * already built.
     */
    private LogConfig(Builder builder) {
        this.enabled = builder.enabled;
        this.level = builder.level;
        this.depth = builder.depth;
        this.tag = builder.tag;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        /**
         * A field that is never set keeps its Java default: disabled, level 0, depth 0 and a null
         * tag.
         */
        private boolean enabled;
        private int level;
        private int depth;
        private String tag;

        public Builder setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Builder setLevel(int level) {
            this.level = level;
            return this;
        }

        public Builder setDepth(int depth) {
            this.depth = depth;
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Each call makes a new object, so one builder can yield several configs.
         */
        public LogConfig build() {
            return new LogConfig(this);
        }
    }
}
