/*
 * Stand-in for FFmpegKit's progress statistics (com.arthenica.ffmpegkit.Statistics): how far, in
 * milliseconds of output, a run has got.
 */
package com.arthenica.ffmpegkit;

public class Statistics {

    private final int time;

    public Statistics(int time) {
        this.time = time;
    }

    public int getTime() {
        return time;
    }
}
