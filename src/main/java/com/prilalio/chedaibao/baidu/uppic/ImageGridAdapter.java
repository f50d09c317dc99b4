/*
 * Adapter for a grid of album images in which tapping an image toggles its isSelected flag and
 * draws or clears a blue border. The selection count is a static field shared by every instance,
 * so it must be reset through setSelectTotal whenever a new pick starts. Adding a new selection is
 * refused once the paths already in Bimp.drr plus the images picked here reach MAX_PICS.
 */
package com.prilalio.chedaibao.baidu.uppic;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.Toast;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 相册图片网格：点击选中/取消，已选张数与 Bimp.drr 合计不超过 5 张
 */
public class ImageGridAdapter extends BaseAdapter {

	/** 上传照片最多张数（与 PublishedFixActivity 的网格一致） */
	private static final int MAX_PICS = 5;

	/** 本次在相册中已选的张数 */
	private static int selectTotal = 0;

	private final Context mContext;
	private final List<ImageItem> dataList;
	private final int itemHeight;

	public ImageGridAdapter(Context context, List<ImageItem> list) {
		mContext = context;
		dataList = list;
		// Each cell is 100dp tall, converted to pixels once for this adapter.
		itemHeight = (int) (100 * context.getResources().getDisplayMetrics().density);
	}

	public static void setSelectTotal(int total) {
		selectTotal = total;
	}

	@Override
	public int getCount() {
		return dataList == null ? 0 : dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ImageView imageView;
		if (convertView == null) {
			imageView = new ImageView(mContext);
			imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
			imageView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, itemHeight));
		} else {
			imageView = (ImageView) convertView;
		}
		final ImageItem item = dataList.get(position);
		// Uses the thumbnail when one is set, otherwise the full image path.
		String path = item.thumbnailPath != null ? item.thumbnailPath : item.imagePath;
		ImageLoader.getInstance().displayImage("file://" + path, imageView);
		// A recycled view still shows its previous item's border, so the state is reapplied on
		// every bind.
		showSelected(imageView, item.isSelected);
		// Replaced on every bind, so a recycled view toggles the item it currently shows.
		imageView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Only adding a selection is limited; deselecting always goes through. For
				// example, with 3 paths already in drr and 2 images picked here, 3 + 2 ≥ 5, so a
				// sixth image is refused.
				if (!item.isSelected && Bimp.drr.size() + selectTotal >= MAX_PICS) {
					Toast.makeText(mContext, "最多选择" + MAX_PICS + "张图片", Toast.LENGTH_SHORT).show();
					return;
				}
				item.isSelected = !item.isSelected;
				selectTotal += item.isSelected ? 1 : -1;
				showSelected((ImageView) v, item.isSelected);
			}
		});
		return imageView;
	}

	/**
	 * 选中时加蓝色边框
	 */
	private void showSelected(ImageView imageView, boolean selected) {
		// The padding exposes a 4dp band of the background colour around the image, which forms
		// the border; with zero padding the background stays hidden.
		int border = selected ? (int) (4 * mContext.getResources().getDisplayMetrics().density) : 0;
		imageView.setPadding(border, border, border, border);
		imageView.setBackgroundColor(selected ? Color.rgb(25, 69, 235) : Color.TRANSPARENT);
	}
}
