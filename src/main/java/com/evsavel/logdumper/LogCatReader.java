/*
 * Runs on the dumper's thread: clears the logcat buffer, then streams logcat lines at info level
 * and above. It keeps the lines whose pid column equals dumper.pid and writes them through the
 * shared writer until it is stopped or the stream ends. The writer is closed on exit, and its file
 * is deleted if no line matched.
 */
package com.evsavel.logdumper;

import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 读取logcat输出，按pid过滤后写入日志文件
 */
class LogCatReader implements Runnable {
    final LogCatDumper dumper;

    LogCatReader(LogCatDumper dumper) {
        this.dumper = dumper;
    }

    @Override
    public void run() {
        int lineCount = 0;
        BufferedReader reader = null;
        Process catProcess = null;
        boolean hasLog = false;
        //清除已有log
        String args[] = {"logcat", "-c"};
        Process clearProcess;
        try {
            clearProcess = Runtime.getRuntime().exec(args);
        } catch (IOException e) {
            e.printStackTrace();
            // If the clear command cannot be launched, the thread ends without reading anything or
            // closing the writer.
            return;
        }
        try {
            clearProcess.waitFor();
            Log.d("LogCatDumper", "run: clear logs");
        } catch (InterruptedException e) {
        } finally {
            clearProcess.destroy();
        }

        try {
            String[] arg = {"logcat", "-v", "threadtime", "*:I"};
            catProcess = Runtime.getRuntime().exec(arg);
            reader = new BufferedReader(new InputStreamReader(catProcess.getInputStream()), 8192);
            String str;
            try {
            // stopped is only checked between lines and readLine blocks, so a stop takes effect
            // only once the next logcat line arrives.
            while (!dumper.stopped) {
                str = reader.readLine();
                if (str == null) {
                    Log.d("LogCatDumper", "run: Read input null!");
                    break;
                }
                // Skips the padding spaces that start at column 18, so that end points just past
                // the candidate pid. A pid of "123" matches "123 " there but not "1234".
                int index = 18;
                while (index < str.length() && str.charAt(index) == ' ') {
                    index += 1;
                }
                int end = index + dumper.pid.length();
                if (str.startsWith(dumper.pid, index) && (end == str.length() || str.charAt(end) == ' ')) {
                    //日志切割
                    if (!hasLog) {
                        dumper.writer.writeLine("-------- start log -----");
                        hasLog = true;
                    }
                    dumper.writer.writeLine(str);
                    //超过50行后每8行flush一次
                    if (++lineCount > 50 && ((lineCount & 0x07) == 0)) {
                        dumper.writer.flush();
                    }
                }
            }
            } finally {
                dumper.writer.close();
            }
            if (!hasLog) {
                dumper.writer.deleteFile();
                Log.d("LogCatDumper", "run: delete current log file");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (catProcess != null) {
                catProcess.destroy();
            }
        }
    }
}
