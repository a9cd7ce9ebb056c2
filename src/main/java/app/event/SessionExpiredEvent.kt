package app.event

/**
 * The backend ended the session (code 10002 or HTTP 417).
 */
class SessionExpiredEvent
