/*
 * Singleton that fetches the server list asynchronously into a shared list. loadServers stores the
 * callback and starts a request unless one is already running. The response is parsed from a JSON
 * array into Server objects. Success, failure and bad data all clear loading and invoke the latest
 * stored callback.
 */
package app.server

import app.model.Server
import okhttp3.ResponseBody
import org.json.JSONArray
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response
import retrofit2.Retrofit

object ServerRepository {

	/**
	 * The base URL comes from a system property if set, else the default; the relative GET path is
	 * appended to it.
	 */
	private val retrofit: Retrofit = Retrofit.Builder()
		.client(ClientProvider.client())
		.baseUrl(System.getProperty("wifitesting.servers.url", "https://librespeed.org/"))
		.build()

	private val serverApi: ServerApi = retrofit.create(ServerApi::class.java)

	var onReady: (() -> Unit)? = null

	var loading: Boolean = false

	val serverList: ArrayList<Server> = arrayListOf()

	fun loadServers(onReady: (() -> Unit)? = null) {
		this.onReady = onReady
		// A request is already running; it will call the new callback
		if (loading) return
		// A cached list is reported at once, but the refresh still runs and calls back again when
		// it finishes.
		if (serverList.isNotEmpty()) onReady?.invoke()
		serverApi.getServers().enqueue(ServerListCallback())
		loading = true
	}

	private class ServerListCallback : Callback<ResponseBody> {

		override fun onResponse(call: Call<ResponseBody>, response: Response<ResponseBody>) {
			response.body()?.string()?.let { str ->
				try {
					val objArray = JSONArray(str)
					// The list is cleared only after the body parses as an array, so a non-array
					// body keeps the old list.
					serverList.clear()
					for (i in 0 until objArray.length()) {
						val objServer = objArray.getJSONObject(i)
						val server = Server(
							objServer.getString("name"),
							objServer.getString("server"),
							objServer.getString("dlURL"),
							objServer.getString("ulURL"),
							objServer.getString("pingURL"),
							objServer.getString("getIpURL")
						)
						serverList.add(server)
					}
				} catch (e: Exception) {
					e.printStackTrace()
				}
			}
			loading = false
			onReady?.invoke()
		}

		override fun onFailure(call: Call<ResponseBody>, t: Throwable) {
			t.printStackTrace()
			loading = false
			onReady?.invoke()
		}
	}
}
