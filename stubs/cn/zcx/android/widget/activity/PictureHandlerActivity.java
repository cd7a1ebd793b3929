// Replaces the zcx widget library's PictureHandlerActivity: the photo hooks its subclasses override.
package cn.zcx.android.widget.activity;

import android.app.Application;
import android.widget.ImageView;

public class PictureHandlerActivity<T extends Application> extends CommonActivity<T> {

	/** Whether the picture is cut to a square. */
	public static class Crop {
		private boolean crop;

		public Crop setCrop(boolean crop) {
			this.crop = crop;
			return this;
		}

		public boolean getCrop() {
			return crop;
		}
	}

	protected Crop getCrop() {
		return new Crop();
	}

	/** Called with the view the photo was asked for and the file the photo was written to. */
	protected void resultPhotoPath(ImageView view, String photoPath) {
	}

	/** Folder the photos are written to. */
	protected String getCameraAbsolutePath() {
		return getCacheDir().getAbsolutePath();
	}
}
