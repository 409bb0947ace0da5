/*
 * Checks that a server-list load still calls its callback when the request fails, and that a later
 * load fills the list. ServerRepository's serverList, loading and onReady are global, so clear
 * resets them after each test and again at its start.
 */
package app.server

import com.dalvetix.wifitesting.AppRunner
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit.SECONDS

@RunWith(AppRunner::class)
class ServerRepositoryTest {
    init {
        // Starts the backend stand-in and points the server-list setting at it
        Class.forName("com.dalvetix.wifitesting.AppStart")
    }

    @After
    fun clear() {
        ServerRepository.serverList.clear()
        ServerRepository.loading = false
        ServerRepository.onReady = null
    }

    @Test
    fun failedLoadStillCallsBackAndNextLoadParsesList() {
        clear()
        val sizes = LinkedBlockingQueue<Int>()
        ServerRepository.loadServers { sizes.put(ServerRepository.serverList.size) }
        // Cancelling every call on the shared client makes the first load fail, so its callback
        // sees an empty list. The second load must still be accepted, and it parses the one server
        // the backend lists.
        ClientProvider.client().dispatcher.cancelAll()
        assertEquals(0, sizes.poll(20, SECONDS))
        ServerRepository.loadServers { sizes.put(ServerRepository.serverList.size) }
        assertEquals(1, sizes.poll(20, SECONDS))
        val s = ServerRepository.serverList[0]
        assertEquals(
            listOf("Local", System.getProperty("wifitesting.servers.url"), "garbage.php", "empty.php", "empty.php", "getIP.php"),
            listOf(s.name, s.server, s.dlURL, s.ulURL, s.pingURL, s.getIpURL)
        )
    }
}
