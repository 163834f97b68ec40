/*
 * Lists the course wares of one selected group so a class can be chosen. The loader holds a list
 * of groups, and selectedIndex picks one of them. getData, getCount and getItem all work on that
 * group's course-ware list, while getTotalCount counts the groups. Each row shows the teacher name
 * and class name, plus an arrow unless the open flag is "1". It also shows a teacher image loaded
 * through Universal Image Loader, and uses a highlighted background and text color when its id
 * equals currentItemId. selectAndRefresh and setCurrentItemId change the selection state and
 * redraw.
 */
package com.obdera.chinaacc.pad.app.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.obdera.chinaacc.pad.R;
import com.obdera.chinaacc.pad.app.model.CwareGroup;
import com.obdera.chinaacc.pad.app.request.ListDataLoader;
import com.obdera.chinaacc.pad.course.entity.CourseWare;
import com.obdera.frame.util.UrlUtil;
import com.obdera.frame.view.BaseViewHolder;

import java.util.List;

/**
 * 班级选择的适配器类
 * 
 */
public class ClassListAdapter extends com.obdera.frame.adapter.BaseListAdapter<Object> {

	private ImageLoader imageLoader;
	private DisplayImageOptions displayOptions;
	/**
	 * Compared with each row's course-ware id in bindView to choose the highlighted style;
	 * setCurrentItemId replaces it and redraws.
	 */
	private String currentItemId = "currItemId";
	/**
	 * Index into the loader's list of groups choosing whose course wares are shown.
	 */
	private int selectedIndex = 0;
	private Context context;

	public ClassListAdapter(Context context, com.obdera.frame.model.RequestType listener) {
		super(context, new  ListDataLoader<Object>(listener));
		this.context = context;
		initImageOptions();
	}

	@Override
	public int getCount() {
		Object obj = getData();
		List<?> list = (List<?>) obj;
		// Counts the selected group's course wares, not the groups; a null result from getData
		// gives 0.
		return (list == null || list.isEmpty()) ? 0 : list.size();
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	@Override
	public Object getData() {
		// Any exception, such as selectedIndex past the end of the loaded list, is caught and
		// yields null, which getCount turns into 0.
		try {
			List<Object> list = dataManager.getData();
			if (list != null && !list.isEmpty()) {
				// An entry that is not a CwareGroup also falls through to null.
				if (list.get(selectedIndex) instanceof CwareGroup) {
					CwareGroup item = (CwareGroup) list.get(selectedIndex);
					return item.getCwareList();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

	public int getTotalCount() {

		// Counts all loaded group entries, unlike getCount, which counts the course wares of the
		// selected one.
		return dataManager.getCount();
	}

	public com.obdera.frame.data.DataManager<Object> getDataManager() {
		return dataManager;
	}

	@Override
	public Object getItem(int position) {
		Object obj = getData();
		List<?> list = (List<?>) obj;
		Object item = null;
		if (list == null || list.isEmpty()) {
			return item;
		} else {
			// No range check here; position is expected to be below getCount.
			item = list.get(position);
		}
		return item;
	}

	private void initImageOptions() {
		imageLoader = ImageLoader.getInstance();
		// One drawable serves for loading, empty URL and failure, so a row never shows a blank
		// image; images are cached in memory and on disk, and resetViewBeforeLoading clears a
		// recycled view before a new load.
		displayOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.main_class_icon)
				.showImageForEmptyUri(R.drawable.main_class_icon)
				.showImageOnFail(R.drawable.main_class_icon).cacheInMemory().cacheOnDisc()
				.imageScaleType(com.nostra13.universalimageloader.core.assist.ImageScaleType.EXACTLY).resetViewBeforeLoading().build();

	}

	public void setSelectedIndex(int index) {
		// Does not redraw; callers use selectAndRefresh or call notifyDataSetChanged themselves.
		this.selectedIndex = index;
	}

	public void selectAndRefresh(int index) {
		setSelectedIndex(index);
		notifyDataSetChanged();
	}

	public void setCurrentItemId(String currItemId) {
		this.currentItemId = currItemId;
		notifyDataSetChanged();
	}

	@Override
	protected BaseViewHolder createViewHolder() {
		return new ClassItemHolder();
	}

	private class ClassItemHolder extends BaseViewHolder<Object, Object> {
		TextView teacherName;
		View teacherIconView;
		ImageView openArrow;
		ImageView teacherImage;
		TextView classNameView;

		public ClassItemHolder() {
			// Child views are looked up once here and kept in fields for every later bind of this
			// row.
			super(View.inflate(ClassListAdapter.this.context, R.layout.cware_list_item, null));

			teacherName = (TextView) rootView.findViewById(R.id.teachername);
			teacherIconView = (View) rootView.findViewById(R.id.teacher_img_icon);
			openArrow = (ImageView) rootView.findViewById(R.id.main_class_open);
			teacherImage = (ImageView) rootView.findViewById(R.id.teacher_img);
			classNameView = (TextView) rootView.findViewById(R.id.classname);
		}

	}

	@Override
	protected void bindView(BaseViewHolder viewHolder, Object itemObject) {
		// Rows for anything other than a CourseWare are left as they were.
		if(itemObject == null || !(itemObject instanceof CourseWare)){
			return;
		}

		try {
			CourseWare item = (CourseWare) itemObject;
			if(item == null){
				return;
			}
			ClassItemHolder holder = (ClassItemHolder) viewHolder;

			holder.teacherName.setText(item.getTeacherName());
			holder.teacherName.setVisibility(View.VISIBLE);
			holder.teacherIconView.setVisibility(View.VISIBLE);
			holder.classNameView.setVisibility(View.VISIBLE);
			holder.classNameView.setText(item.getCwareName());

			// An open flag of "1" hides the arrow; any other value shows it.
			if (item.getOpenFlag().equals("1")) {
				holder.openArrow.setVisibility(View.GONE);
			} else {
				holder.openArrow.setVisibility(View.VISIBLE);
			}

			String imgUrl = item.getTeacherImageUrl();
			// The image is loaded only for a non-empty http URL that also passes
			// UrlUtil.isValidUrl; otherwise the image view shows the class icon.
			if (!TextUtils.isEmpty(imgUrl) && imgUrl.startsWith("http")
					&& UrlUtil.isValidUrl(imgUrl)) {
				imageLoader.displayImage(imgUrl, holder.teacherImage,
						displayOptions, null);
			} else {
				// Cancelling first stops a load started for this recycled view's previous item
				// from replacing the icon afterwards.
				imageLoader.cancelDisplayTask(holder.teacherImage);
				holder.teacherImage.setImageResource(R.drawable.main_class_icon);
			}

			// A null id never matches, so that row gets the normal style.
			if (item.getCwareId() != null && item.getCwareId().equals(currentItemId)) {
				holder.teacherIconView
						.setBackgroundResource(R.drawable.main_class_item_curr_bg);
				holder.teacherName.setTextColor(mContext.getResources().getColor(
						R.color.main_classlist_teacher_press));
			} else {
				holder.teacherIconView
						.setBackgroundResource(R.drawable.main_class_item_bg);
				holder.teacherName
						.setTextColor(mContext.getResources().getColor(
								R.color.main_classlist_teacher_normal));
			}
		} catch (Exception e) {
			// An exception while binding is printed, and the row keeps whatever was set before it.
			e.printStackTrace();
		}
	}

}
