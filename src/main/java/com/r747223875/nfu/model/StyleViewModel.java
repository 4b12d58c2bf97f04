/*
 * A marker LRModel type with no fields or methods of its own; StyleGenreModel collects instances
 * of it.
 */
package com.r747223875.nfu.model;

public class StyleViewModel implements LRModel{
}
