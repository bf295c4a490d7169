// Stand-in for the Firebase Realtime Database, a server: one in-memory database of values by path that tells the
// listeners on a path of each value stored there.
package com.google.firebase.database

class FirebaseDatabase private constructor()
{
    internal val values = HashMap<String, Any?>()
    internal val listeners = HashMap<String, MutableList<ValueEventListener>>()
    val reference = DatabaseReference(this, "")

    companion object
    {
        private val instance = FirebaseDatabase()

        fun getInstance() = instance
    }
}

class DatabaseReference internal constructor(private val database : FirebaseDatabase, private val path : String)
{
    fun child(path : String) = DatabaseReference(database, if (this.path.isEmpty()) path else "${this.path}/$path")

    fun setValue(value : Any?)
    {
        database.values[path] = value
        // Listeners are called at once, and only those on this exact path; in Firebase, listeners
        // on parent paths hear the change too.
        database.listeners[path]?.forEach { it.onDataChange(DataSnapshot(value)) }
    }

    fun addValueEventListener(listener : ValueEventListener) : ValueEventListener
    {
        database.listeners.getOrPut(path) { mutableListOf() }.add(listener)
        listener.onDataChange(DataSnapshot(database.values[path]))
        return listener
    }

    fun removeEventListener(listener : ValueEventListener)
    {
        database.listeners[path]?.remove(listener)
    }
}

class DataSnapshot internal constructor(val value : Any?)

class DatabaseError(val message : String)

interface ValueEventListener
{
    fun onDataChange(snapshot : DataSnapshot)

    fun onCancelled(error : DatabaseError)
}
