package com.zenrolio.ethriftdmo.util

import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

/**
 * Single-thread executor for background work.
 */
private val IO_EXECUTOR: ExecutorService = Executors.newSingleThreadExecutor()

/**
 * Utility method to run blocks on a dedicated background thread.
 */
fun runOnIoThread(f: () -> Unit) {
    // Tasks run one at a time in submission order and never overlap.
    IO_EXECUTOR.execute(f)
}
