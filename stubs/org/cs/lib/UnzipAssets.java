/*
 * Stand-in for the game engine's asset unpacker (CrazySprite): unzips a zip from the APK assets
 * into a folder on a worker thread, hands the progress (0..100) to the engine, writes the
 * version into the pack's mark file and, once the loading pack (load id 1) is done, tells the
 * activity's handler (message 2001).
 */
package org.cs.lib;

import android.app.Activity;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class UnzipAssets
{
	public static final int UNZIP_DONE = 2001;
	/** The load id of the loading pack, the last one the game unpacks. */
	public static final int LOADING_PACK = 1;

	public static class UnzipAssetsThread extends Thread
	{
		private Activity mActivity;
		private String mAssetZip;
		private String mDestFolder;
		private int mLoadId;
		private int mVersion;
		private String mMarkFile;
		private int mEntryCount;
		private ZipInputStream mZip;
		private volatile boolean bInterrupt = false;

		public UnzipAssetsThread(Activity activity, String assetZip, String destFolder, int loadId)
		{
			mActivity = activity;
			mAssetZip = assetZip;
			mDestFolder = destFolder;
			mLoadId = loadId;
		}

		public void setPackMarkFileData(int version, String markFile)
		{
			mVersion = version;
			mMarkFile = markFile;
		}

		/** Counts the entries of the zip and opens it for the unpack; false if it cannot be read. */
		public boolean init()
		{
			try
			{
				ZipInputStream zip = new ZipInputStream(mActivity.getAssets().open(mAssetZip));
				mEntryCount = 0;
				while (zip.getNextEntry() != null)
				{
					mEntryCount++;
				}
				zip.close();
				mZip = new ZipInputStream(mActivity.getAssets().open(mAssetZip));
				return true;
			} catch (IOException e)
			{
				e.printStackTrace();
				return false;
			}
		}

		@Override
		public void run()
		{
			byte[] buf = new byte[8192];
			int done = 0;
			try
			{
				ZipEntry entry;
				while (!bInterrupt && (entry = mZip.getNextEntry()) != null)
				{
					File out = new File(mDestFolder, entry.getName());
					if (entry.isDirectory())
					{
						out.mkdirs();
					}
					else
					{
						out.getParentFile().mkdirs();
						FileOutputStream os = new FileOutputStream(out);
						int len;
						while ((len = mZip.read(buf)) > 0)
						{
							os.write(buf, 0, len);
						}
						os.close();
					}
					done++;
					CrazySpriteLib.nativeSetUnzipPackProgress(mLoadId, done * 100 / mEntryCount);
				}
				if (bInterrupt)
				{
					return;
				}
				BufferedWriter mark = new BufferedWriter(new FileWriter(mMarkFile));
				mark.write(Integer.toString(mVersion));
				mark.write("\n");
				mark.close();
			} catch (IOException e)
			{
				e.printStackTrace();
				return;
			} finally
			{
				shutdown();
			}
			if (mLoadId == LOADING_PACK)
			{
				CrazySpriteActivity.handler.sendEmptyMessage(UNZIP_DONE);
			}
		}

		public void SetInterrupt(boolean b)
		{
			bInterrupt = b;
		}

		/** Closes the zip; a running unpack stops at its next entry. */
		public void shutdown()
		{
			bInterrupt = true;
			try
			{
				if (mZip != null)
				{
					mZip.close();
				}
			} catch (IOException e)
			{
				e.printStackTrace();
			}
		}
	}
}
