/*
 * Empty type that only marks itself as an LRModel and adds no fields.
 */
package com.r747223875.nfu.model;

public class InterestClassModel implements LRModel {
}
