/*
 * Becomes the default uncaught-exception handler. For each crash it appends the time in
 * milliseconds, the thread name and the stack trace to crash.log in the app's files directory,
 * then passes the crash to the handler it replaced.
 */
package cn.alriria.livetv.util;

import cn.alriria.livetv.activity.LiveApp;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;

/**
 * Writes an uncaught exception to a crash log file, then hands it on to the previous handler.
 */
public class CrashHandler implements Thread.UncaughtExceptionHandler {

    private static CrashHandler instance;
    private Thread.UncaughtExceptionHandler previous;

    public static synchronized CrashHandler getInstance() {
        if (instance == null) {
            instance = new CrashHandler();
        }
        return instance;
    }

    public void init() {
        // Without this check, a second init would record this handler as its own previous one, and
        // uncaughtException would then call itself forever.
        if (Thread.getDefaultUncaughtExceptionHandler() != this) {
            previous = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(this);
        }
    }

    public File getLogFile() {
        return new File(LiveApp.getInstance().getFilesDir(), "crash.log");
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        try (PrintWriter writer = new PrintWriter(new FileWriter(getLogFile(), true))) {
            writer.println(System.currentTimeMillis() + " " + thread.getName());
            ex.printStackTrace(writer);
        } catch (Exception e) {
            Logger.logError("crash log: " + e.getMessage());
        }
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
