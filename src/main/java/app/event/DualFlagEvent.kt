package app.event

/**
 * description :2个 Boolean event
 */
class DualFlagEvent(var primaryFlag: Boolean = false, var secondaryFlag: Boolean = true)
