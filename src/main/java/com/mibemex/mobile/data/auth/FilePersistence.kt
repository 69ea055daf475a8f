/*
 * Keeps the session's AuthData in one Java-serialized file in the app's private files directory.
 * saveAuth, readAuth and deleteAuth each call a private helper that writes, reads or removes that
 * file. Each helper logs and swallows I/O failures instead of throwing them, so callers just get
 * null or no change.
 */
package com.mibemex.mobile.data.auth

import android.content.Context
import android.util.Log

import com.mibemex.mobile.data.entity.Member

import java.io.Closeable
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.ObjectInputStream
import java.io.ObjectOutputStream
import java.io.Serializable

/**
 * Используется для сохранения сессии в памяти устройства
 */
class FilePersistence(private val context: Context) : Persistence {
    companion object {
        private const val TAG = "n7.Persistence"
    }

    /**
     * Helpers name the file with key.toString(), which for an enum is the constant's name, so AUTH
     * maps to a file called AUTH.
     */
    private enum class Keys(private val mId: String) {
        AUTH("auth");
    }

    override fun saveAuth(authData: UserSession.AuthData) {
        writeObject(Keys.AUTH, authData)
        Log.v(TAG, "saved auth")
    }

    override fun readAuth(): UserSession.AuthData? {
        val serializable = readObject(Keys.AUTH)
        // A file holding some other Serializable type yields null here rather than a cast error.
        return serializable as? UserSession.AuthData
    }

    override fun deleteAuth() {
        deleteObject(Keys.AUTH)
        Log.v(TAG, "Deleted auth")
    }

    override fun saveMember(member: Member) {}

    override fun readMember(): Member? {
        return null;
    }

    override fun deleteMember() {}

    private fun readObject(key: Keys): Serializable? {
        Log.d(TAG, "Loading objects $key")
        var fis: FileInputStream? = null
        try {
            // openFileInput throws FileNotFoundException, an IOException, when nothing has been
            // saved yet, so a missing file ends in the null return below.
            fis = context.openFileInput(key.toString())
            val ois = ObjectInputStream(fis)
            val serializable = ois.readObject() as Serializable
            ois.close()
            fis.close()
            return serializable
        } catch (e: IOException) {
            Log.d(TAG, "File for $key not found")
        } catch (e: ClassNotFoundException) {
            Log.d(TAG, "File for $key not found")
        }

        // Reached only after a failure; fis is still null if the open itself failed, which
        // closeQuietly accepts.
        closeQuietly(fis)
        return null
    }

    private fun deleteObject(key: Keys) {
        Log.d(TAG, "Deleting object $key")

        val filesDir = context.filesDir ?: return
        if (!filesDir.isDirectory) {
            return
        }

        val file = File(filesDir, key.toString())
        if (file.exists()) {
            val deleted = file.delete()
            Log.d(TAG, "File $key deleted $deleted")
        }
    }

    private fun writeObject(key: Keys, value: Serializable) {
        Log.d(TAG, "Saving object for field $key")
        var fos: FileOutputStream? = null
        try {
            // MODE_PRIVATE replaces any earlier file of this name, so each save keeps only the
            // latest AuthData.
            fos = context.openFileOutput(key.toString(), Context.MODE_PRIVATE)
            val os = ObjectOutputStream(fos)
            os.writeObject(value)
            os.close()
            fos.close()
        } catch (e: IOException) {
            Log.d(TAG, "File for $key not found")
            closeQuietly(fos)
        }
    }

    private fun closeQuietly(c: Closeable?) {
        if (c != null) {
            try {
                c.close()
            } catch (ignore: IOException) {
            }
        }
    }
}
