/*
 * Copies a spawned command's output into numbered text files, keeping only lines that contain a
 * filter tag. A LogWriterThread reads the process output and appends each matching line to
 * error<N>.txt in its log directory. When that file passes 102400 bytes, it asks its owner to
 * upload, advances the index and saves it in preferences, then opens the next file.
 * uploadLogIfLarge pauses writing and sends the current file path through RequestDispatcher once
 * the file passes 51200 bytes. While paused, matching lines are queued and later written in order.
 */
package com.gallano.djdriver.app;

import android.content.Context;
import android.content.SharedPreferences;

import com.app.net.api.AppInfo;
import com.app.net.api.RequestDispatcher;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class LogCatHelper {
    private static LogCatHelper instance = null;
    private static AppInfo info;
    private LogCatHelper.LogWriterThread logThread;

    public LogCatHelper() {
    }

    /**
     * Only clears the running flag; the thread stops after its blocking readLine returns a line or
     * end of stream, and then destroys the process.
     */
    public void stopLogging() {
        if(this.logThread != null) {
            this.logThread.stopRunning();
            this.logThread = null;
        }

    }

    public void uploadLogIfLarge(Context context, String logData) {
        // Does nothing unless a writer thread exists.
        if(this.logThread != null) {
            // While paused, the writer queues matching lines instead of writing them, so the file
            // stays still during the upload.
            this.logThread.setPaused(true);
            String path = this.logThread.getCurrentPath();
            File logFile = new File(path);
            // The upload needs more than 51200 bytes, so a file that triggered rotation at 102400
            // bytes also qualifies.
            if(logFile.exists() && logFile.length() > 51200L) {
                try {
                    HashMap<String, String> params = new HashMap<>();
                    params.put("log", path);
                    // Sends the file path, not its content; a failure is printed and the writer
                    // still resumes below.
                    RequestDispatcher.getInstance().clientLog(null, info, params);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                logFile = new File(path);

                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            this.logThread.setPaused(false);
        }

    }

    private class LogWriterThread extends Thread {
        LogCatHelper owner;
        private BufferedReader reader;
        private FileOutputStream outputStream;
        private boolean running;
        String logDir;
        private String filterTag;
        String command;
        private Process process;
        /**
         * Index of the current file, kept between 0 and 10 and saved as log_index.
         */
        private int fileIndex;
        private Context context;
        private String currentPath;
        private boolean paused;
        /**
         * Matching lines held while paused, each already ending in a newline.
         */
        private List<String> pendingLines;

        public void setPaused(boolean data) {
            this.paused = data;
        }

        public boolean isPaused() {
            return this.paused;
        }

        public void openLogFile() {
            // The stream opens in append mode, so reusing an index, for example after wrapping
            // from 10 back to 0, adds to the old file instead of truncating it.
            File logFile = new File(this.logDir, "error" + this.fileIndex + ".txt");
            if(!logFile.exists()) {
                try {
                    logFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            try {
                this.currentPath = logFile.toString();
                this.outputStream = new FileOutputStream(logFile, true);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

        }

        public String getCurrentPath() {
            return this.currentPath;
        }

        public void stopRunning() {
            this.running = false;
        }

        private boolean isTooLarge(String path) {
            File logFile = new File(path);
            // Rotation threshold is 102400 bytes; a missing file never counts as too large.
            return logFile.exists() && logFile.length() > 102400L;
        }

        public void saveLogIndex(Context context) {
            // The index goes to "dfs_log_helper" under log_index and is written synchronously.
            SharedPreferences settings = context.getSharedPreferences("dfs_log_helper", 0);
            SharedPreferences.Editor editor = settings.edit();
            editor.putInt("log_index", this.fileIndex);
            editor.commit();
        }

        @Override
        public void run() {
            System.out.println("LogCatHelper\'");
            this.running = true;

            try {
                this.process = Runtime.getRuntime().exec(this.command);
                // The command's standard output is read through a 1024-character buffer.
                this.reader = new BufferedReader(new InputStreamReader(this.process.getInputStream()), 1024);

                while(this.running) {
                    String line = this.reader.readLine();
                    // running is checked again after the blocking read, so a stop request takes
                    // effect before this line is written.
                    if(line == null || !this.running) {
                        break;
                    }

                    // Empty lines are skipped.
                    if(line.length() != 0) {
                        synchronized(this) {
                            // Lines are dropped while no file is open.
                            if(this.outputStream != null) {
                                if(this.isTooLarge(this.getCurrentPath())) {
                                    this.owner.uploadLogIfLarge(this.context, "user");
                                    ++this.fileIndex;
                                    // Wraps after 10, so eleven files, error0 to error10, are used
                                    // in turn: 10 becomes 11 and then 0.
                                    if(this.fileIndex > 10) {
                                        this.fileIndex = 0;
                                    }

                                    this.saveLogIndex(this.context);
                                    this.openLogFile();
                                }

                                // While paused, only lines containing filterTag are queued.
                                if(this.isPaused()) {
                                    if(line.contains(this.filterTag)) {
                                        this.pendingLines.add(line + "\n");
                                    }
                                } else {
                                    Iterator<String> iterator;
                                    String pending;
                                    // Queued lines are flushed before the current line, which
                                    // keeps output in order.
                                    if(this.pendingLines.size() > 0) {
                                        iterator = this.pendingLines.iterator();

                                        while(iterator.hasNext()) {
                                            pending = iterator.next();
                                            this.outputStream.write(pending.getBytes());
                                        }

                                        this.pendingLines.clear();
                                    }

                                    if(line.contains(this.filterTag)) {
                                        this.outputStream.write(line.getBytes());
                                        this.outputStream.write("\n".getBytes());
                                    }
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                // Runs on stop, end of stream or an I/O error: it ends the process and closes both
                // streams.
                if(this.process != null) {
                    this.process.destroy();
                    this.process = null;
                }

                if(this.reader != null) {
                    try {
                        this.reader.close();
                        this.reader = null;
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                if(this.outputStream != null) {
                    try {
                        this.outputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    this.outputStream = null;
                }

            }

        }
    }
}
