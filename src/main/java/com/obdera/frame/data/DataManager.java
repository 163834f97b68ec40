/*
 * Holds a list's items and loads them; BaseListAdapter registers a listener here and reads rows
 * through getCount and getItem.
 */
package com.obdera.frame.data;

import com.obdera.frame.model.RequestType;
import com.obdera.frame.request.RequestConfig;

import java.util.List;

/**
 * 列表数据的加载与持有
 */
public interface DataManager<D> {

	void addListener(DataListener listener);

	void setDataSource(RequestType type);

	void setParams(RequestConfig config);

	void load();

	void reload();

	void reset();

	void clear();

	int getCount();

	D getItem(int position);

	List getData();

	List getResult();

	void setData(List<D> list);

	void setList(List<D> list);
}
