/*
 * Downloads one file over HTTP GET to a local path and reports status 0 or 1 through the task
 * framework. doInBackground reads the URL, target path and expected MD5 from the DownloadEntity in
 * the first task parameter and streams the response into the file. It then accepts the result only
 * when the byte count matches the declared length and, if requested, the file's MD5 matches.
 * taskResultToNoxResult copies just that status into the result.
 */
package com.telvovex.sdk.common.download.task;

import com.telvovex.sdk.ResourceUtils;
import com.telvovex.sdk.common.cache.AbstractContext;
import com.telvovex.sdk.common.params.ResponseParams;
import com.telvovex.sdk.common.params.TaskParams;
import com.telvovex.sdk.common.download.entity.DownloadEntity;
import com.telvovex.sdk.common.result.NoxResult;
import com.telvovex.sdk.common.task.NoxTask;
import com.telvovex.sdk.utils.FileUtils;
import com.telvovex.sdk.utils.Logger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public final class DownloadTask extends
		NoxTask<DownloadEntity, DownloadEntity> {

	private DownloadTask(AbstractContext context, String url) {
		super(context, url);
	}

	/**
	 * The task is built with an empty URL because the address to fetch comes from each entity at
	 * run time.
	 */
	public static DownloadTask create(AbstractContext context) {
		DownloadTask task = new DownloadTask(context, "");
		task.setCreateMethod(ResourceUtils.getDefaultCreateMethod());
		return task;
	}

	@Override
	protected final ResponseParams doInBackground(TaskParams... params) {
		long start = System.currentTimeMillis();

		// Requires at least one parameter whose entity is a DownloadEntity; otherwise the index or
		// the cast throws before the try.
		DownloadEntity entity = (DownloadEntity) params[0].getEntity();
		String downloadUrl = entity.getUrl();
		String expectedMd5 = entity.getMd5();
		try {
			URL urlconn = new URL(ResourceUtils.resolveUrl(downloadUrl));
			HttpURLConnection connection = (HttpURLConnection) urlconn
					.openConnection();
			connection.setRequestMethod("GET");

			// 连接
			connection.connect();

			int filesize = connection.getContentLength();

			File file = new File(entity.getFilePath());
			int total = 0;
			try (InputStream fis = connection.getInputStream();
					FileOutputStream fos = new FileOutputStream(file)) {
				// Copies in 1 MiB chunks, and total counts the bytes actually written: a declared
				// length of 3000 met by reads of 2048 and 952 passes the check below.
				byte[] buffer = new byte[1024 * 1024];
				int len=0;
				while ((len=fis.read(buffer))>0) {
					total += len;
					fos.write(buffer, 0, len);
				}
				fos.flush();
			} finally {
				connection.disconnect();
			}

			// A complete download succeeds, after an MD5 check when one is requested; a length the
			// server did not send (-1, as when it is chunked) is not checked
			if (filesize == -1 || total == filesize) {
				if(entity.isCheckMd5()){
					String md5 = FileUtils.getFileMd5(file);
					// An MD5 mismatch falls through to the status 1 return, and the file already
					// written is left in place.
					if(md5.equals(expectedMd5)){
						return new ResponseParams(0, "");
					}
				}else{
					return new ResponseParams(0, "");
				}
			}

		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Only failure paths reach this timing log, since every success returns earlier.
		Logger.debug(taskId, "httpclient,used time:"
				+ (System.currentTimeMillis() - start));
		return new ResponseParams(1, "");
	}

	@Override
	protected final NoxResult<DownloadEntity> taskResultToNoxResult(
			ResponseParams responseParams) {
		// The body is always empty here, so only the status is carried over and the list stays
		// null.
		NoxResult<DownloadEntity> result = new NoxResult<DownloadEntity>();
		result.setStatus(responseParams.getStatus());
		return result;
	}

}
