/*
 * Wraps a list of Traveldata entries in a public, directly assigned field.
 */
package com.r747223875.nfu.model;

import java.util.ArrayList;

/**
 * 出发地
 */
public class Travelmodel implements LRModel {

  public ArrayList<Traveldata> data;
}
