/*
 * Runs each command by starting su, writing the command and an exit to its standard input, and
 * waiting up to ten seconds for it to end. init does the same with an empty command to learn
 * whether su exits with 0, and caches the answer in state for isRooted. shell only keeps init's
 * process so that release can destroy it.
 */
package com.mo8.andashi.utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;

/**
 * Runs commands as root, each in a su of its own. state is -1 while not known, 0 without root and 1
 * with it.
 */
public class ShellUtils {
    private static final long TIMEOUT = 10000;
    private static volatile int state = -1;
    private static Process shell;

    // Opens a root shell and records whether su answers
    public static synchronized void init() {
        release();
        try {
            shell = start("");
            Integer exitCode = waitFor(shell);
            // A su that times out (null) or exits non-zero counts as no root.
            state = exitCode != null && exitCode == 0 ? 1 : 0;
        } catch (IOException e) {
            state = 0;
        }
    }

    public static boolean isRooted() {
        if (state == -1) {
            init();
        }
        return state == 1;
    }

    /**
     * Lets a caller force the state; -1 makes the next isRooted probe su again.
     */
    public static void setState(int newState) {
        state = newState;
    }

    public static synchronized void release() {
        if (shell != null) {
            shell.destroy();
            shell = null;
        }
    }

    // Returns the output, each line ending in \n, or null when su could not run it in time
    public static String execCommand(String command) {
        try {
            Process process = start(command);
            if (waitFor(process) == null) {
                return null;
            }
            // Read only after the process has ended. A non-zero exit code still returns its
            // output, and the redirected standard error is part of it.
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder output = new StringBuilder();
            for (String line; (line = reader.readLine()) != null; ) {
                output.append(line).append('\n');
            }
            return output.toString();
        } catch (IOException e) {
            return null;
        }
    }

    public static void runCommand(String command) {
        try {
            waitFor(start(command));
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static Process start(String command) throws IOException {
        Process process = new ProcessBuilder("su").redirectErrorStream(true).start();
        OutputStream input = process.getOutputStream();
        // For the command id, the bytes are id, a newline, exit and a newline. Closing the stream
        // ends su's input, so su quits after the command.
        input.write((command + "\nexit\n").getBytes());
        input.close();
        return process;
    }

    // Waits at most TIMEOUT; a su that never answers is ended and gives null
    private static Integer waitFor(Process process) {
        ProcessWaiter waiter = new ProcessWaiter(process);
        waiter.start();
        try {
            waiter.join(TIMEOUT);
        } catch (InterruptedException ignore) {
        }
        if (waiter.exitCode == null) {
            waiter.interrupt();
            process.destroy();
        }
        return waiter.exitCode;
    }
}
