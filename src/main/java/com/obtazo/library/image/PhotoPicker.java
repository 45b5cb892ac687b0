/*
 * Gets a photo from the camera or the gallery and hands a recompressed JPEG to a
 * PhotoResultListener. create builds a picker with a cache file under upload/ and a weak reference
 * to the activity; takePhoto, pickPhoto and cropPhoto start activities for request codes 60006,
 * 60007 and 60008. Result intents passed to onTakePhotoResult, onPickResult or onActivityResult
 * are searched for the image in outputFile, in a "data" bitmap extra, or at the path behind the
 * returned uri. notifyImageReady then rewrites it into outputFile through compressAndGetSize,
 * rotated as needed, and reports that file with its size.
 */
package com.obtazo.library.image;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.Formatter;
import android.util.Log;

import com.obtazo.library.base.BaseApplication;
import com.obtazo.library.list.CropHost;
import com.obtazo.library.util.FileUtil;
import com.obtazo.library.util.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public final class PhotoPicker {

	/**
	 * Target for camera output and for every recompressed result; isStorageReady swaps it for a
	 * new path before each launch.
	 */
	private volatile File outputFile;

	/**
	 * While null, notifyImageReady neither compresses nor reports.
	 */
	private PhotoResultListener listener;

	/**
	 * Weak so the picker does not keep a finished activity reachable; the launch methods check it
	 * and return quietly once it is cleared.
	 */
	private WeakReference<Activity> activityRef;

	/**
	 * When true, pickPhoto asks for a 320x320 square crop and onActivityResult sends the found
	 * file to cropPhoto instead of reporting it.
	 */
	public boolean cropEnabled;

	public PhotoPicker() {
		cropEnabled = false;
	}

	/**
	 * create is the only place activityRef is set; the public constructor alone leaves it null.
	 */
	public static PhotoPicker create(Activity activity) {
		PhotoPicker picker = new PhotoPicker();
		picker.createOutputFile();
		picker.activityRef = new WeakReference<Activity>(activity);
		return picker;
	}

	/**
	 * Writes JPEG at quality 100, creating parent folders first; a null bitmap or a file that
	 * cannot be opened writes nothing, and errors are only printed.
	 */
	public static void saveBitmap(Bitmap bitmap, File outputFile) {
		if (bitmap != null) {
			// 保存图片
			if (!outputFile.getParentFile().exists()) {
				outputFile.getParentFile().mkdirs();
			}
			FileOutputStream fOut = null;
			try {
				fOut = new FileOutputStream(outputFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			if (fOut != null) {
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
				try {
					fOut.flush();
					fOut.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Returns the width and height of what was written to inOut, or {0, 0} when any step throws or
	 * runs out of memory.
	 */
	public static int[] compressAndGetSize(File origin, File inOut) {
		int[] imgWidthHeight = new int[2];
		FileOutputStream out = null;
		try {
			int digree = FileUtil.readRotation(origin.getPath());
			Log.i("nero", "degree:" + digree);
			Log.i("nero",
					Formatter.formatFileSize(BaseApplication.getInstance(),
							origin.length()));
			float size = 1024 * 512;
			BitmapFactory.Options options = new BitmapFactory.Options();
			// One sampling step per started 512 KiB: a 1,300,000-byte file gives (int)(1300000 /
			// 524288) + 1 = 3, while any file under 512 KiB gives 1 and is decoded at full size.
			options.inSampleSize = (int) (origin.length() / size) + 1;
			Bitmap bitmap = null;
			if (options.inSampleSize > 1) {
				bitmap = BitmapFactory.decodeFile(origin.getPath(), options);
			} else {
				BitmapLoader.trimMemory();
				bitmap = BitmapFactory.decodeFile(origin.getPath());
			}
			Log.i("nero", "inSampleSize:" + options.inSampleSize);
			out = new FileOutputStream(inOut);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
			out.flush();
			out.close();
			// With a nonzero rotation, a sampled decode is reloaded from the file just written,
			// then rotated and written again.
			if (digree != 0) {
				Bitmap copy = null;
				if (options.inSampleSize > 1) {
					bitmap.recycle();
					bitmap = BitmapFactory.decodeFile(inOut.getPath());
				}
				Matrix matrix = new Matrix();
				matrix.postRotate(digree);
				// A rotation matrix of 90 or 270 degrees swaps width and height, so the reported
				// size is that of the rotated image.
				copy = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
						bitmap.getHeight(), matrix, true);
				bitmap.recycle();
				out = new FileOutputStream(inOut);
				copy.compress(Bitmap.CompressFormat.JPEG, 100, out);
				out.flush();
				out.close();
				imgWidthHeight[0] = copy.getWidth();
				imgWidthHeight[1] = copy.getHeight();
				copy.recycle();
			} else {
				imgWidthHeight[0] = bitmap.getWidth();
				imgWidthHeight[1] = bitmap.getHeight();
				bitmap.recycle();
			}
			Log.i("nero",
					Formatter.formatFileSize(BaseApplication.getInstance(),
							inOut.length()));
			Log.i("nero", "width:" + imgWidthHeight[0]);
			Log.i("nero", "height:" + imgWidthHeight[1]);
		} catch (Exception e) {
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
		return imgWidthHeight;
	}

	/**
	 * Always writes into the current outputFile; when file is outputFile itself, decoding finishes
	 * before the output stream opens the same path.
	 */
	private int[] getImageSize(File file) {
		return compressAndGetSize(file, outputFile);
	}

	/**
	 * deleteOnExit only schedules deletion for when the VM exits; the old file stays on disk until
	 * then.
	 */
	private void deleteOutputFile() {
		outputFile.deleteOnExit();
	}

	/**
	 * Lookup order: an existing outputFile, then a "data" bitmap extra saved into it, then the
	 * uri's own path, then the uri's MediaStore DATA column. The first file that exists goes to
	 * notifyImageReady; otherwise a failure toast is shown.
	 */
	private void handleResult(Intent data) {
		File tempFile = outputFile;
		if (!tempFile.exists()) {
			if (data != null) {
				Bundle bundle = data.getExtras();
				if (bundle != null && bundle.get("data") != null) {
					saveBitmap((Bitmap) data.getExtras().get("data"),
							tempFile);
				}
				if (!tempFile.exists()) {
					Uri uri = data.getData();
					if (uri != null) {
						String[] pojo = { MediaStore.Images.Media.DATA };
						tempFile = new File(uri.getPath());
						if (!tempFile.exists()) {
							Cursor cursor = null;
							try {
								cursor = BaseApplication.getInstance()
										.getContentResolver()
										.query(uri, pojo, null, null, null);
								if (cursor != null && cursor.getCount() > 0) {
									cursor.moveToFirst();
									tempFile = new File(cursor.getString(cursor
											.getColumnIndexOrThrow(pojo[0])));
								}
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								if (cursor != null) {
									cursor.close();
								}
							}
						}
					}
				}
			}
		}
		if (tempFile != null && tempFile.exists()) {
			notifyImageReady(tempFile);
		} else {
			ToastUtil.show("获取图片失败");
		}
	}

	/**
	 * Named by the current milliseconds, so two calls within the same millisecond share a path.
	 */
	private void createOutputFile() {
		outputFile = new File(BaseApplication.getCacheDirPath()
				+ "/upload/upload_" + System.currentTimeMillis() + ".jpg");
		if (!outputFile.getParentFile().exists()) {
			outputFile.getParentFile().mkdirs();
		}
	}

	public void takePhoto() {
		if (activityRef.get() == null) {
			return;
		}
		// Renewing outputFile matters because result handling first checks whether it exists; a
		// file left by an earlier photo would otherwise be taken for this one.
		if (isStorageReady()) {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// Both an output uri and inline data are requested, so the result handling can use
			// either the written file or the "data" bitmap.
			intent.putExtra("return-data", true);
			intent.putExtra("output", Uri.fromFile(outputFile));
			intent.putExtra("outputFormat",
					Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			intent.putExtra("orientation", 0);
			activityRef.get().startActivityForResult(intent, 60006);
		}
	}

	/**
	 * Square crop of the source image. If the activity is gone, nothing starts and CropHost is not
	 * switched.
	 */
	public void cropPhoto(File source, int outWidth, int outHeight) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(Uri.fromFile(source), "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		intent.putExtra("outputX", outWidth);
		intent.putExtra("outputY", outHeight);
		intent.putExtra("scale", true);
		intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
		intent.putExtra("noFaceDetection", true);
		Activity activity = activityRef.get();
		if (activity != null) {
			if (activity instanceof CropHost) {
				((CropHost) activity).setActive(true);
			}
			activity.startActivityForResult(intent, 60008);
		}
	}

	public void onTakePhotoResult(Intent data) {
		handleResult(data);
	}

	public void setListener(PhotoResultListener listener) {
		this.listener = listener;
	}

	/**
	 * Compresses the found file into outputFile and evicts that path from BitmapLoader.memoryCache
	 * so an older decode under the same key is not reused. The listener gets outputFile, not the
	 * source file; a size of 0 x 0 means compression failed.
	 */
	public void notifyImageReady(File file) {
		if (listener != null) {
			int[] wh = getImageSize(file);
			BitmapLoader.memoryCache.remove(outputFile.getPath());
			listener.onPhotoReady(outputFile, wh[0], wh[1]);
		}
	}

	public void pickPhoto() {
		if (activityRef.get() == null) {
			return;
		}
		if (isStorageReady()) {
			Intent wrapperIntent = new Intent(Intent.ACTION_PICK);
			wrapperIntent.setDataAndType(
					MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
			// The crop keys ask the gallery for a 320x320 square; the result still comes back
			// through onPickResult or onActivityResult.
			if (cropEnabled) {
				wrapperIntent.putExtra("crop", "true");
				wrapperIntent.putExtra("aspectX", 1);
				wrapperIntent.putExtra("aspectY", 1);
				wrapperIntent.putExtra("outputX", 320);
				wrapperIntent.putExtra("outputY", 320);
				wrapperIntent.putExtra("scale", true);
			}
			activityRef.get().startActivityForResult(wrapperIntent, 60007);
		}
	}

	public void onPickResult(Intent data) {
		this.handleResult(data);
	}

	/**
	 * Same lookup as handleResult without the uri-path step, after which the found file is either
	 * cropped or reported.
	 */
	public void onActivityResult(Intent data) {
		Activity activity = activityRef.get();
		if (activity == null) {
			return;
		}
		File tempFile = this.outputFile;
		if (!tempFile.exists() && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null && bundle.get("data") != null) {
				saveBitmap(
						(Bitmap) data.getExtras().get("data"),
						tempFile);
			}
			if (!this.outputFile.exists() && data.getData() != null) {
				Uri uri = data.getData();
				String[] pojo = { MediaStore.Images.Media.DATA };
				Cursor cursor = BaseApplication.getInstance()
						.getContentResolver()
						.query(uri, pojo, null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						tempFile = new File(cursor.getString(cursor
								.getColumnIndex(pojo[0])));
					}
					cursor.close();
				}
			}
		}
		if (tempFile != null && tempFile.exists()) {
			if (cropEnabled) {
				this.cropPhoto(tempFile, 320, 320);
			} else {
				notifyImageReady(tempFile);
			}
		} else {
			ToastUtil.show("获取图片失败");
		}
	}

	/**
	 * Each successful check schedules the old outputFile for deletion at exit and assigns a new
	 * one, so it has to run before a launch intent is built, as takePhoto and pickPhoto do.
	 */
	public boolean isStorageReady() {
		if (BaseApplication.isExternalStorageMounted()) {
			deleteOutputFile();
			createOutputFile();
			return true;
		} else {
			ToastUtil.show("请先插入sd卡");
			return false;
		}
	}

}
