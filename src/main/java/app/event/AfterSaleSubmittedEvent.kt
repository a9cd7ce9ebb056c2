package app.event

/**
 * An after-sale application was submitted: AfterSaleApplyActivity answered OK to the refund
 * request (12304) that AfterSaleOptionActivity started.
 */
class AfterSaleSubmittedEvent
