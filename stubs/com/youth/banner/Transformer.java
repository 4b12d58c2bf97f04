package com.youth.banner;

/**
 * Stand-in for banner 1.x's Transformer (com.youth.banner): the page animation of a Banner.
 * Default is the plain slide from one image to the next.
 */
public enum Transformer {
    Default
}
