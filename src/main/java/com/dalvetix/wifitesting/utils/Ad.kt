/*
 * Holds lists of strings read from JSON whose keys contain hyphens; Gson's SerializedName maps
 * each key to a Kotlin property name.
 */
package com.dalvetix.wifitesting.utils

import com.google.gson.annotations.SerializedName

data class Ad(
    @SerializedName("bar-na")
    val bar_na: List<String>,
    @SerializedName("progress")
    val progress: List<String>,
    @SerializedName("vn_suc-in")
    val vn_suc_in: List<String>,
    @SerializedName("vn_suc-na")
    val vn_suc_na: List<String>,
    @SerializedName("wifi_suc-in")
    val wifi_suc_in: List<String>,
    @SerializedName("wifi_sur-na")
    val wifi_sur_na: List<String>
)
