/*
 * Calls removeTag for each name in tags, in order, inside one realmTransaction on the default
 * Realm.
 */
package com.evvorio.android.smooz_app.bookmark

class DeleteBookmarksByTagsCoroutine(
    private val repository: BookmarkSyncRepository,
    private val tags: Array<String>
) {

    fun deleteByTags() {
        realmTransaction {
            tags.forEach {
                repository.removeTag(it)
            }
        }
    }
}
