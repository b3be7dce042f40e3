/*
 * Registers the app's notification channel groups and channels with the system
 * NotificationManager. Each enum constant holds string resource ids, which are resolved through
 * AppContextHolder.context only when createGroup or createChannel builds the platform object, so
 * that context must be set before createNotificationChannels runs. A channel names its group with
 * the same resource the group takes its id from, which keeps the two ids equal.
 */
package com.evvorio.android.smooz_app.migration

import android.app.NotificationChannel
import android.app.NotificationChannelGroup
import android.app.NotificationManager
import android.content.Context
import androidx.annotation.StringRes
import com.evvorio.android.smooz_app.core.AppContextHolder
import com.evvorio.android.smooz_app.free.R

class SmoozNotificationChannel {

    enum class NotificationChannelGroupType(@StringRes val groupIdResId: Int,
                                            @StringRes private val groupNameResId: Int) {
        Push(R.string.smooz_default_notification_channel_group_id, R.string.smooz_default_notification_channel_group_name);

        fun createGroup(): NotificationChannelGroup {
            val context: Context = AppContextHolder.context
            return NotificationChannelGroup(context.getString(groupIdResId),
                    context.getString(groupNameResId))
        }
    }

    enum class NotificationChannelType(@StringRes private val channelIdResId: Int,
                                       @StringRes private val channelNameResId: Int,
                                       private val importance: Int,
                                       private val group: NotificationChannelGroupType) {

        /**
         * The only channel type: default importance, placed in the Push group.
         */
        General(R.string.smooz_default_notification_channel_id,
                R.string.smooz_default_notification_channel_name,
                NotificationManager.IMPORTANCE_DEFAULT,
                NotificationChannelGroupType.Push);

        fun createChannel(): NotificationChannel {
            val context = AppContextHolder.context
            val channel = NotificationChannel(context.getString(channelIdResId),
                    context.getString(channelNameResId),
                    importance)
            channel.setGroup(context.getString(group.groupIdResId))
            return channel
        }
    }

    companion object {

        /**
         * Creates all the notification channel groups and channels of the app.
         */
        fun createNotificationChannels() {
            val notificationManager = AppContextHolder.context
                    .getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager

            // Groups are registered before channels, so each channel's group already exists when
            // the channel is created.
            for (channelGroup in NotificationChannelGroupType.values()) {
                notificationManager.createNotificationChannelGroup(channelGroup.createGroup())
            }
            // Creating a channel that already exists does not reset settings the user has changed,
            // such as importance; after the first creation the system keeps those values.
            for (channel in NotificationChannelType.values()) {
                notificationManager.createNotificationChannel(channel.createChannel())
            }
        }
    }
}
