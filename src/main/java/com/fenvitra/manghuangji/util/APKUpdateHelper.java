/*
 * Downloads an APK over HTTP on a background thread into a given file while a progress dialog that
 * cannot be dismissed is showing, then hands the file to the package installer. The worker thread
 * and the handler share state through static fields: the dialog, the progress percentage, the
 * context and the file path, and a second call overwrites all of them. The worker reports through
 * three message codes: progress updates refresh the bar, completion closes the dialog and starts
 * the install, and errors turn the dialog into a dismissible failure notice.
 */
package com.fenvitra.manghuangji.util;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class APKUpdateHelper {

	private static final int APK_DOWNLOADING = 4001;
	private static final int APK_DOWNLOAD_COMPLETE = 4002;
	private static final int APK_DOWNLOAD_ERROR = 4003;
	private static ProgressDialog pd = null;
	/**
	 * The percentage, from 0 to 100, is written by the download thread and read by the handler.
	 */
	private static int progress = 0;
	private static Context mContext = null;
	private static String mApkPathString = null;

	/**
	 * 安裝更新的自包
	 */
	public static void InstallAPK(Context context, String apkFilePath) {

		Intent i = new Intent(Intent.ACTION_VIEW);
		// NEW_TASK is required when the context passed in is not an Activity.
		i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		File file = new File(apkFilePath);

		try {

			// Any failure to start the installer, including a bad path, ends in an alert dialog
			// instead of a crash.
			Uri data = Uri.fromFile(file);
			i.setDataAndType(data, "application/vnd.android.package-archive");
			context.startActivity(i);

		} catch (Exception e) {
			e.printStackTrace();
			AlertDialog.Builder ab = new AlertDialog.Builder(context);
			ab.setMessage("更新文件不存在或者已经损坏!");
			ab.show();

		}

	}

	// 下载网络上 .apk
	public static void DownloadAPk(final Context context,
			final String url, final String apkFilePath) {

		mContext = context;
		mApkPathString = apkFilePath;
		final ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(context.CONNECTIVITY_SERVICE);
		pd = new ProgressDialog(context);
		pd.setTitle("游戏更新");
		pd.setMessage("正在下载更新，请稍后……");
		pd.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		pd.show();
		// The dialog cannot be dismissed while the download runs. The error case makes it
		// dismissible again.
		pd.setCancelable(false);
		new Thread() {

			@Override
			public void run() {
				HttpClient httpClient = new DefaultHttpClient();
				HttpGet get = new HttpGet(url);
				HttpResponse response;
				try {
					response = httpClient.execute(get);
					HttpEntity entity = response.getEntity();
					long length = entity.getContentLength();
					InputStream is = entity.getContent();
					FileOutputStream fileOutputStream = null;
					if (is != null) {

						File file = new File(apkFilePath);

						fileOutputStream = new FileOutputStream(file);
						byte[] b = new byte[1024];
						int charb = -1;
						int count = 0;
						// Reads up to 1024 bytes per pass and checks connectivity on every chunk.
						// A lost connection sends the error message, but the loop itself keeps
						// reading.
						while ((charb = is.read(b)) != -1) {
							// 当用户关闭网络
							NetworkInfo info = cm.getActiveNetworkInfo();
							if (info != null
									&& info.getState() == NetworkInfo.State.CONNECTED) {

								// 更新下载进度
								handler.sendEmptyMessage(APK_DOWNLOADING);

							} else {
								handler.sendEmptyMessage(APK_DOWNLOAD_ERROR);

							}
							count += charb;
							// The percentage comes from the bytes so far over the content length.
							// For example, 512000 of 1024000 bytes gives 50.
							progress = (int) (((float) count / length) * 100);
							fileOutputStream.write(b, 0, charb);

						}
					}
					fileOutputStream.flush();
					if (fileOutputStream != null) {
						fileOutputStream.close();
					}
					// Completion is reported only after the file is closed, so the installer sees
					// the whole file.
					handler.sendEmptyMessage(APK_DOWNLOAD_COMPLETE);

				} catch (Exception e) {
					e.printStackTrace();
					handler.sendEmptyMessage(APK_DOWNLOAD_ERROR);
				}
			}
		}.start();

	}

	/**
	 * The handler is created when the class initializes and binds to that thread's looper. The
	 * class must therefore first be touched on a thread that has a looper, such as the UI thread,
	 * before the dialog calls below can run.
	 */
	static Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			super.handleMessage(msg);
			switch (msg.what) {
			case APK_DOWNLOADING:

				// The handler reads the latest static value, so the bar shows current progress
				// rather than one step per message.
				pd.setProgress(progress);

				break;
			case APK_DOWNLOAD_COMPLETE:

				pd.cancel();
				APKUpdateHelper.InstallAPK(mContext, mApkPathString);

				break;

			case APK_DOWNLOAD_ERROR:

				// The same dialog is closed, then shown again with error text and made
				// dismissible.
				pd.cancel();
				pd.setTitle("错误");
				pd.setMessage("网络链接异常,下载失败!");
				pd.show();
				pd.setCancelable(true);
				break;

			}
		}
	};

}
