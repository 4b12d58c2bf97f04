/*
 * Declares the operations a list-backed data source offers an adapter: lookups by position and by
 * equal item, marking items as selected, and edits that insert, remove or reorder items. Every
 * edit method returns the controller type, so calls can be chained.
 */
package com.simple.lib.widget.adapter;

import java.util.Collection;
import java.util.List;

/**
 * 列表数据源接口
 *
 * @param <DataSource>
 */
public interface DataSourceController<DataSource> {
    // 查询操作
    int size();

    /**
     * indexOf and lastIndexOf give the first and last position of an equal item, and these differ
     * only when the list holds duplicates.
     */
    int indexOf(DataSource dataSource);

    int lastIndexOf(DataSource dataSource);

    boolean isEmpty();

    boolean contains(DataSource dataSource);

    boolean containsList(Collection<? extends DataSource> dataSourceList);

    DataSource findDataSourceByPosition(int position);

    List<DataSource> getDataSourceList();

    // 标记相关
    boolean isMarkSelected(int index);

    /**
     * Marking methods take a position in the data list, while getMarkSelectedList returns the
     * marked items themselves rather than positions.
     */
    boolean markSelect(int index);

    boolean markSingleSelect(int index);

    boolean markSingleSelect(int index, boolean markCancel);

    List<DataSource> getMarkSelectedList();

    // 列表操作
    DataSourceController<DataSource> clear();

    DataSourceController<DataSource> removeDataSource(int index);

    DataSourceController<DataSource> removeDataSource(DataSource dataSource);

    DataSourceController<DataSource> removeDataSourceList(Collection<? extends DataSource> dataSourceList);

    DataSourceController<DataSource> addDataSource(DataSource dataSource);

    DataSourceController<DataSource> addDataSource(DataSource dataSource, int index);

    DataSourceController<DataSource> addDataSource(DataSource dataSource, boolean clearOldDataSourceList);

    DataSourceController<DataSource> addDataSource(DataSource dataSource, int index, boolean clearOldDataSourceList);

    DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList);

    DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, int index);

    DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, boolean clearOldDataSourceList);

    DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, int index, boolean clearOldDataSourceList);

    DataSourceController<DataSource> move(int fromPosition, int toPosition);

    DataSourceController<DataSource> notifyDataSetChanged();

    List<DataSource> clone();
}
