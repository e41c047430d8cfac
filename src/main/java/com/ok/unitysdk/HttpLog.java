/*
 * Records failed HTTP requests. log builds a detailed multi-line text and a one-line
 * underscore-joined summary from the request, the response or error, the network type, the time
 * and the language. It hands the detailed text to each registered bug-report SDK and appends it to
 * a per-day file. The file is opened only by init after setEnableFileLog(true) while external
 * storage is mounted; close releases it, and writeToFile does nothing while it is null.
 */
package com.ok.unitysdk;

import android.app.Activity;
import android.os.Environment;

import com.ok.unitycore.core.device.DeviceInfo;
import com.ok.unitycore.core.http.HttpError;
import com.ok.unitycore.core.http.HttpRequest;
import com.ok.unitycore.core.http.HttpResponse;
import com.ok.unitycore.core.http.HttpURL;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

public class HttpLog {

	/**
	 * Shared across calls: open from a successful init until close.
	 */
	public static RandomAccessFile g_file = null;
	public static boolean g_enableFileLog = false;

	public static boolean setEnableFileLog(boolean enable) {
		g_enableFileLog = enable;
		return g_enableFileLog;
	}

	public static void init(Activity activity) {
		if (!g_enableFileLog) {
			return;
		}

		if (g_file == null) {
			try {
				if (!isSdCardExist()) {
					return;
				}

				// The file sits in the app's external files directory and is named after the day
				// of opening, as yyyy-MM-dd.txt; "rw" mode keeps earlier content, so later runs
				// the same day add to it.
				File sdDir = activity.getExternalFilesDir(null);
				SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
				Calendar calendar = Calendar.getInstance();
				String date = formatter.format(calendar.getTime());
				String fileName = sdDir.getAbsolutePath() + "/" + date + ".txt";
				g_file = new RandomAccessFile(fileName, "rw");
				if (g_file != null) {
					return;
				}
				
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
		}
	}

	public static boolean isSdCardExist() {
		return Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED);
	}

	public static void close() {
		if (g_file != null) {
			try {
				g_file.close();
				g_file = null;
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	public static void log(HttpRequest req, HttpResponse rsp, HttpError e) {
		// 手机不联网的情况下，不显示。
		if (!DeviceInfo.getInstance().isWifiConnected()
				&& !DeviceInfo.getInstance().isMobileConnected()) {
			// Requests made with no network are not logged at all.
			return;
		}

		// With an HttpError, this 0 is replaced in genErrorMsg; without one, the HTTP status is
		// used, and 200 and 206 count as success.
		int errorCode = 0;
		if (e == null) {
			errorCode = rsp.getStatusCode();
			// 成功的消息，都不显示
			if (200 == errorCode || 206 == errorCode)
				return;
		}

		String[] netFlags = HttpLog.genNetFlag();
		// Example: a 404 response with no error gives the name "" and the code "404".
		String[] errorMsges = HttpLog.genErrorMsg(e, errorCode);
		Calendar calendar = Calendar.getInstance();
		SimpleDateFormat formatter = new SimpleDateFormat(
				"yyyy-MM-dd-HH-mm-ss");
		String date = formatter.format(calendar.getTime());
		String lanFlag = Locale.getDefault().getLanguage();

		String detailMsg = HttpLog.genDetailMsg(req, date, lanFlag,
				errorMsges[0], errorMsges[1], netFlags[0]);

		String smallMsg = HttpLog.genSmallMsg(req, date, lanFlag, errorMsges[0],
				errorMsges[1], netFlags[1]);

		HttpLog.uploadToBugReport(detailMsg);
		HttpLog.uploadToGameAnalysis(smallMsg);
		HttpLog.writeToFile(detailMsg);
	}

	/**
	 * 上传至bugReport中去
	 * 
	 * @param text
	 */
	protected static void uploadToBugReport(String text) {
		// Each map value is cast to BugReportSDK, so every entry must be one; all of them receive
		// the same Exception, whose message is the detailed text.
		HashMap<String, ISDK> bugReportSDKs = SDKCenter.bugReport();
		if (bugReportSDKs != null) {
			Iterator<String> iterator = bugReportSDKs.keySet().iterator();
			Exception exception = new Exception(text);
			while (iterator.hasNext()) {
				String key = iterator.next();
				BugReportSDK sdk = (BugReportSDK) bugReportSDKs.get(key);
				sdk.reportException(exception);
			}
		}
	}

	protected static void uploadToGameAnalysis(String text) {
	}

	/**
	 * 写入sdcard文本文件
	 * 
	 * @param text
	 */
	protected static void writeToFile(String text) {
		if (HttpLog.g_file == null) {
			return;
		}

		try {
			// Seeks to the end so each entry is appended after the earlier ones instead of
			// overwriting the start of the file.
			HttpLog.g_file.seek(HttpLog.g_file.length());
			byte[] rawText = text.getBytes("UTF-8");
			HttpLog.g_file.write(rawText, 0, rawText.length);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * 生成网络信息
	 * 
	 * @return
	 */
	protected static String[] genNetFlag() {
		// Returns a full label for the detailed text and one letter for the summary.
		String netFlag = "";
		String shortNetFlag = "";
		if (DeviceInfo.getInstance().isWifiConnected()) {
			netFlag = "Wifi";
			shortNetFlag = "W";
		} else if (DeviceInfo.getInstance().isMobileConnected()) {
			netFlag = "4G or 3G";
			shortNetFlag = "G";
		} else {
			netFlag = "No network";
			shortNetFlag = "N";
		}

		return new String[] { netFlag, shortNetFlag };
	}

	/**
	 * 生成错误信息
	 * 
	 * @param e
	 * @param errorCode
	 * @return
	 */
	protected static String[] genErrorMsg(HttpError e, int errorCode) {
		String errorName = "";
		// An HttpError that wraps an exception gives that exception's class name and code -1; one
		// without gives its own description and code; with no error, the name stays "" and the
		// passed HTTP status is kept.
		if (e != null) {
			Exception exception = e.getException();
			if (exception == null) {
				errorName = e.getDescription();
				errorCode = e.getCode();
			} else {
				errorName = exception.getClass().getName();
				errorCode = -1;
			}
		}

		return new String[] { errorName, String.valueOf(errorCode) };
	}

	/**
	 * 上传的详细信息
	 * 
	 * @param req
	 * @param date
	 * @param language
	 * @param errorName
	 * @param errorCode
	 * @param netFlag
	 * @return
	 */
	protected static String genDetailMsg(HttpRequest req, String date,
			String language, String errorName, String errorCode,
			String netFlag) {
		String url = req.getURL();
		String method = req.getHttpMethod();

		String httpBody = "";
		byte[] body = req.getHttpBody();
		if (body != null) {
			try {
				// The body is decoded as UTF-8; with no body, the field stays empty.
				httpBody = new String(body, 0, body.length, "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				httpBody = "";
			}
		}

		StringBuffer buffer = new StringBuffer();
		buffer.append(date + ":\n");
		buffer.append("Url:" + url + "\n");
		buffer.append("Method:" + method + "\n");
		buffer.append("HttpBody:" + httpBody + "\n");
		buffer.append("Error:" + errorName + "\n");
		buffer.append("ErrorCode:" + errorCode + "\n");
		buffer.append("NetType:" + netFlag + "\n");
		buffer.append("Lan:" + language + "\n");

		return buffer.toString();
	}

	/**
	 * 上传的简要信息
	 * 
	 * @param req
	 * @param date
	 * @param language
	 * @param errorName
	 * @param errorCode
	 * @param netInfo
	 * @return
	 */
	protected static String genSmallMsg(HttpRequest req, String date,
			String language, String errorName, String errorCode, String netInfo) {
		String urlString = req.getURL();
		// The summary reads date_host_port_net_error_code_language, with host and port taken from
		// the request URL.
		HttpURL httpURL = new HttpURL();
		httpURL.parse(urlString);

		StringBuffer buffer = new StringBuffer();
		buffer.append(date + "_");
		buffer.append(httpURL.getHost() + "_");
		buffer.append(httpURL.getPort() + "_");
		buffer.append(netInfo + "_");
		buffer.append(errorName + "_");
		buffer.append(errorCode + "_");
		buffer.append(language);

		return buffer.toString();
	}
}
