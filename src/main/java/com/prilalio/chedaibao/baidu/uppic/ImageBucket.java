/*
 * Holds the images found in one directory, along with the directory's name and its image count.
 */
package com.prilalio.chedaibao.baidu.uppic;

import java.util.List;

public class ImageBucket {
	public int count = 0;   // 一个目录下的图片数
	public String bucketName; // 目录的名称
	public List<ImageItem> imageList; // 该目录下的所有图片
}
