package com.borland.vbroker.notify;

/**
 * Constants shared by the publish/subscribe adapter and the notification service loader.
 */
interface PSAConstants {
}
