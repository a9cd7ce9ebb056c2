package com.renvarex.wukong.dao

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query
import com.renvarex.wukong.mvp.bean.UserInfoBean
import io.reactivex.Single

/**
 * Access to the members table of [com.renvarex.wukong.database.MembersDatabase]. A user with an
 * id already stored replaces the stored row.
 */
@Dao
interface MembersDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(userInfo: UserInfoBean)

    @Query("SELECT * FROM members")
    fun getAllUserInfo(): Single<List<UserInfoBean>>

    @Query("SELECT * FROM members")
    fun getAllUsers(): Single<List<UserInfoBean>>
}
