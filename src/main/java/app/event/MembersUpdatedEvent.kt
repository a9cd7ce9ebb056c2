package app.event

/**
 * The member info was reloaded.
 */
class MembersUpdatedEvent
