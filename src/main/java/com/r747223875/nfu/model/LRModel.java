/*
 * A marker interface: models implementing it are Serializable and declare Cloneable.
 */
package com.r747223875.nfu.model;

import java.io.Serializable;

public interface LRModel extends Serializable, Cloneable {

}
