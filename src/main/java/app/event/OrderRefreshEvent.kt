package app.event

/**
 * An order changed: the order lists reload.
 */
class OrderRefreshEvent
