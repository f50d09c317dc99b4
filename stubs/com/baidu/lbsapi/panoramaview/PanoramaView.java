// Stand-in for the Baidu panorama SDK's PanoramaView (no street imagery here): a plain view that shows nothing.
package com.baidu.lbsapi.panoramaview;

import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;

public class PanoramaView extends View {
	public enum ImageDefinition {
		ImageDefinitionHigh
	}

	private final Handler handler = new Handler(Looper.getMainLooper());
	private PanoramaViewListener listener;

	public PanoramaView(Context context) {
		this(context, null);
	}

	public PanoramaView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setBackgroundColor(Color.DKGRAY);
	}

	/** Arrows, zoom, image level and links only change how imagery is drawn, and none is drawn here. */
	public void setShowTopoLink(boolean show) {
	}

	public void setPanoramaZoomLevel(int level) {
	}

	public void setArrowTextureByUrl(String url) {
	}

	public void setPanoramaImageLevel(ImageDefinition definition) {
	}

	public void setPanoramaViewListener(PanoramaViewListener listener) {
		this.listener = listener;
	}

	/** Longitude first. Reports, on the main thread, a load that begins and ends with an empty view. */
	public void setPanorama(double longitude, double latitude) {
		handler.post(new Runnable() {
			@Override
			public void run() {
				PanoramaViewListener l = listener;
				if (l != null) {
					l.onLoadPanoramaBegin();
					l.onLoadPanoramaEnd("{}");
				}
			}
		});
	}

	public void destroy() {
		handler.removeCallbacksAndMessages(null);
		listener = null;
	}
}
