/*
 * Contract for an ordered list of items plus a separate set of marked items, as driven by a list
 * UI. Mutating methods return a DataSourceController, which lets calls be chained, and
 * notifyDataSetChanged is the hook that pushes changes to the view. Marking supports toggling many
 * items or keeping a single selection.
 */
package com.simple.lib;

import java.util.Collection;
import java.util.List;

public interface DataSourceController<DataSource> {

    DataSourceController<DataSource> clear();

    DataSourceController<DataSource> removeDataSource(int position);

    DataSourceController<DataSource> removeDataSource(DataSource dataSource);

    DataSourceController<DataSource> removeDataSourceList(Collection<? extends DataSource> dataSourceList);

    DataSourceController<DataSource> addDataSource(DataSource dataSource);

    DataSourceController<DataSource> addDataSource(DataSource dataSource, int position);

    /**
     * The clear flag empties the list before adding.
     */
    DataSourceController<DataSource> addDataSource(DataSource dataSource, boolean clear);

    DataSourceController<DataSource> addDataSource(DataSource dataSource, int position, boolean clear);

    DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList);

    DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, int position);

    DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, boolean clear);

    DataSourceController<DataSource> addDataSourceList(Collection<? extends DataSource> dataSourceList, int position, boolean clear);

    DataSourceController<DataSource> move(int fromPosition, int toPosition);

    DataSourceController<DataSource> notifyDataSetChanged();

    DataSource findDataSourceByPosition(int position);

    List<DataSource> getDataSourceList();

    /**
     * Items currently marked, kept apart from the data list returned by getDataSourceList.
     */
    List<DataSource> markSelectedList();

    List<DataSource> clone();

    int size();

    int indexOf(DataSource dataSource);

    int lastIndexOf(DataSource dataSource);

    boolean isEmpty();

    boolean contains(DataSource dataSource);

    boolean containsList(Collection<? extends DataSource> dataSourceList);

    boolean isMarkSelected(int position);

    boolean markSelect(int position);

    /**
     * Keeps at most one item marked through this path; cancel lets a second call on the same
     * position unmark it.
     */
    boolean markSingleSelect(int position);

    boolean markSingleSelect(int position, boolean cancel);

}
