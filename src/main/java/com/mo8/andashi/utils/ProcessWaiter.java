/*
 * Waits on its own thread for a process to end and stores its exit code, which stays null if the
 * wait is interrupted.
 */
package com.mo8.andashi.utils;

class ProcessWaiter extends Thread {
    private final Process process;
    Integer exitCode;

    ProcessWaiter(Process process) {
        this.process = process;
    }

    @Override
    public void run() {
        try {
            exitCode = process.waitFor();
        } catch (InterruptedException ignore) {
            // Do nothing
        }
    }
}
