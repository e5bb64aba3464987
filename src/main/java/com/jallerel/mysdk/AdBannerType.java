/*
 * Banner placements that requestAd accepts; CENTER_BOTTOM docks the banner at the bottom, centred
 * horizontally.
 */
package com.jallerel.mysdk;

public enum AdBannerType {
    CENTER_BOTTOM
}
