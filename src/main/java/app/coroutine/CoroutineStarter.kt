/*
 * Runs a suspend block on the calling thread with no dispatcher, passing its receiver and
 * completion directly, and routes an immediate result or a thrown error to completion.
 */
@file:JvmName("CoroutineStarter")

package app.coroutine

import kotlin.coroutines.Continuation
import kotlin.coroutines.intrinsics.COROUTINE_SUSPENDED
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

/**
 * 异常处理
 * 在当前线程直接执行 block，结果或异常交给 completion
 */
fun <E, R> runSafely(
    block: suspend E.() -> R,
    param: E,
    completion: Continuation<R>
) {
    val result = try {
        @Suppress("UNCHECKED_CAST")
        (block as Function2<E, Continuation<R>, Any?>).invoke(param, completion)
    } catch (e: Throwable) {
        completion.resumeWithException(e)
        return
    }
    // COROUTINE_SUSPENDED means the block resumes completion itself later.
    if (result !== COROUTINE_SUSPENDED) {
        @Suppress("UNCHECKED_CAST")
        completion.resume(result as R)
    }
}
