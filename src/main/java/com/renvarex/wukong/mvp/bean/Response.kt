package com.renvarex.wukong.mvp.bean

/**
 * Marks the envelopes the app's Gson converter may produce.
 */
interface Response
