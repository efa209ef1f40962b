/*
 * Holds one ByteBufferPool, shared through getPool for all callers.
 */
package app.buffer

import java.nio.ByteBuffer
import bufferpool.ByteBufferPool
import bufferpool.ObjectPool

object BufferPoolHolder {
    private val pool: ObjectPool<ByteBuffer> = ByteBufferPool(2048, 4098)

    @JvmStatic
    fun getPool(): ObjectPool<ByteBuffer> {
        return pool
    }
}
