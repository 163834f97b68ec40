package com.obdera.frame.request;

import com.obdera.frame.data.DataManager;
import com.obdera.frame.model.RequestType;

import java.util.List;

/**
 * 加载列表数据
 */
public abstract class BaseListDataLoader<D> extends BaseDataLoader<List<D>> implements DataManager<D> {

	public BaseListDataLoader(RequestType type) {
		super(type);
	}

	@Override
	public void setDataSource(RequestType type) {
		setType(type);
	}

	/**
	 * Drops the pending load and its result, before the source is switched (BaseGroupAdapter.reload).
	 */
	@Override
	public void reload() {
		reset();
	}

	/**
	 * Clears the data and loads it afresh from the current source (BaseGroupAdapter.clearData).
	 */
	@Override
	public void clear() {
		reset();
		load();
	}

	@Override
	public int getCount() {
		List<D> list = getResult();
		return list == null ? 0 : list.size();
	}

	@Override
	public D getItem(int position) {
		List<D> list = getResult();
		if (list == null || position < 0 || position >= list.size()) {
			return null;
		}
		return list.get(position);
	}

	@Override
	public void setData(List<D> list) {
		setResult(list);
	}

	@Override
	public void setList(List<D> list) {
		setResult(list);
	}
}
