/*
 * Uploads one file, plus optional text fields, to a URL as a multipart/form-data POST and reports
 * progress and results through OnUploadProcessListener. uploadFile checks on the caller's thread
 * that the file exists, then starts a new thread that runs toUploadFile. toUploadFile writes each
 * text field part, then the file part, then the closing boundary, calling initUpload once before
 * the file bytes and onUploadProcess after each chunk. Every path ends in onUploadDone with a
 * MsgCarrier: either one parsed from a 200 response body, or one built from an error code and a
 * resource string.
 */
package com.valteno.util.util;

import android.util.Log;

import com.valteno.activity.R;
import com.valteno.web.MsgCarrier;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.UUID;

/**
 * 上传工具类
 */
public class UploadFileUtil {

	/**
	 * Generated once per instance, so every upload made through the same instance reuses this
	 * boundary both in the Content-Type header and between the body parts.
	 */
	private final String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
																	// 随机生成
	private final String PREFIX = "--";
	private final String LINE_END = "\r\n";
	private final String CONTENT_TYPE = "multipart/form-data"; // 内容类型
	private final String TAG = "UploadUtil";
	// 读取超时时间 单位毫秒
	private int readTimeOut = 10 * 1000;
	// 连接超时时间 单位毫秒
	private int connectTimeout = 60 * 1000;
	/**
	 * Whole seconds between the start of the last upload and its response code arriving; stays 0
	 * when an upload fails before a response.
	 */
	private int requestTime = 0;

	private final String CHARSET = "utf-8"; // 设置编码

	// 上传成功
	public final int UPLOAD_SUCCESS_CODE = 1;
	// 文件不存在
	public final int UPLOAD_FILE_NOT_EXISTS_CODE = 2;
	// 服务器出错
	public final int UPLOAD_SERVER_ERROR_CODE = 3;

	private int WHAT_TO_UPLOAD = 1; // 上传文件
	private int WHAT_UPLOAD_DONE = 2; // 上传成功

	/**
	 * Holds the last result handed to the listener; it is written on the upload thread.
	 */
	private MsgCarrier msgCarrier = null;

    /**
     * Passed to the JSON parser for a 200 body; the parsed object is cast to MsgCarrier, so this
     * must name MsgCarrier or a subtype, or the fallback error result is sent instead.
     */
    private Class<?> responseClass;

	private OnUploadProcessListener onUploadProcessListener;

	/**
	 * android上传文件到服务器
	 * 
	 * @param uploadListener
	 *            上传监听
	 * @param responseClass
	 *            响应解析的类型
	 */
	public UploadFileUtil(
			OnUploadProcessListener uploadListener, Class<?> responseClass) {
		this.onUploadProcessListener = uploadListener;
        this.responseClass = responseClass;
	}

	/**
	 * Every outcome goes through here, so a listener must be supplied to the constructor.
	 */
	private void sendMessage(MsgCarrier msgCarrier_) {
		onUploadProcessListener.onUploadDone(msgCarrier_);
	}

	/**
	 * 提交数据到服务器
	 * 
	 * @param file
	 *            需要上传的文件
	 * @param FILE_KEY
	 *            上传的文件名
	 */
	final void toUploadFile(File file, String FILE_KEY, String RequestURL,
			List<String[]> params) {
		String result = null;
		// Resetting the field first means a failed attempt reports 0; the local declared next
		// shadows it and holds the start time in milliseconds.
		requestTime = 0;
		long requestTime = System.currentTimeMillis();
		long responseTime = 0;

		try {
			URL url = new URL(RequestURL);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			conn.setReadTimeout(readTimeOut);
			conn.setConnectTimeout(connectTimeout);
			conn.setDoInput(true); // 允许输入流
			conn.setDoOutput(true); // 允许输出流
			conn.setUseCaches(false); // 不允许使用缓存
			conn.setRequestMethod("POST"); // 请求方式
			conn.setRequestProperty("Charset", CHARSET); // 设置编码
			conn.setRequestProperty("connection", "keep-alive");
			conn.setRequestProperty("user-agent",
					"Mozilla/4.0 (compatible; MSIE 6.0; Windows NT 5.1; SV1)");// 代表发请求的软件
			// The server splits the body on this boundary, so it must match the one written
			// between the parts below.
			conn.setRequestProperty("Content-Type", CONTENT_TYPE
					+ ";boundary=" + BOUNDARY);

			/**
			 * 当文件不为空，把文件包装并且上传
			 */
			DataOutputStream dos = new DataOutputStream(conn.getOutputStream());

			// Each entry is read as a key at index 0 and a value at index 1; a shorter array
			// throws, which the outer catch reports as error_noFile.
			if (params != null && params.size() > 0) {
				for (String[] v : params) {
					StringBuffer sb = new StringBuffer();
					String key = v[0];
					String value = v[1];
					sb.append(PREFIX);
					sb.append(BOUNDARY);
					sb.append(LINE_END);
					sb.append("Content-Disposition: form-data; name=\"" + key
							+ "\"" + LINE_END).append(LINE_END);
					sb.append(value).append(LINE_END);
					String data = sb.toString();
					Log.i(TAG, key + "=" + data + "##");
					dos.write(data.getBytes());
				}
			}

			// The file part always uses form field name "file" and Content-Type image/jpg whatever
			// the file holds; FILE_KEY is sent only as the filename.
			StringBuffer sb = new StringBuffer();
			sb.append(PREFIX);
			sb.append(BOUNDARY);
			sb.append(LINE_END);
			/**
			 * 这里重点注意： name里面的值为服务器端需要key 只有这个key 才可以得到对应的文件
			 * filename是文件的名字，包含后缀名的 比如:abc.png
			 */
			sb.append("Content-Disposition:form-data; name=\"file\"; filename=\""
					+ FILE_KEY + "\"" + LINE_END);
			sb.append("Content-Type:image/jpg" + LINE_END); // 这里配置的Content-type很重要的
																// ，用于服务器端辨别文件的类型的
			sb.append(LINE_END);
			String data = sb.toString();
			Log.i(TAG, file.getName() + "=" + data + "##");
			dos.write(data.getBytes());
			InputStream is = new FileInputStream(file);
			try {
			// initUpload gets the total size, then onUploadProcess gets the running count, for
			// example a 2500-byte file read in 1024-byte chunks reports 1024, 2048 and 2500.
			onUploadProcessListener.initUpload((int) file.length());
			byte[] bytes = new byte[1024];
			int len = 0;
			int curLen = 0;
			while ((len = is.read(bytes)) != -1) {
				curLen += len;
				dos.write(bytes, 0, len);
				onUploadProcessListener.onUploadProcess(curLen);
			}
			} finally {
				is.close();
			}
			// The CRLF ends the file body, and the boundary followed by a trailing "--" marks the
			// end of the whole multipart body.
			dos.write(LINE_END.getBytes());
			byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
					.getBytes();
			dos.write(end_data);
			dos.flush();
			dos.close();
			// Blocks until the status line arrives, bounded by the read timeout after the connect
			// timeout.
			int res = conn.getResponseCode();
			responseTime = System.currentTimeMillis();
			// Integer division drops the fraction, so a response after 2500 ms records 2 seconds.
			this.requestTime = (int) ((responseTime - requestTime) / 1000);
			Log.e(TAG, "response code:" + res);
			/**
			 * 获取响应码 200=成功 当响应成功，获取响应的流
			 */
			if (res == 200) {
				Log.e(TAG, "request success");
				InputStreamReader input = new InputStreamReader(
						conn.getInputStream(), CHARSET);
				StringBuffer sb1 = new StringBuffer();
				int ss;
				while ((ss = input.read()) != -1) {
					sb1.append((char) ss);
				}
				result = sb1.toString();
				Log.e(TAG, "result : " + result);
				// A parse failure or a failed cast to MsgCarrier both leave msgCarrier null, which
				// the next check turns into an error_null result.
				try {
					msgCarrier = ((MsgCarrier) GsonUtil.getObj(
							result, responseClass));
				} catch (Exception e) {
					e.printStackTrace();
					msgCarrier = null;
				}
				if (msgCarrier == null) {
					msgCarrier = new MsgCarrier(
							"error_null",
							ValueUtil
									.getResourcesString(R.string.loadError));
				}
				sendMessage(msgCarrier);
			} else {
				Log.e(TAG, "request error");
				// Non-200 replies carry the status code appended to the message, for example
				// "code=500".
				msgCarrier = new MsgCarrier(
						"error_noFile",
						ValueUtil.getResourcesString(R.string.loadFileError)
								+ "code=" + res);
				sendMessage(msgCarrier);
			}
		} catch (Exception e) {
			// Covers any thrown exception: a bad URL, a connect or read timeout, a short params
			// entry or an I/O error. The message carries no status code.
			msgCarrier = new MsgCarrier("error_noFile",
			        ValueUtil.getResourcesString(R.string.loadFileError));
			sendMessage(msgCarrier);
			e.printStackTrace();
		}

	}

	/**
	 * @return 返回连接超时时间
	 */
	public int getConnectTimeout() {
		return connectTimeout;
	}

	/**
	 * @return 获取读取超时时间
	 */
	public int getReadTimeOut() {
		return readTimeOut;
	}

	/**
	 * @return 获取请求用时
	 */
	public int getRequestTime() {
		return requestTime;
	}

	/**
	 * 设置连接超时时间
	 * 
	 * @param connectTimeout
	 */
	public void setConnectTimeout(int connectTimeout) {
		this.connectTimeout = connectTimeout;
	}

	/**
	 * 设置读取数据超时时间
	 * 
	 * @param readTimeOut
	 */
	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	/**
	 * 上传
	 * 
	 * @param file
	 *            上传文件
	 * @param FILE_KEY
	 *            文件关键字
	 * @param RequestURL
	 *            请求地址
	 * @param params
	 *            请求参数
	 */
	public void uploadFile(final File file, final String FILE_KEY,
			final String RequestURL, final List<String[]> params) {
		// A missing file is reported at once on the caller's thread, and no request or thread is
		// started.
		if (file == null || !file.exists()) {
			msgCarrier = new MsgCarrier("error_noFile",
			        ValueUtil.getResourcesString(R.string.loadFileError_1));
			sendMessage(msgCarrier);
			return;
		} else {
			Log.i(TAG, "请求的URL=" + RequestURL);
			Log.i(TAG, "请求的fileName=" + file.getName());
			Log.i(TAG, "请求的fileKey=" + FILE_KEY);

		}

		// Each call starts its own thread, so all later callbacks, including onUploadDone, run on
		// that thread and not on the caller's.
		new Thread(new Runnable() {
			@Override
			public void run() {
				toUploadFile(file, FILE_KEY, RequestURL, params);
			}
		}).start();

	}

	/**
	 * Callbacks in call order are initUpload with the file length, onUploadProcess with the
	 * cumulative byte count, and onUploadDone with the result.
	 */
	public interface OnUploadProcessListener {
		/**
		 * 准备上传
		 * 
		 * @param max
		 */
		void initUpload(int max);

		/**
		 * 上传中
		 * 
		 * @param uploadSize
		 */
		void onUploadProcess(int uploadSize);

		/**
		 * 上传完成
		 * 
		 */
		void onUploadDone(MsgCarrier msgCarrier);
	}

	public interface uploadProcessListener {
	}
}
