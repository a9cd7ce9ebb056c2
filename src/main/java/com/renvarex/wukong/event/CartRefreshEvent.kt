package com.renvarex.wukong.event

/**
 * The cart's goods or counts changed; the cart reloads.
 */
class CartRefreshEvent
