/*
 * getInstance installs one process-wide handler and keeps the default handler that was in place at
 * that moment. On an uncaught exception it builds a text report (time, package and version, device
 * model, SDK level, thread name, stack trace), logs it through MCLogUtil and writes it to a
 * timestamped file. It then passes the exception to the earlier handler, or kills the process when
 * there is none.
 */
package com.pelmevex.activity.exception;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;

import com.brasanix.forum.android.util.MCLogUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Default handler for uncaught exceptions: writes a report under files/crash and then hands the
 * exception on to the handler that was installed before, which ends the process.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

	private static final String TAG = "CrashHandler";
	private static final String CRASH_DIR = "crash";

	/**
	 * Created once by getInstance, and the constructor installs it, so the process-wide handler is
	 * replaced only once.
	 */
	private static CrashHandler instance;

	private Context context;
	private Thread.UncaughtExceptionHandler defaultHandler;

	private CrashHandler(Context context) {
		this.context = context;
		// Read before the swap, so the earlier handler can be chained later.
		defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
		Thread.setDefaultUncaughtExceptionHandler(this);
	}

	/**
	 * Installs the handler on the first call; later calls keep it and take the newer context.
	 */
	public static synchronized CrashHandler getInstance(Context context) {
		// The application context is kept when there is one, so the handler does not hold on to a
		// screen.
		Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (instance == null) {
			instance = new CrashHandler(appContext);
		} else {
			instance.context = appContext;
		}
		return instance;
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		try {
			String report = buildReport(thread, ex);
			MCLogUtil.e(TAG, report);
			saveReport(report);
		} catch (Throwable t) {
			// The report is best effort; the original exception still goes on below.
		}
		// The this check keeps the handler from calling itself. With no earlier handler, the
		// process is killed, and exit code 10 ends it if it is still running.
		if (defaultHandler != null && defaultHandler != this) {
			defaultHandler.uncaughtException(thread, ex);
		} else {
			android.os.Process.killProcess(android.os.Process.myPid());
			System.exit(10);
		}
	}

	private String buildReport(Thread thread, Throwable ex) {
		StringBuilder sb = new StringBuilder();
		sb.append("time=").append(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date())).append('\n');
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
			sb.append("package=").append(info.packageName).append('\n');
			sb.append("versionName=").append(info.versionName).append('\n');
			sb.append("versionCode=").append(info.versionCode).append('\n');
		} catch (Exception e) {
			// If the package info cannot be read, only the package name goes in and the version
			// lines are left out.
			sb.append("package=").append(context.getPackageName()).append('\n');
		}
		sb.append("model=").append(Build.MODEL).append('\n');
		sb.append("sdk=").append(Build.VERSION.SDK_INT).append('\n');
		sb.append("thread=").append(thread != null ? thread.getName() : "").append('\n');
		StringWriter writer = new StringWriter();
		PrintWriter printWriter = new PrintWriter(writer);
		ex.printStackTrace(printWriter);
		printWriter.close();
		sb.append(writer.toString());
		return sb.toString();
	}

	private void saveReport(String report) throws Exception {
		File dir = new File(context.getFilesDir(), CRASH_DIR);
		// If the folder is missing and cannot be made, the report is only logged.
		if (!dir.exists() && !dir.mkdirs()) {
			return;
		}
		// The name is precise only to the second: two reports in the same second share one name,
		// and the later write replaces the file.
		String name = "crash-" + new SimpleDateFormat("yyyyMMdd-HHmmss", Locale.US).format(new Date()) + ".log";
		FileOutputStream out = new FileOutputStream(new File(dir, name));
		try {
			out.write(report.getBytes("UTF-8"));
		} finally {
			out.close();
		}
	}
}
