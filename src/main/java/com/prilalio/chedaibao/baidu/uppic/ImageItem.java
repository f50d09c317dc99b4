/*
 * A serializable record of one image: its thumbnail and original paths, its media ID, and whether
 * it is selected.
 */
package com.prilalio.chedaibao.baidu.uppic;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String thumbnailPath; // 缩略图的路径:对应MediaStore.Images.Media.DATA
	public String imagePath; //原始图片的路径
	public boolean isSelected = false; // 该图片是否被选择
	public String imageId; // 原始图片的ID:对应MediaStore.Images.Media._ID
}
