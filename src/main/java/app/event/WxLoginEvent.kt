/*
 * Carries a login status code, message text and wxCode value.
 */
package app.event

data class WxLoginEvent(var status: Int, var message: String, var wxCode: String) {

    companion object

}
