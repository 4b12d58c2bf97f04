/*
 * Generic interface with one type parameter and no members.
 */
package com.simple.lib.widget.adapter;

public interface ListDataSourceController<DataSource> {

}
