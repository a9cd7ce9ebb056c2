package app.event

/**
 * An order changed on its detail screen; the order lists reload.
 */
class RetailOrderDetailEvent
