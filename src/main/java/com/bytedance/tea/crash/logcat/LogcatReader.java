/*
 * Runs the logcat command to collect its last N lines at or above a chosen priority into a list.
 * readLogcat starts the process, and two StreamReader threads drain stdout and stderr into one
 * shared list while a ProcessKiller thread destroys the process after 3000 ms. The caller waits on
 * the process and joins both readers before returning. Any Throwable is printed and whatever lines
 * were already gathered are returned.
 */
package com.bytedance.tea.crash.logcat;

import android.os.Build;

import com.bytedance.tea.crash.util.IoUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

public class LogcatReader {

    public static List<String> readLogcat(int lines, int priority) {
        // A CopyOnWriteArrayList because both reader threads add to it at once, so stdout and
        // stderr lines interleave in arrival order.
        List<String> result = new CopyOnWriteArrayList<>();
        // For example lines = 200 and priority = 3 build the command "logcat -t 200 *:W".
        String[] progs = {
            "logcat",
            "-t", String.valueOf(lines),
            levelFilter(priority)};

        Process process = null;
        try {
            process = Runtime.getRuntime().exec(progs);
            StreamReader stdoutReader = new StreamReader(process.getInputStream(), result);
            StreamReader stderrReader = new StreamReader(process.getErrorStream(), result);
            stdoutReader.start();
            stderrReader.start();
            // The killer caps the run at 3000 ms on every SDK level, which also bounds the untimed
            // waitFor used on releases before O.
            ProcessKiller killer = new ProcessKiller(process, 3000);
            killer.start();
            // 防止logcat命令执行过久
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The timed waitFor overload exists only from API 26, hence the version check.
                process.waitFor(3000, TimeUnit.MILLISECONDS);
            } else {
                process.waitFor();
            }
            // The readers end when logcat's streams close, at the latest when it is destroyed.
            stdoutReader.join();
            stderrReader.join();
        } catch (Throwable t) {
            t.printStackTrace();
        } finally {
            if (process != null) {
                // Destroying in finally ends the process even when exec, waitFor or join threw.
                process.destroy();
            }
        }

        // The reader threads have been joined, so the list is complete when it is returned.
        return result;
    }

    /**
     * Maps priority 0 to 5 onto the V, D, I, W, E, F filters; anything outside that range, such as
     * -1 or 6, falls back to "*:V", which lets every level through.
     */
    private static String levelFilter(int min) {
        String[] filters = {"*:V", "*:D", "*:I", "*:W", "*:E", "*:F"};
        if (min >= 0 && min < filters.length) {
            return filters[min];
        } else {
            return filters[0];
        }
    }

    /**
     * Reads one process stream line by line into the list shared with the other reader.
     */
    static class StreamReader extends Thread {
        private InputStream stream;
        private List<String> lines;

        StreamReader(InputStream stream, List<String> lines) {
            this.stream = stream;
            this.lines = lines;
        }

        @Override
        public void run() {
            // 最多读取32K字节的日志内容
            int bufSize = 32768;
            BufferedReader reader = new BufferedReader(new InputStreamReader(stream));
            String line;
            try {
                while ((line = reader.readLine()) != null) {
                    // Skips the divider lines logcat prints between buffers, such as those marking
                    // where a buffer begins.
                    if (line.startsWith("---------")) {
                        continue;
                    }

                    // The budget counts each line's UTF-8 bytes without its line break, and each
                    // reader has its own budget. For example, with 100 bytes left, a 120-byte line
                    // is dropped and reading stops.
                    bufSize -= line.getBytes("UTF-8").length;
                    if (bufSize < 0) {
                        break;
                    }
                    lines.add(line);
                }
            } catch (IOException e) {
                // ignore
            } finally {
                IoUtils.closeQuietly(reader);
            }

        }
    }

    /**
     * Sleeps for the timeout and then destroys the process; if interrupted it destroys it early.
     */
    static class ProcessKiller extends Thread {
        private Process process;
        private long timeoutMillis;
        public ProcessKiller(Process process, long timeoutMillis) {
            this.process = process;
            this.timeoutMillis = timeoutMillis;
        }

        @Override
        public void run() {
            try {
                sleep(this.timeoutMillis);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            if (this.process != null) {
                this.process.destroy();
            }
        }
    }

}
