package app.model

/**
 * One entry of the speed-test server list. [server] is the base URL; the other URLs are relative
 * to it.
 */
class Server(
	val name: String,
	val server: String,
	val dlURL: String,
	val ulURL: String,
	val pingURL: String,
	val getIpURL: String
)
