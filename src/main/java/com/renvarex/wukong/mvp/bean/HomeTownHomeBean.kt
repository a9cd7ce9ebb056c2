/*
 * Groups two hometown lists, empty by default, with a MineHometown value.
 */
package com.renvarex.wukong.mvp.bean

data class HomeTownHomeBean(
  val hometown_list: List<Hometown> = emptyList(),
  val new_hometown_list: List<NewHometown> = emptyList(),
  val mine_hometown: MineHometown = MineHometown()
)
