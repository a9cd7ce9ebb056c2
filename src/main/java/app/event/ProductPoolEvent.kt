package app.event

/**
 * A product was added to the pool from this view (the animation starts there).
 */
data class ProductPoolEvent(var view: android.view.View)
