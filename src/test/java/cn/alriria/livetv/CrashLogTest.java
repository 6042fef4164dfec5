/*
 * Checks that CrashHandler writes each uncaught exception to its log file and then passes it to
 * the handler that was the default when init ran. A recording lambda stands in as that previous
 * handler. Two exceptions are logged and checked against a pattern. Then a directory is put in
 * place of the log so that writing fails, and the exception must still be passed on. The original
 * default handler is restored at the end.
 */
package cn.alriria.livetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cn.alriria.livetv.util.CrashHandler;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An uncaught exception goes to the crash log and then to the previous handler. */
@RunWith(RobolectricTestRunner.class)
public class CrashLogTest {

    @Test
    public void uncaughtExceptionIsLoggedAndHandedOn() throws Exception {
        CrashHandler crash = CrashHandler.getInstance();
        Thread.UncaughtExceptionHandler original = Thread.getDefaultUncaughtExceptionHandler();
        // The app start has already installed the handler as the process default before the test
        // begins.
        assertSame(crash, original);
        List<Throwable> handedOn = new ArrayList<>();
        // The recorder becomes the previous handler that init picks up.
        Thread.setDefaultUncaughtExceptionHandler((thread, ex) -> handedOn.add(ex));
        try {
            crash.init();
            // A second init must leave each exception reaching the recorder exactly once, which
            // the list of two below checks.
            crash.init();
            assertSame(crash, Thread.getDefaultUncaughtExceptionHandler());
            File log = crash.getLogFile();
            // Deleting the log first leaves it holding only the two entries written here.
            log.delete();
            RuntimeException first = new RuntimeException("boom");
            IllegalStateException second = new IllegalStateException("again");
            crash.uncaughtException(new Thread("worker"), first);
            crash.uncaughtException(new Thread("other"), second);
            String text = new String(Files.readAllBytes(log.toPath()), StandardCharsets.UTF_8);
            // Each entry is a line of digits and the thread name, then the exception's toString,
            // then the rest of the trace. Entries are appended in call order.
            assertTrue(text, text.matches("(?s)\\d+ worker\\R" + "java.lang.RuntimeException: boom\\R.*"
                    + "\\d+ other\\Rjava.lang.IllegalStateException: again\\R.*"));
            assertEquals(Arrays.asList(first, second), handedOn);

            // A log that cannot be written still lets the exception through.
            log.delete();
            // A directory with the log's path makes the write fail.
            assertTrue(log.mkdir());
            crash.uncaughtException(new Thread("third"), first);
            assertEquals(Arrays.asList(first, second, first), handedOn);
            log.delete();
        } finally {
            // The previous default is restored even when an assertion fails, so later tests see
            // the original handler.
            Thread.setDefaultUncaughtExceptionHandler(original);
        }
    }
}
