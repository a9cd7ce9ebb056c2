/*
 * Tab entry holding its title and the icon values shown when selected and when not.
 */
package com.renvarex.wukong.mvp.model

class TabModel(var title: String, var selectedIcon: Int, var unSelectedIcon: Int)
