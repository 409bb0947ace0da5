/*
 * Checks Engine's server choice and test run against a SpeedTestBackend on this machine. select
 * and run each block on a queue until Engine's callback answers, then the test checks what came
 * back. stop() runs after each test, shuts the backend, and clears Engine's servers and selection
 * so nothing carries into the next test.
 */
package core

import app.model.Server
import backend.SpeedTestBackend
import com.dalvetix.wifitesting.AppRunner
import com.sun.net.httpserver.HttpServer
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import java.net.InetSocketAddress
import java.util.Collections
import java.util.Optional
import java.util.concurrent.ArrayBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(AppRunner::class)
class EngineTest {
    private val backend = SpeedTestBackend.start(0)

    @After
    fun stop() {
        backend.stop()
        Engine.setServers(emptyArray())
        Engine.setSelected(null)
    }

    private fun server(base: String, ulURL: String = "empty.php") =
        Server("S", base, "garbage.php", ulURL, "empty.php", "getIP.php")

    /**
     * Takes a free port's URL, then stops its backend, so nothing listens at that URL.
     */
    private fun dead() = SpeedTestBackend.start(0).let { val url = it.baseUrl(); it.stop(); url }

    private fun select(vararg servers: Server): Server? {
        // The answer is wrapped in Optional because the queue cannot hold null, and null is the
        // no-server answer.
        val answer = ArrayBlockingQueue<Optional<Server>>(1)
        Engine.setServers(arrayOf(*servers))
        Engine.selectServer(object : Engine.Callback() {
            override fun onServerSelected(server: Server?) {
                answer.put(Optional.ofNullable(server))
            }
        })
        // poll gives null after 20 s without an answer, so !! fails the test.
        return answer.poll(20, SECONDS)!!.orElse(null)
    }

    @Test
    fun selectsLowestPingAmongAnsweringServersAndNullWhenNoneAnswers() {
        val slow = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Replies 200 with no body after 300 ms, so it answers but more slowly than the backend.
        slow.createContext("/") { Thread.sleep(300); it.sendResponseHeaders(200, -1); it.close() }
        slow.start()
        try {
            val fast = server(backend.baseUrl())
            assertSame(fast, select(server(dead()), server("http://127.0.0.1:${slow.address.port}/"), fast))
            assertNull(select(server(dead())))
        } finally {
            slow.stop(0)
        }
    }

    /** Phase letters of the run's callbacks, repeats folded: I info, P ping, D, U, E end, F failure. */
    private fun run(server: Server): String {
        val events = Collections.synchronizedList(mutableListOf<String>())
        // Holds two entries, so a run that calls both onEnd and onCriticalFailure never blocks on
        // put.
        val done = ArrayBlockingQueue<Unit>(2)
        Engine.setSelected(server)
        Engine.runTest(object : Engine.Listener() {
            override fun onInfo(info: String) { events += "I$info" }
            override fun onPingJitterUpdate(ping: Double, jitter: Double, progress: Float) { events += "P$progress" }
            override fun onDownloadUpdate(speed: Double, progress: Float) { events += "D$progress" }
            override fun onUploadUpdate(speed: Double, progress: Float) { events += "U$progress" }
            override fun onEnd() { events += "E"; done.put(Unit) }
            override fun onCriticalFailure(message: String) { events += "F"; done.put(Unit) }
        })
        done.poll(30, SECONDS)!!
        Thread.sleep(200)
        // getIP answers with the caller's address plus " - Local, Loopback".
        assertEquals("I127.0.0.1 - Local, Loopback", events[0])
        for (phase in "PDU") {
            val values = events.filter { it[0] == phase }.map { it.substring(1) }
            if (values.isNotEmpty()) assertEquals("0.0", values.first())
            // A phase that a failure cut off after one update does not have to reach 1.0.
            if (values.size > 1 || events.last() == "E") assertEquals("1.0", values.last())
        }
        // Repeated letters fold into one, so "IPPPDDUUE" becomes "IPDUE".
        return events.map { it[0] }.joinToString("").replace(Regex("(.)\\1+"), "$1")
    }

    @Test
    fun runReportsEachPhaseFromZeroToOneInOrderAndAFailureEndsIt() {
        assertEquals("IPDUE", run(server(backend.baseUrl())))
        // Only the upload URL points at a dead server, so ping and download finish and the failure
        // follows upload's first report.
        assertEquals("IPDUF", run(server(backend.baseUrl(), dead() + "empty.php")))
    }
}
