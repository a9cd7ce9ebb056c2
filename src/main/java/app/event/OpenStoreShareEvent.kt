package app.event

/**
 * Asks today's home product page to open the store-home share.
 */
class OpenStoreShareEvent
