/*
 * Marker interface declaring no methods.
 */
package com.simple.lib;

public interface ListDataSourceController<DataSource> {

}
