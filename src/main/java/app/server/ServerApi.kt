/*
 * Retrofit endpoint that returns the server list as a raw body for ServerRepository to parse.
 */
package app.server

import okhttp3.ResponseBody
import retrofit2.Call
import retrofit2.http.GET

interface ServerApi {
	@GET("backend-servers/servers.php")
	fun getServers(): Call<ResponseBody>
}
