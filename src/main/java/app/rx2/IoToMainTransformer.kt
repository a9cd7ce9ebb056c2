package app.rx2

/**
 * Fixes both schedulers from the two factory calls, so callers pass no arguments.
 */
class IoToMainTransformer<T>: SchedulerTransformer<T>(rd.a_2.b(), id.a_2.a())
