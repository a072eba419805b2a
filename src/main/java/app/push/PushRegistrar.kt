package app.push

import com.evnorix.tncz.notifications.NovaPushwooshNotificationService

/** Registers the tag map with the push service once the device is registered. */
object PushRegistrar {
    /**
     * The map goes to sendTags as given; no entry is filtered or added here.
     */
    fun registerTags(service: NovaPushwooshNotificationService.Companion, tags: Map<String, Boolean>) =
        service.sendTags(tags)
}
