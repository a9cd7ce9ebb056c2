package com.renvarex.wukong.event

/**
 * The wallet balance changed; screens showing it reload.
 */
class UpdateWalletEvent
