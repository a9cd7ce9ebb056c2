package app.event

/**
 * The member was upgraded: the upgrade dialog shows.
 */
class UpgradeVipEvent
