/*
 * setServers followed by selectServer stores the server with the lowest answered ping in selected,
 * or setSelected sets one directly; runTest then reads selected once and runs the phases in turn
 * on its own daemon thread. Within runTest a non-2xx reply throws and ends the run with a single
 * onCriticalFailure. Both servers and selected are volatile fields read once at the start of a
 * call, so later changes leave a running call alone.
 */
package core

import app.model.Server
import app.server.ClientProvider
import okhttp3.Call
import okhttp3.HttpUrl
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Request
import okhttp3.RequestBody
import okhttp3.Response
import okio.BufferedSink
import java.io.IOException
import java.util.Random
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicLongArray
import kotlin.concurrent.thread

/**
 * The speed-test engine: picks the server with the lowest ping, then measures ping/jitter,
 * download and upload against it over HTTP. Speeds are in Mbit/s, ping and jitter in ms.
 * All callbacks arrive on background threads.
 */
object Engine {

    private const val PING_COUNT = 10
    private const val SELECT_TIMEOUT_MS = 5_000L
    private const val DL_MB = 8
    /**
     * 8 * 1024 * 1024 = 8,388,608 bytes; reading this much gives full download progress.
     */
    private const val DL_BYTES = DL_MB * 1024L * 1024L
    private const val UL_BYTES = 4 * 1024L * 1024L
    /**
     * Time cap per transfer phase: at 8 s progress reaches 1 even if the byte target is not met.
     */
    private const val PHASE_MAX_MS = 8_000L
    private const val CHUNK = 64 * 1024
    /**
     * An update is sent only when progress has grown by 0.05 since the last one, so a phase sends
     * roughly twenty at most.
     */
    private const val PROGRESS_STEP = 0.05f

    @Volatile
    private var servers: Array<Server> = emptyArray()

    @Volatile
    private var selected: Server? = null

    fun setServers(servers: Array<Server>) {
        this.servers = servers
    }

    fun serverCount(): Int = servers.size

    fun setSelected(server: Server?) {
        selected = server
    }

    /**
     * Pings every server once (in parallel) and selects the fastest; null when none answers.
     */
    fun selectServer(callback: Callback) {
        // Taken before the thread starts, so a later setServers does not change this selection.
        val list = servers
        thread(name = "engine-select", isDaemon = true) {
            val pings = AtomicLongArray(list.size)
            // Counted down once per server whether its call fails, answers or throws while queued;
            // an empty list starts at zero and await returns at once.
            val latch = CountDownLatch(list.size)
            // Built from the shared client, adding a 5 s limit on each whole ping call.
            val client = ClientProvider.client().newBuilder()
                .callTimeout(SELECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                .build()
            // Each slot starts as Long.MAX_VALUE, meaning no answer; failures and non-2xx replies
            // leave it there.
            list.forEachIndexed { i, server ->
                pings.set(i, Long.MAX_VALUE)
                try {
                    val request = Request.Builder().url(url(server, server.pingURL)).build()
                    client.newCall(request).enqueue(object : okhttp3.Callback {
                        override fun onFailure(call: Call, e: IOException) {
                            latch.countDown()
                        }

                        override fun onResponse(call: Call, response: Response) {
                            response.use {
                                if (it.isSuccessful) {
                                    // Taken from OkHttp's send and receive timestamps: sent at
                                    // 1000 and received at 1042 gives 42 ms.
                                    pings.set(i, it.receivedResponseAtMillis - it.sentRequestAtMillis)
                                }
                            }
                            latch.countDown()
                        }
                    })
                } catch (e: Exception) {
                    latch.countDown()
                }
            }
            // Waits at most 6 s, one second past the call limit; servers still pending then count
            // as unanswered.
            latch.await(SELECT_TIMEOUT_MS + 1_000L, TimeUnit.MILLISECONDS)
            var best: Server? = null
            var bestPing = Long.MAX_VALUE
            for (i in list.indices) {
                val ping = pings.get(i)
                // Strict less-than keeps the earliest of equal pings; a slot left at MAX_VALUE
                // never wins, so best stays null.
                if (ping < bestPing) {
                    bestPing = ping
                    best = list[i]
                }
            }
            selected = best
            callback.onServerSelected(best)
        }
    }

    /**
     * IP info, ping/jitter, download, upload, then onEnd; any failure ends the run with
     * onCriticalFailure.
     */
    fun runTest(listener: Listener) {
        val server = selected
        thread(name = "engine-test", isDaemon = true) {
            // A missing server is reported through the same failure callback as a failing phase,
            // on the test thread.
            if (server == null) {
                listener.onCriticalFailure("No server selected")
                return@thread
            }
            try {
                listener.onInfo(get(url(server, server.getIpURL)).trim())
                pingPhase(server, listener)
                downloadPhase(server, listener)
                uploadPhase(server, listener)
            } catch (e: Exception) {
                listener.onCriticalFailure(e.message ?: e.toString())
                return@thread
            }
            listener.onEnd()
        }
    }

    private fun url(server: Server, path: String): HttpUrl {
        // Server lists may give the base URL without a scheme ("//host/")
        val base = if (server.server.startsWith("//")) "https:" + server.server else server.server
        // A path that cannot be resolved becomes an IOException and ends the run like any failed
        // request.
        return base.toHttpUrl().resolve(path) ?: throw IOException("Bad URL: $path")
    }

    private fun get(url: HttpUrl): String {
        return ClientProvider.client().newCall(Request.Builder().url(url).build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} from $url")
            it.body?.string() ?: ""
        }
    }

    private fun pingPhase(server: Server, listener: Listener) {
        val url = url(server, server.pingURL)
        var sum = 0.0
        var jitterSum = 0.0
        var last = 0.0
        for (i in 0 until PING_COUNT) {
            val start = System.nanoTime()
            get(url)
            val ms = (System.nanoTime() - start) / 1_000_000.0
            sum += ms
            // Jitter is the mean absolute change between consecutive pings: 20, 30 and 25 ms give
            // (10 + 5) / 2 = 7.5 ms.
            if (i > 0) jitterSum += Math.abs(ms - last)
            last = ms
            val jitter = if (i > 0) jitterSum / i else 0.0
            // Average so far over i + 1 pings; progress is i / 9, from 0 at the first ping to 1 at
            // the tenth.
            listener.onPingJitterUpdate(sum / (i + 1), jitter, i.toFloat() / (PING_COUNT - 1))
        }
    }

    /**
     * Bits over seconds: 8,388,608 bytes in 2 s give about 33.6 Mbit/s; nanos is raised to at
     * least 1 so the divisor is never zero.
     */
    private fun mbps(bytes: Long, nanos: Long): Double =
        bytes * 8.0 / 1_000_000.0 / (Math.max(nanos, 1L) / 1_000_000_000.0)

    /**
     * Whichever limit is nearer wins: 2 MiB of 8 after 6 s gives max(0.25, 0.75) = 0.75.
     */
    private fun progress(bytes: Long, total: Long, nanos: Long): Float =
        Math.max(bytes.toFloat() / total, nanos / 1_000_000f / PHASE_MAX_MS)

    private fun downloadPhase(server: Server, listener: Listener) {
        val url = url(server, server.dlURL).newBuilder()
            .addQueryParameter("ckSize", DL_MB.toString())
            .build()
        listener.onDownloadUpdate(0.0, 0f)
        val start = System.nanoTime()
        var bytes = 0L
        var reported = 0f
        ClientProvider.client().newCall(Request.Builder().url(url).build()).execute().use { response ->
            if (!response.isSuccessful) throw IOException("HTTP ${response.code} from $url")
            val stream = response.body?.byteStream() ?: throw IOException("No data from $url")
            val buffer = ByteArray(CHUNK)
            while (true) {
                val read = stream.read(buffer)
                if (read < 0) break
                bytes += read
                val elapsed = System.nanoTime() - start
                val p = progress(bytes, DL_BYTES, elapsed)
                // Stops at the byte or time limit; leaving use then closes the response with any
                // unread rest.
                if (p >= 1f) break
                if (p - reported >= PROGRESS_STEP) {
                    reported = p
                    listener.onDownloadUpdate(mbps(bytes, elapsed), p)
                }
            }
        }
        if (bytes == 0L) throw IOException("No data from $url")
        // The last report always carries progress 1, with speed over the whole phase.
        listener.onDownloadUpdate(mbps(bytes, System.nanoTime() - start), 1f)
    }

    private fun uploadPhase(server: Server, listener: Listener) {
        val url = url(server, server.ulURL)
        val data = ByteArray(CHUNK).also { Random().nextBytes(it) }
        listener.onUploadUpdate(0.0, 0f)
        val start = System.nanoTime()
        var bytes = 0L
        val body = object : RequestBody() {
            override fun contentType() = "application/octet-stream".toMediaType()

            // Length -1 means unknown, so the body is sent streaming until writeTo returns.
            override fun contentLength() = -1L

            override fun isOneShot() = true

            override fun writeTo(sink: BufferedSink) {
                var reported = 0f
                while (true) {
                    sink.write(data)
                    sink.flush()
                    // Counted after each flush; execute runs writeTo on this thread, so the final
                    // report reads the full count.
                    bytes += data.size
                    val elapsed = System.nanoTime() - start
                    val p = progress(bytes, UL_BYTES, elapsed)
                    if (p >= 1f) break
                    if (p - reported >= PROGRESS_STEP) {
                        reported = p
                        listener.onUploadUpdate(mbps(bytes, elapsed), p)
                    }
                }
            }
        }
        ClientProvider.client().newCall(Request.Builder().url(url).post(body).build()).execute().use {
            if (!it.isSuccessful) throw IOException("HTTP ${it.code} from $url")
        }
        listener.onUploadUpdate(mbps(bytes, System.nanoTime() - start), 1f)
    }

    abstract class Callback {
        abstract fun onServerSelected(server: Server?)
    }

    /**
     * Every callback has an empty default, so a listener overrides only the events it needs.
     */
    abstract class Listener {
        open fun onInfo(info: String) {}
        open fun onPingJitterUpdate(ping: Double, jitter: Double, progress: Float) {}
        open fun onDownloadUpdate(speed: Double, progress: Float) {}
        open fun onUploadUpdate(speed: Double, progress: Float) {}
        open fun onEnd() {}
        open fun onCriticalFailure(message: String) {}
    }
}
