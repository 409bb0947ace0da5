/*
 * Calls GalleTra.initSdk from a ContentProvider's onCreate, which Android runs as the app process
 * starts and before Application.onCreate. Every data method does nothing and returns null or 0.
 */
package com.mellatro.galletra.components.provider

import android.content.ContentProvider
import android.content.ContentValues
import android.database.Cursor
import android.net.Uri
import galletra.GalleTra

// Initializes the SDK when the app process starts; the provider serves no data.
class GalleTraInitContentProvider: ContentProvider() {

    override fun onCreate(): Boolean {
        // The let skips initialization when context is null, so initSdk never receives null.
        context?.let { GalleTra.initSdk(it) }
        return false
    }

    override fun query(
        uri: Uri,
        projection: Array<out String>?,
        selection: String?,
        selectionArgs: Array<out String>?,
        sortOrder: String?
    ): Cursor? {
        return null
    }

    override fun getType(uri: Uri): String? {
        return null
    }

    override fun insert(uri: Uri, values: ContentValues?): Uri? {
        return null
    }

    /**
     * Reports zero affected rows because nothing is ever stored.
     */
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }

    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int {
        return 0
    }
}
