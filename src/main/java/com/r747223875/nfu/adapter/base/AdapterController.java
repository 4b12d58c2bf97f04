package com.r747223875.nfu.adapter.base;

import java.util.Collection;
import java.util.List;

/**
 * <p>
 * 适配器管理控制器<br/>
 */
public interface AdapterController<D> {

    /**
     * 包含的数目
     */
    int size();

    /**
     * 清空所有的数据集
     */
    AdapterController<D> clear();

    /**
     * 添加一个数据源到集合末尾
     */
    AdapterController<D> addDataSource(D dataSource);

    /**
     * 添加一个数据源到集合中
     */
    AdapterController<D> addDataSource(int position, D dataSource);

    /**
     * 添加一个数据源到集合中
     *
     * @param clear 如果为true，添加之前先清空列表中的所有数据
     */
    AdapterController<D> addDataSource(D dataSource, boolean clear);

    /**
     * 添加一个数据源到集合中
     *
     * @param position 指定插入的位置
     * @param clear    如果为true，添加之前先清空列表中的所有数据
     */
    AdapterController<D> addDataSource(int position, D dataSource, boolean clear);

    /**
     * 添加一个数据集合到容器中
     */
    AdapterController<D> addDataSourceList(Collection<? extends D> dataSourceList);

    /**
     * 添加一个数据集合到容器中
     *
     * @param clear 如果为true，添加之前先清空列表中的所有数据
     */
    AdapterController<D> addDataSourceList(Collection<? extends D> dataSourceList, boolean clear);

    /**
     * 添加一个数据集合到容器中
     *
     * @param position 指定插入的位置
     * @param clear    如果为true，添加之前先清空列表中的所有数据
     */
    AdapterController<D> addDataSourceList(int position, Collection<? extends D> dataSourceList, boolean clear);

    /**
     * 通过位置移除数据
     */
    AdapterController<D> removeDataSource(int position);

    /**
     * 移除相同的数据源
     */
    AdapterController<D> removeDataSource(D dataSource);

    /**
     * 移除相同的数据集合
     */
    AdapterController<D> removeDataSourceList(Collection<? extends D> dataSourceList);

    /**
     * 移动内容到指定位置
     */
    AdapterController<D> movePositionInTarget(int fromPosition, int toPosition);

    /**
     * 选择全部
     */
    AdapterController<D> selectedAll();

    /**
     * 取消选择全部
     */
    AdapterController<D> unselectedAll();

    /**
     * 通知数据改变
     */
    AdapterController<D> notifyDataSetChanged();

    /**
     * 查找数据源的第一个匹配的索引
     */
    public int indexOf(D dataSource);

    /**
     * 查找数据源的最后一个匹配的索引
     */
    public int lastIndexOf(D dataSource);

    /**
     * 数据集是否为空
     */
    public boolean isEmpty();

    /**
     * 是否存在包含的数据
     */
    public boolean contains(D dataSource);

    /**
     * 是否存在包含的数据集
     */
    public boolean containsList(Collection<? extends D> dataSourceList);

    /**
     * 是否选择此位置的模型
     */
    public boolean isSelected(int position);

    /**
     * 选择此位置的模型
     */
    public boolean setSelected(int position);

    /**
     * 切换此位置的模型的选中状态
     */
    public boolean switchSelected(int position);

    /**
     * 此位置是否为单选选中的位置
     */
    public boolean hasSingleSelectedByPosition(int position);

    /**
     * 单选此位置的模型
     *
     * @return 选中位置是否发生变化
     */
    public boolean singleSelectedByPosition(int position);

    /**
     * 单选此位置的模型
     *
     * @param canceled 为true且此位置已被选中时取消选择
     */
    public boolean singleSelectedByPosition(int position, boolean canceled);

    /**
     * 获取相应位置的数据
     */
    public D getDataSource(int position);

    /**
     * 获取选中的数据
     */
    public D getSingleSelectedModel();

    /**
     * 获取选中的数据位置
     */
    public int getSingleSelectedPosition();

    /**
     * 获取总的数据源集合
     */
    public List<D> getDataSourceList();

    /**
     * 获取选中的数据集合
     */
    public List<D> getSelectedList();

    /**
     * 获取适配器对象
     */
    public <Adapter> Adapter getAdater();

    /**
     * 浅克隆数据源
     *
     * @return 返回新的数据集合
     */
    public List<D> clone();

}
