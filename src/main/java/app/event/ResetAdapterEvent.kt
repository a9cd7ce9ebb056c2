package app.event

/**
 * Asks the lists to reset their adapters.
 */
class ResetAdapterEvent
