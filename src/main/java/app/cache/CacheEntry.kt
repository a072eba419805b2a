/*
 * Keeps a cached response's send and receive times, whether it had a TLS handshake, and its
 * headers, and round-trips them through a line-based text format. An entry comes either from a
 * live CachedResponse or from lines that writeTo produced. Both constructors fill the same four
 * fields. The reading constructor must consume lines in exactly the order writeTo emits them.
 */
package app.cache

import androidx.fragment.app.s0_2
import app.headers.HeadersBuilder
import app.io.BufferSink
import app.io.BufferSource
import app.network.CachedResponse
import app.network.Headers

class CacheEntry {
    // Both values are computed lazily on first access.
    val derivedValue: Any = s0_2.y(CacheEntryDerivation(this, 0))
    val otherDerivedValue: Any = s0_2.y(CacheEntryDerivation(this, 1))
    val sentRequestMillis: Long
    val receivedResponseMillis: Long
    val hasTls: Boolean
    val responseHeaders: Headers

    // Reads the format written by writeTo: three value lines, a header count, then "name: value" lines.
    constructor(source: BufferSource) {
        // A line that is not a plain decimal makes toLong or toInt throw NumberFormatException, so
        // a damaged entry fails here rather than loading half-filled.
        sentRequestMillis = source.readUtf8LineStrict(Long.MAX_VALUE).toLong()
        receivedResponseMillis = source.readUtf8LineStrict(Long.MAX_VALUE).toLong()
        // Any positive number counts as TLS, though writeTo only ever writes 1 or 0.
        hasTls = source.readUtf8LineStrict(Long.MAX_VALUE).toInt() > 0
        val headerCount = source.readUtf8LineStrict(Long.MAX_VALUE).toInt()
        val builder = HeadersBuilder(1)
        for (i in 0 until headerCount) {
            val line = source.readUtf8LineStrict(Long.MAX_VALUE)
            // Splitting on the first colon keeps later colons in the value, so "Date: 12:00" gives
            // name "Date" and value " 12:00".
            val colon = line.indexOf(':')
            if (colon == -1) {
                throw IllegalArgumentException("Unexpected header: $line")
            }
            val name = line.substring(0, colon).trim()
            // Only the name is trimmed, so the space that writeTo puts after the colon reaches add
            // as part of the value.
            val value = line.substring(colon + 1)
            builder.add(name, value)
        }
        responseHeaders = builder.build()
    }

    /**
     * Writes the header count before the header lines so the reader knows how many lines to take;
     * the field order must match the reading constructor.
     */
    fun writeTo(writer: BufferSink) {
        writer.writeDecimalLong(sentRequestMillis.toLong())
        writer.writeByte('\n'.code)

        writer.writeDecimalLong(receivedResponseMillis.toLong())
        writer.writeByte('\n'.code)

        writer.writeDecimalLong((if (hasTls) 1 else 0).toLong())
        writer.writeByte('\n'.code)

        writer.writeDecimalLong(responseHeaders.size.toLong())
        writer.writeByte('\n'.code)

        val headerCount = responseHeaders.size
        for (i in 0 until headerCount) {
            writer.writeUtf8(responseHeaders.name(i))
            writer.writeUtf8(": ")
            writer.writeUtf8(responseHeaders.value(i))
            writer.writeByte('\n'.code)
        }
    }

    constructor(response: CachedResponse) {
        sentRequestMillis = response.sentRequestMillis
        receivedResponseMillis = response.receivedResponseMillis
        // A non-null handshake means the response came over TLS.
        hasTls = response.handshake != null
        responseHeaders = response.headers
    }
}
