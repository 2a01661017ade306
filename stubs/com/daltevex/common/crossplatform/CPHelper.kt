// Stand-in for the outside type com.daltevex.common.crossplatform.CPHelper, written from this library's callers.
package com.daltevex.common.crossplatform

import com.daltevex.common.concurrent.ExecutorService
import com.daltevex.common.timer.CPTimer
import com.daltevex.common.timer.CPTimerListener
import java.util.concurrent.Executors

class CPHelper private constructor() {
    private val executor: ExecutorService by lazy {
        Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors()) { r ->
            Thread(r, "visualization").apply { isDaemon = true }
        }
    }

    fun createTimer(name: String, delayMs: Int, coalesce: Boolean, listener: CPTimerListener): CPTimer =
        CPTimer(delayMs, coalesce, listener)

    /** A shared pool sized to the processor count. */
    fun visualizationExecutorService(): ExecutorService = executor

    companion object {
        @get:JvmName("instanceProperty")
        val instance = CPHelper()

        @JvmStatic
        fun getInstance(): CPHelper = instance
    }
}
