package callbacks

/**
 * A callback of the push handling, picked by kind; MainActivity installs kind 11 in e_2.a_4 when
 * it turns on the push service's multi-notification mode. Nothing in the app reads it back yet.
 */
class NotificationCallback(val kind: Int)
