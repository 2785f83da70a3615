/*
 * Static helpers for external-storage files and folders, free-space checks, camera capture and
 * MediaStore image queries. Several file operations first check that external storage is mounted,
 * and if it is not they return false, null or 0 without touching the disk. The two loaders run a
 * MediaStore query on a new thread. They hand the resulting list to the caller's Handler as
 * Message.obj under the caller's what code, so results arrive asynchronously. takePhoto creates
 * the target file before it launches the camera and returns that path at once. The camera activity
 * writes the image later.
 */
package com.brinovio.utils;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.StatFs;
import android.provider.MediaStore;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * <p>
 * 文件相关操作工具类
 * </p>
 * 
 * 
 */
public class FileUtils {
	@SuppressWarnings("unused")
	private static final String TAG = FileUtils.class.getSimpleName();

	/**
	 * 生成目录
	 * 
	 * @param path
	 * @throws IOException
	 */
	public static boolean ensureDirectory(String path) throws IOException {
		boolean result = false;
		if (isExternalStorageMounted() == true) {
			File file = new File(path);
			if (!file.exists()) {
				file.mkdirs();
			}
			file.mkdirs();
			// true only means storage was mounted. mkdirs results are ignored, so a true result
			// does not prove the directory exists afterwards.
			result = true;
		}
		return result;
	}

	/**
	 * 创建文件
	 * 
	 * @param path
	 * @param fileName
	 * @throws IOException
	 */
	public static File createFile(String path, String fileName)
			throws IOException {
		File file = null;
		// Returns null when storage is unmounted. An existing file with the same name is deleted
		// first, so on success the caller gets a new empty file. createNewFile throws IOException
		// if the folder could not be made.
		if (isExternalStorageMounted() == true) {
			File folder = new File(path);
			if (!folder.exists()) {
				folder.mkdirs();
			}
			file = new File(path, fileName);
			if (file.exists()) {
				file.delete();
			}
			file.createNewFile();
		}
		return file;
	}

	/**
	 * 删除文件 或 目录
	 * 
	 * @param path
	 */
	public static boolean deletePath(String path) {
		boolean removed = false;
		File file = new File(path);
		if (file != null && file.exists()) {
			if (file.isFile()) {
				file.delete();
			}
			if (file.isDirectory()) {
				// The contents must go first because File.delete only removes an empty directory.
				deleteDirectoryContents(file);
				file.delete();
			}
			// true whenever the path existed beforehand, even if a delete call failed. A missing
			// path gives false. No mount check is made here.
			removed = true;
		}
		return removed;
	}

	/**
	 * 删除目录
	 * 
	 * @param dir
	 */
	public static void deleteDirectoryContents(File dir) {
		if (dir != null && dir.isDirectory()) {
			// listFiles gives null on an I/O error, and then nothing under dir is removed.
			// Subdirectories are emptied depth-first before they are deleted.
			File[] files = dir.listFiles();
			if (files != null) {
				for (File file : files) {
					if (file.isFile()) {
						file.delete();
					}
					if (file.isDirectory()) {
						deleteDirectoryContents(file);
						file.delete();
					}
				}
			}
		}
	}

	/**
	 * 返回外部SDCARD 可写的存储bit 可以使用 {@link android.text.format.Formatter#formatFileSize(android.content.Context, long)}
	 * 方法格式化
	 * 
	 * @return
	 */
	public static long getExternalAvailableBytes() {
		long availableBytes = 0;
		if (!isExternalStorageMounted())
			return availableBytes;
		try {
			String sdcardPath = Environment.getExternalStorageDirectory()
					.toString();
			// A RuntimeException from StatFs, for example a path it cannot stat, leaves the result
			// at 0.
			StatFs stat = new StatFs(sdcardPath);
			long blockSize = stat.getBlockSize();
			long availableBlocks = stat.getAvailableBlocks();
			// Both factors are long locals, so the product cannot overflow int: 4096-byte blocks ×
			// 1,000,000 free blocks = 4,096,000,000, which is past int's range.
			availableBytes = blockSize * availableBlocks;
		} catch (RuntimeException ex) {/* ignore */
		}
		return availableBytes;
	}

	/**
	 * 是否有足够空间去存储文件
	 * 
	 * @param fileBytes
	 * @return
	 */
	public static boolean hasEnoughSpace(long fileBytes) {
		long spare_size = 0l;
		// Unlike getExternalAvailableBytes, this makes no mount check and catches nothing. The
		// cast to long before multiplying keeps the product from overflowing.
		StatFs fs = new StatFs(Environment.getExternalStorageDirectory()
				.getPath());
		spare_size = (long) fs.getBlockSize() * fs.getAvailableBlocks();
		// The comparison is strict: with 4096 bytes free, a 4096-byte file gives false.
		if (fileBytes < spare_size)
			return true;
		return false;

	}

	/**
	 * 外部SDCARD是否可操作
	 * 
	 * @return
	 */
	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	/**
	 * Tries to use {@link #getExternalFilesDir(Context)} to get directory on external storage device
	 * where files of the app are placed. If that is unavailable uses
	 * {@link Context#getFilesDir()} method.
	 * 
	 * @param context
	 *            Context to get resources
	 * @return External storage or internal directory on success, null otherwise
	 */
	public static File getFilesDirectory(Context context) {
		File appFilesDir = null;
		// The external app directory is preferred. Internal getFilesDir is used when storage is
		// unmounted or the external directory cannot be created. Null comes back only if both
		// fail.
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			appFilesDir = getExternalFilesDir(context);
		}
		if (appFilesDir == null) {
			appFilesDir = context.getFilesDir();
		}
		if (appFilesDir == null) {
			LogHelper.logWarn("Can't define system files directory! The app should be re-installed.");
		}
		return appFilesDir;
	}

	/**
	 * Returns directory of external storage device where files of the app are placed
	 * (Android/data/&lt;package&gt;/files).
	 * 
	 * @param context
	 *            Context to get resources
	 * @return External storage directory, or null if it can't be created
	 */
	private static File getExternalFilesDir(Context context) {
		// Builds <external root>/Android/data/<package name>/files from its parts. If mkdirs fails
		// it returns null, so getFilesDirectory falls back to internal storage.
		final String DATA_DIR = "data", FILES_DIR = "files", ANDROID_DIR = "Android";
		// Get external storage directory
		File appFilesDir = Environment.getExternalStorageDirectory();
		// Concatenate data dir path
		appFilesDir = new File(appFilesDir, ANDROID_DIR);
		appFilesDir = new File(appFilesDir, DATA_DIR);
		appFilesDir = new File(appFilesDir, context.getPackageName());
		appFilesDir = new File(appFilesDir, FILES_DIR);
		// Create dirs if needed
		if (!appFilesDir.exists()) {
			if (!appFilesDir.mkdirs()) {
				LogHelper.logWarn("Unable to create external files directory");
				return null;
			}
		}

		return appFilesDir;
	}

	/**
	 * 
	 * 获取手机中所有图片父目录
	 * */
	public static void loadImageFolders(final Activity activity,
			final Handler handler, final int what) {
		// The query runs off the calling thread. The handler's Looper decides which thread
		// receives the list.
		new Thread(new Runnable() {
			@Override
			public void run() {
				ArrayList<ImageFolderInfo> list = new ArrayList<ImageFolderInfo>();
				ContentResolver mContentResolver = activity
						.getContentResolver();
				Uri mImageUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
				String[] projection = new String[] { MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DATA,
						MediaStore.Images.Media.BUCKET_ID,
						MediaStore.Images.Media.BUCKET_DISPLAY_NAME,
						"COUNT(1) AS count" };
				Cursor cursor = null;
				try {
					// The selection text closes a parenthesis and appends GROUP BY BUCKET_ID. Each
					// row is then one bucket: COUNT(1) is its image count and DATA is the path of
					// one image in it. Rows are ordered by DATE_MODIFIED.
					cursor = mContentResolver.query(
							mImageUri,
							projection,
							"0==0) GROUP BY (" + MediaStore.Images.Media.BUCKET_ID,
							null, MediaStore.Images.Media.DATE_MODIFIED);
					if (cursor != null && cursor.moveToFirst()) {
						int idIndex = cursor
								.getColumnIndex(MediaStore.Images.Media._ID);
						int pathIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.DATA);
						int bucketIdIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_ID);
						int bucketDisplayNameIndex = cursor
								.getColumnIndex(MediaStore.Images.Media.BUCKET_DISPLAY_NAME);
						// "count" is the alias given to COUNT(1) in the projection.
						int countIndex = cursor.getColumnIndex("count");

						do {
							String path;
							String fileName;
							int id = cursor.getInt(idIndex);
							path = cursor.getString(pathIndex);
							int bucketId = cursor.getInt(bucketIdIndex);
							fileName = cursor.getString(bucketDisplayNameIndex);
							int pisNum = cursor.getInt(countIndex);
							ImageFolderInfo info = new ImageFolderInfo();
							info.path = path;
							info.fileName = fileName;
							info.pisNum = pisNum;
							// Buckets whose display name equals the external storage root's name
							// are skipped. Inserting at index 0 reverses the cursor order.
							if (!Environment.getExternalStorageDirectory()
									.getName().equals(fileName)) {
								list.add(0, info);
							}
						} while (cursor.moveToNext());
					}
					// Sent from the worker thread, and the handler receives it on its own Looper.
					// When there are no rows the list is empty. If an exception is thrown, the
					// folders read so far are sent from the catch block.
					Message msg = new Message();
					msg.what = what;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					e.printStackTrace();
					handler.sendMessage(handler.obtainMessage(what, list));
				} finally {
					if (cursor != null)
						cursor.close();
				}
			}

		}).start();

	}

	/**
	 * Returns the absolute path the camera will write to. It returns null when no capture activity
	 * exists, storage is unmounted, dir cannot be made, or the launch throws. The file exists but
	 * stays empty until the camera finishes, so callers check the result in onActivityResult for
	 * reqCode.
	 */
	public static String takePhoto(Activity activity, int reqCode, String dir) {
		LogHelper.logDebug("takePhotoInternal", "takePhotoInternal");
		File imageFile = null;
		String path = null;
		if (!isIntentAvailable(activity, MediaStore.ACTION_IMAGE_CAPTURE)) {
			LogHelper.logError("takePhotoInternal",
					"IMAGE_CAPTURE intent invalid");
			return path;
		}
		if (!Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())) {
			LogHelper.logError("takePhotoInternal", "ExternalStorage not mounted");
			return path;
		}
		// mkdirs returns false when the folder already exists, so success is judged by isDirectory
		// instead.
		File defaultCameraDir = new File(dir);
		defaultCameraDir.mkdirs();
		if (!defaultCameraDir.isDirectory()) {
			LogHelper.logError("takePhotoInternal", "Fail to create default camera dir");
			return path;
		}
		try {
			// The UUID prefix gives each capture its own file name inside dir.
			imageFile = FileUtils.createImageFile(defaultCameraDir, ".jpeg");
			Uri photoUri = Uri.fromFile(imageFile);
			Intent capture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			capture.putExtra("return-data", true);
			capture.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			capture.putExtra("noFaceDetection", true);
			// EXTRA_OUTPUT makes the camera write the full image into imageFile rather than return
			// only the data extra.
			capture.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			activity.startActivityForResult(capture, reqCode);
		} catch (Exception e) {
			LogHelper.logError("takePhotoInternal", "Fail to takePhoto", e);
			// The empty file is removed and imageFile is cleared, so the method returns null.
			if (imageFile != null) {
				imageFile.delete();
				imageFile = null;
			}
		}

		if (imageFile != null) {
			path = imageFile.getAbsolutePath();
		}
		return path;
	}

	public static void loadGalleryPictures(final Context context,
			final String galleryPath, final Handler handler, final int what) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				// Collects the DATA paths of images under galleryPath on a new thread. No sort
				// order is given, and add(0) reverses whatever order the provider returns.
				ArrayList<String> list = new ArrayList<String>();
				String[] projection = new String[] { MediaStore.Images.Media._ID,
						MediaStore.Images.Media.DATA };
				String selection = MediaStore.Images.Media.DATA + " like ?";
				LogHelper.logDebug("queryGalleryPicture", "galleryPath:" + galleryPath);
				Cursor cursor = null;
				try {
					cursor = context.getContentResolver().query(
							MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
							projection, selection, new String[] { galleryPath + "/%" }, null);
					if (cursor != null && cursor.getCount() > 0
							&& cursor.moveToFirst()) {
						do {
							int dataIndex = cursor
									.getColumnIndex(MediaStore.Images.Media.DATA);
							String path = cursor.getString(dataIndex);
							list.add(0, path);
						} while (cursor.moveToNext());
					}
					Message msg = new Message();
					msg.what = what;
					msg.obj = list;
					handler.sendMessage(msg);
				} catch (Exception e) {
					// Unlike loadImageFolders, no message is sent here on an exception, so the
					// handler receives nothing.
					e.printStackTrace();
				} finally {
					if (cursor != null)
						cursor.close();
				}
			}

		}).start();
	}

	/**
	 * 使图片可以在图库中显示
	 * 
	 * @param activity
	 * @param photoPath
	 */
	public static void scanMediaFile(Activity activity, String photoPath) {
		// length() is 0 for a missing file as well, so both missing and empty files are skipped.
		if ((photoPath == null) || (new File(photoPath).length() == 0)) {
			return;
		}
		Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
		File photoFile = new File(photoPath);
		Uri uri = Uri.fromFile(photoFile);
		intent.setData(uri);
		activity.sendBroadcast(intent);
		// This second request goes through MediaScannerConnection in addition to the broadcast.
		// Its callback only logs the scanned path and resulting Uri.
		MediaScannerConnection.scanFile(activity,
				new String[] { photoFile.toString() }, null,
				new MediaScannerConnection.OnScanCompletedListener() {
					public void onScanCompleted(String path, Uri uri) {
						LogHelper.logDebug("ExternalStorage", "Scanned " + path + ":");
						LogHelper.logDebug("ExternalStorage", "-> uri=" + uri);
					}
				});
	}

	public static File createImageFile(File dir, String fileExt)
			throws IOException {
		File file;
		// createTempFile creates the empty file on disk and guarantees the name is not already
		// taken in dir. The 36-character UUID prefix meets its three-character minimum.
		file = File.createTempFile(UUID.randomUUID().toString(), fileExt, dir);
		LogHelper.logDebug2("createImageFile", "createImageFile:" + file.getAbsolutePath());
		return file;
	}

	public static File getFileFromUri(Activity activity, Uri uri) {
		if (uri != null) {
			LogHelper.logInfo("getFile", "getFile - uri: " + uri);
			// A file Uri maps straight to its path. Any other scheme, not only content, is still
			// queried for the DATA column.
			if ("file".equalsIgnoreCase(uri.getScheme())) {
				return new File(uri.getPath());
			}
			if (!("content".equals(uri.getScheme()))) {
				LogHelper.logInfo2("getFile", "getFile - scheme: " + uri.getScheme());
			}
			Cursor cursor = activity
					.getContentResolver()
					.query(uri, new String[] { MediaStore.Images.ImageColumns.DATA },
							null, null, null);
			try {
				if (cursor != null && cursor.moveToFirst()) {
					String path = cursor.getString(0);
					if (path != null) {
						return new File(path);
					}
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
			LogHelper.logInfo2("getFile", "getFile - fail");
		}
		// Null results come from a null uri, a null or empty cursor, or a null DATA value.
		return null;
	}

	/** * Checks to see if an activity exists for an action * * @param context * a context * @param action * the intent action to check */
	public static boolean isIntentAvailable(Context context, String action) {
		PackageManager packageManager = context.getPackageManager();
		@SuppressWarnings("deprecation")
		Intent intent = new Intent(action);
		@SuppressWarnings("deprecation")
		List<?> list = packageManager.queryIntentActivities(intent,
				PackageManager.MATCH_DEFAULT_ONLY);
		// true when at least one activity resolves the action with MATCH_DEFAULT_ONLY, so implicit
		// startActivity calls can find a handler.
		return list.size() > 0;
	}

}
