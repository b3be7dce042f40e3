/*
 * Registers the app's notification channel groups and channels with the system
 * NotificationManager, building each from string resources read through AppContextHolder.context.
 * create() registers every Group before every Channel, so the group id each channel names is
 * already registered. Enum constants hold resource ids rather than strings, and the strings are
 * read each time a channel or group object is built.
 */
package com.evvorio.android.smooz_app.domain

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context

import com.evvorio.android.smooz_app.common.AppContextHolder
import com.evvorio.android.smooz_app.free.R

class SmoozNotificationChannel {
    companion object {
        fun create() {
            val notificationManager = AppContextHolder.context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
            Group.values().forEach {
                notificationManager.createNotificationChannelGroup(it.getNotificationChannelGroup())
            }
            Channel.values().forEach {
                notificationManager.createNotificationChannel(it.getNotificationChannel())
            }
        }
    }

    /**
     * Each constant describes one channel; the id and name resource ids become strings only inside
     * getNotificationChannel.
     */
    enum class Channel(
            private val channelIdResId: Int,
            private val channelNameResId: Int,
            private val importance: Int,
            private val group: Group
    ) {
        General (
                channelIdResId = R.string.smooz_default_notification_channel_id,
                channelNameResId = R.string.smooz_default_notification_channel_name,
                importance = NotificationManager.IMPORTANCE_DEFAULT,
                group = Group.Push
        )
        /**
         * The semicolon ends the constant list so the enum can declare members after it.
         */
        ;

        fun getNotificationChannel(): NotificationChannel {
            val context = AppContextHolder.context
            return NotificationChannel(
                    context.getString(channelIdResId),
                    context.getString(channelNameResId),
                    importance
            ).also {
                // This uses the same id resource that Group.getNotificationChannelGroup uses as
                // the group's id, which is what links the channel to that group.
                it.group = context.getString(group.getGroupIdResId())
            }
        }
    }

    enum class Group(
            private val groupIdResId: Int,
            private val groupNameResId: Int
    ) {
        Push (
                groupIdResId = R.string.smooz_default_notification_channel_group_id,
                groupNameResId = R.string.smooz_default_notification_channel_group_name
        )
        ;

        fun getNotificationChannelGroup(): NotificationChannelGroup {
            val context = AppContextHolder.context
            return NotificationChannelGroup(
                    context.getString(groupIdResId),
                    context.getString(groupNameResId)
            )
        }

        /**
         * Only the id resource is exposed, so Channel can name its group without building a
         * NotificationChannelGroup.
         */
        fun getGroupIdResId(): Int {
            return groupIdResId
        }
    }
}
