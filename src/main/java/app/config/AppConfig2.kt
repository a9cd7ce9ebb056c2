package app.config

/**
 * The name part of the app uses for the app's config.
 */
typealias AppConfig2 = com.renvarex.wukong.AppConfig
