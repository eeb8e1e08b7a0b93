/*
 * Plays a word's pronunciation on its own thread, from a local copy if one exists, or else starts
 * a download. The constructor takes the file name from the URL's last path segment and fixes two
 * lookup places: a voices directory on external storage and the app's private files directory. run
 * checks external storage first, then the private directory, and plays a found file through
 * playFile on the shared MediaPlayer. If neither holds it, run starts a GetVoice HttpRequest with
 * an AudioDownloadCallback built from this player. saveToCache and saveToTemp write bytes under
 * fileName into those same two places, and playback errors reach the handler as code 6.
 */
package com.alsatia.mobile.wordbook;

import android.content.Context;
import android.media.MediaPlayer;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.alsatia.mobile.AppConstants;
import com.alsatia.mobile.network.HttpRequest;
import com.alsatia.mobile.network.ResponseCallback;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * <p>Title: WordVoicePlayer</p><p>Description: 声音播放线程</p>
 */
public final class WordVoicePlayer extends Thread
{
	//当前类的打印Tag
	static String TAG = "WordVoicePlayer";
	//网络请求Tag
	private static String requestTag = "GetVoice";
	//外部存储上缓存发音文件的目录
	String cacheDir;
	//Activity实例
	Context context;
	//MediaPlayer实例
	private MediaPlayer mediaPlayer;
	//当前时间点对应单词的发音文件名称
	String fileName;
	//单词发音的远程地址
	private String url;
	//回调函数所运行的线程
	Handler handler;
	//应用私有文件目录的路径
	private String tempDir;
	
	/**
	 * 构造函数
	 * @param context	Activity实例
	 * @param url		String 单词发音的远程地址
	 * @param mediaPlayer	MediaPlayer实例
	 * @param handler	回调函数所运行的线程
	 */
	public WordVoicePlayer(Context context, String url, MediaPlayer mediaPlayer, Handler handler)
	{
		this.context = context;
		this.url = url;
		this.mediaPlayer = mediaPlayer;
		this.handler = handler;
		
		String fileName = null;
		if(null != url)
		{
			int nPos = url.lastIndexOf("/");
			// nPos > 0 rejects a URL with no slash or only a leading one, which leaves fileName
			// null so run does nothing. For example, "voice/apple.mp3" gives "apple.mp3", and a
			// trailing slash gives an empty name.
			if(nPos > 0)
			{
				fileName = url.substring(nPos+1);				
			}
		}
		this.fileName = fileName;
		
		// The absolute path has no trailing separator, so voicesDir is joined directly after it.
		// This path is computed even when storage is not mounted.
		this.cacheDir = Environment.getExternalStorageDirectory().getAbsolutePath() + WordBookConstants.voicesDir;
		this.tempDir = this.context.getFilesDir().getAbsolutePath();
	}
	
	/**
	 * 播放指定文件
	 * @param fileName	String 当前时间点对应单词的发音文件名称
	 */
	final void playFile(String fileName)
	{
		//播放
		try 
		{			
			// reset returns the shared player to idle, so setDataSource works whatever state the
			// previous word left it in.
			mediaPlayer.reset();
			
			File file = new File(fileName);
			FileInputStream fis = new FileInputStream(file);
			try {
				// A file descriptor is used so files in the private directory can be read too. The
				// stream may be closed once setDataSource returns.
				mediaPlayer.setDataSource(fis.getFD());
			} finally {
				fis.close();
			}
			// prepare blocks until the file is ready, on whichever thread calls playFile.
			mediaPlayer.prepare();
			mediaPlayer.start();
		} 
		catch (Exception e) 
		{
			e.printStackTrace();
			
			//发送错误消息
			Message msg = Message.obtain();
			// Any exception from reset through start, such as a missing file, is reported to the
			// handler as code 6.
			msg.what = 6;
			handler.sendMessage(msg);
		}		
	}
	
	/**
	 * 将下载的发音数据保存到外部存储的缓存目录
	 * @param player	WordVoicePlayer实例
	 * @param data		发音数据
	 * @return 外部存储可用并保存成功时返回true
	 */
	static boolean saveToCache(WordVoicePlayer player, byte[] data) throws IOException
	{
		boolean isSaved = false;
		String state = Environment.getExternalStorageState();
		// Only a writable mount counts. Read-only or absent storage returns false and writes
		// nothing.
		if(Environment.MEDIA_MOUNTED.equals(state))
		{
			File file = new File(player.cacheDir, player.fileName);
			// An existing file with the same name is overwritten.
			FileOutputStream fos = new FileOutputStream(file);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
			isSaved = true;
		}
		else if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL))
		{
			Log.d(TAG, "SDCARD status:" + state);
		}
		return isSaved;
	}
	
	/**
	 * 将下载的发音数据保存到应用私有目录，文件数达到10个时先清空该目录
	 * @param player	WordVoicePlayer实例
	 * @param data		发音数据
	 */
	static void saveToTemp(WordVoicePlayer player, byte[] data) throws IOException
	{
		File filesDir = player.context.getFilesDir();
		if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) Log.d(TAG, "temp dir:" + filesDir.getAbsolutePath());
		if(filesDir.isDirectory())
		{
			File[] files = filesDir.listFiles();
			// At 10 or more entries, every listed entry is deleted before the write. For example,
			// with 9 files the new one makes 10, and the next save clears those 10 first and
			// leaves 1 if the deletes succeed.
			if(files != null && files.length >= 10)
			{
				int length = files.length;
				for(int i = 0; i < length; i++)
				{
					Log.d(TAG, "delete file:" + files[i].getName());
					files[i].delete();
				}
			}
			// openFileOutput writes into the getFilesDir directory that tempDir points to, which
			// is where run looks second.
			FileOutputStream fos = player.context.openFileOutput(player.fileName, Context.MODE_PRIVATE);
			try {
				fos.write(data);
			} finally {
				fos.close();
			}
		}
	}
	
	/**
	 * 线程主体：查找已缓存的发音文件并播放，没有则下载
	 */
	@Override
	public final void run()
	{
		boolean isValid = true;
		// Any missing piece, such as a URL whose name could not be derived, skips all work, and
		// nothing is sent to the handler.
		if((null == url) || (null == mediaPlayer) || (null == fileName))
		{
			Log.d(TAG, "invalid params");
			isValid = false;
		}
		
		if(isValid)
		{
			//如果有缓存，则从缓存中取
			//检测外部存储是否ready
			String dirName = cacheDir;
			String state = Environment.getExternalStorageState();
			// The cache directory is created only on a writable mount. A failed mkdirs is not
			// reported, and the lookup below simply misses.
			if(Environment.MEDIA_MOUNTED.equals(state))
			{
				if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) Log.d(TAG, "sdcard is ready.");
				File dir = new File(dirName);
				if(!dir.exists())
				{				
					if(dir.mkdirs())
					{
						if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) Log.d(TAG, "mkdirs:" + dirName);
					}
				}
		        else
		        {
		        	if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) Log.d(TAG, dirName + " exists!");
			    }
			}
			
			//检查外部缓存目录中是否已有发音文件
			boolean isReadable = false;
			File file = null;
			String externalState = Environment.getExternalStorageState(); 
			// Reading also accepts a read-only mount, so cached files still play when the cache
			// cannot be written.
			if(Environment.MEDIA_MOUNTED.equals(externalState) 
					|| Environment.MEDIA_MOUNTED_READ_ONLY.equals(externalState)) 
			{ 
				isReadable = true; 
				file = new File(cacheDir, fileName);
			} 
			boolean isExists = false;
			if(isReadable)
			{
				isExists = file.exists();
			}
			
			if(isExists)
			{
				if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) Log.d(TAG, "found in cache");
				
				// Joins cacheDir and the name with '/', pointing at the same file that was checked
				// above.
				String fileName = cacheDir + "/" + this.fileName;
				playFile(fileName);
			}
			else
			{
				//如果文件存在，则播放
				File tempFile = new File(tempDir, fileName);
				// Second lookup, in the private directory, used when external storage is
				// unavailable or lacks the file.
				if(tempFile.exists())
				{
					if(Log.isLoggable(TAG, AppConstants.DEBUG_LOG_LEVEL)) Log.d(TAG, "found in temp");
					String  tempFileName = tempDir + "/" + fileName;
					playFile(tempFileName);
				}
				else
				{
					//启动网络请求，下载文件
					String completeUrl = url;
					// Neither place holds the file, so a request for the full URL is started, with
					// a callback that receives this player.
					ResponseCallback callback = new AudioDownloadCallback(this);
					HttpRequest request = new HttpRequest(context, requestTag, callback);
					request.setUrl(completeUrl);
					request.start();									
				}
			}
		}
	}
}
