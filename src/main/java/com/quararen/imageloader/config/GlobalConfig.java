/*
 * Immutable settings copied from a Builder. Each builder setter stores one value and returns the
 * builder for chaining, and build copies the values into final fields. Values never set stay null
 * or 0.
 */
package com.quararen.imageloader.config;

/**
 * Image loading settings: the loader used, the fade-in time and the disk cache size.
 */
public class GlobalConfig {
    public final String loader;
    public final int fadeDuration;
    public final long diskCacheSizeMb;

    /**
     * Package-private, so Builder.build is the only way to make one; later changes to the builder
     * do not affect configs already built.
     */
    GlobalConfig(Builder builder) {
        loader = builder.loader;
        fadeDuration = builder.fadeDuration;
        diskCacheSizeMb = builder.diskCacheSizeMb;
    }

    public static class Builder {
        private String loader;
        private int fadeDuration;
        private long diskCacheSizeMb;

        /** The loader to use. */
        public Builder loader(String loader) {
            this.loader = loader;
            return this;
        }

        /** Fade-in time in milliseconds. */
        public Builder fadeDuration(int fadeDuration) {
            this.fadeDuration = fadeDuration;
            return this;
        }

        /** Disk cache size in megabytes. */
        public Builder diskCacheSizeMb(long diskCacheSizeMb) {
            this.diskCacheSizeMb = diskCacheSizeMb;
            return this;
        }

        public GlobalConfig build() {
            return new GlobalConfig(this);
        }
    }
}
