package callbacks

/**
 * A callback of the push handling, picked by kind; MainActivity installs kind 11 in
 * NotificationCallbackHolder.callback when it turns on the push service's multi-notification mode.
 * Nothing in the app reads it back.
 */
class NotificationCallback(val kind: Int)
