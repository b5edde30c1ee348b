/*
 * An immutable size request: the width is fixed at construction and the height getter returns a
 * constant, so only the width varies, such as the 300 used in AdManagerTest.
 */
package com.cyvotro.admodule.entity;

/**
 * The size asked of a feed template ad, in pixels. A width of 0 leaves the SDK's own, and the
 * height (0) always follows the ad.
 */
public class FeedExpressEntity {
    private final int width;

    public FeedExpressEntity(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return 0;
    }
}
