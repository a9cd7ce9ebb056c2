// Written in the shape of Room 1.1.1 output for MembersDao (the project's build runs no Room annotation
// processor): MembersDatabase_Impl creates it.
package com.renvarex.wukong.dao;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.database.Cursor;

import com.renvarex.wukong.mvp.bean.UserInfoBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import io.reactivex.Single;

/**
 * Implements MembersDao over the Room runtime classes. Inserts go through one insertion adapter
 * inside a transaction. Both list methods share queryAll, which turns every row of members into a
 * UserInfoBean.
 */
public class MembersDaoImpl implements MembersDao {
    /**
     * Database that both the insertion adapter and queryAll run against.
     */
    private final RoomDatabase __db;

    /**
     * Holds the prepared INSERT statement for the members table and binds one UserInfoBean into it
     * per insert.
     */
    private final EntityInsertionAdapter __insertionAdapterOfUserInfoBean;

    public MembersDaoImpl(RoomDatabase __db) {
        this.__db = __db;
        // The adapter is built on the same database, so its statement is compiled there and can be
        // reused between inserts instead of prepared each time.
        this.__insertionAdapterOfUserInfoBean = new EntityInsertionAdapter<UserInfoBean>(__db) {
            @Override
            public String createQuery() {
                // With INSERT OR REPLACE, a new row that clashes with a stored row on a unique or
                // primary key makes SQLite delete the stored row and insert this one instead of
                // failing. The 23 placeholders stand for the 23 listed columns, in that order.
                return "INSERT OR REPLACE INTO `members`(`id`,`accid`,`username`,`nickname`,`realname`,`email`,`mobile`,`gender`,`score`,`avatar`,`area_code`,`area`,`province`,`city`,`address`,`balance`,`puRchCaseAmount`,`rewardAmount`,`purchase_money`,`commission`,`recommend_code_invite_url`,`recommend_code_invite_title`,`recommend_code_invite_description`) VALUES (?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)";
            }

            @Override
            public void bind(SupportSQLiteStatement stmt, UserInfoBean value) {
                // Indexes are 1-based and follow the column list in createQuery: id is 1, and
                // area_code, the 11th column, gets bindLong(11, ...). Adding or reordering a
                // column means changing the SQL, these indexes and the reading code in queryAll
                // together.
                stmt.bindLong(1, value.getId());
                // SQLite's bindString takes no null, so each string field must be non-null when
                // the bean is inserted.
                stmt.bindString(2, value.getAccid());
                stmt.bindString(3, value.getUsername());
                stmt.bindString(4, value.getNickname());
                stmt.bindString(5, value.getRealName());
                stmt.bindString(6, value.getEmail());
                stmt.bindString(7, value.getMobile());
                // gender, score and area_code bind as integers through bindLong; every other
                // column binds as text.
                stmt.bindLong(8, value.getGender());
                stmt.bindLong(9, value.getScore());
                stmt.bindString(10, value.getAvatar());
                stmt.bindLong(11, value.getArea_code());
                stmt.bindString(12, value.getArea());
                stmt.bindString(13, value.getProvince());
                stmt.bindString(14, value.getCity());
                stmt.bindString(15, value.getAddress());
                stmt.bindString(16, value.getBalance());
                stmt.bindString(17, value.getPuRchCaseAmount());
                stmt.bindString(18, value.getRewardAmount());
                stmt.bindString(19, value.getPurchase_money());
                stmt.bindString(20, value.getCommission());
                stmt.bindString(21, value.getRecommend_code_invite_url());
                stmt.bindString(22, value.getRecommend_code_invite_title());
                stmt.bindString(23, value.getRecommend_code_invite_description());
            }
        };
    }

    @Override
    public void insert(UserInfoBean userInfo) {
        // setTransactionSuccessful is reached only if the insert returns. So endTransaction in
        // finally commits on success, rolls back if the insert throws, and the exception still
        // reaches the caller.
        __db.beginTransaction();
        try {
            __insertionAdapterOfUserInfoBean.insert(userInfo);
            __db.setTransactionSuccessful();
        } finally {
            __db.endTransaction();
        }
    }

    /**
     * Runs exactly the same SQL as getAllUsers, so the two methods give the same rows.
     */
    @Override
    public Single<List<UserInfoBean>> getAllUserInfo() {
        return queryAll("SELECT * FROM members");
    }

    @Override
    public Single<List<UserInfoBean>> getAllUsers() {
        return queryAll("SELECT * FROM members");
    }

    /**
     * The query runs when the Single is subscribed, on the subscriber's scheduler.
     */
    private Single<List<UserInfoBean>> queryAll(String _sql) {
        // The statement is taken from Room's pool once, when queryAll is called, not when the
        // Single is subscribed. It has no bind arguments, hence the 0.
        final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
        // fromCallable defers the work: nothing reads the database until a subscription. Each
        // subscription runs the query again. An exception thrown in call, such as a missing
        // column, reaches the subscriber as onError.
        return Single.fromCallable(new Callable<List<UserInfoBean>>() {
            @Override
            public List<UserInfoBean> call() throws Exception {
                // The cursor must be closed whatever happens; the finally below does that on
                // success and on error.
                final Cursor _cursor = __db.query(_statement);
                try {
                    // Column positions are looked up by name once, before the loop.
                    // getColumnIndexOrThrow throws IllegalArgumentException if the table lacks a
                    // column, which fails the whole query.
                    final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
                    final int _cursorIndexOfAccid = _cursor.getColumnIndexOrThrow("accid");
                    final int _cursorIndexOfUsername = _cursor.getColumnIndexOrThrow("username");
                    final int _cursorIndexOfNickname = _cursor.getColumnIndexOrThrow("nickname");
                    final int _cursorIndexOfRealname = _cursor.getColumnIndexOrThrow("realname");
                    final int _cursorIndexOfEmail = _cursor.getColumnIndexOrThrow("email");
                    final int _cursorIndexOfMobile = _cursor.getColumnIndexOrThrow("mobile");
                    final int _cursorIndexOfGender = _cursor.getColumnIndexOrThrow("gender");
                    final int _cursorIndexOfScore = _cursor.getColumnIndexOrThrow("score");
                    final int _cursorIndexOfAvatar = _cursor.getColumnIndexOrThrow("avatar");
                    final int _cursorIndexOfAreaCode = _cursor.getColumnIndexOrThrow("area_code");
                    final int _cursorIndexOfArea = _cursor.getColumnIndexOrThrow("area");
                    final int _cursorIndexOfProvince = _cursor.getColumnIndexOrThrow("province");
                    final int _cursorIndexOfCity = _cursor.getColumnIndexOrThrow("city");
                    final int _cursorIndexOfAddress = _cursor.getColumnIndexOrThrow("address");
                    final int _cursorIndexOfBalance = _cursor.getColumnIndexOrThrow("balance");
                    final int _cursorIndexOfPuRchCaseAmount = _cursor.getColumnIndexOrThrow("puRchCaseAmount");
                    final int _cursorIndexOfRewardAmount = _cursor.getColumnIndexOrThrow("rewardAmount");
                    final int _cursorIndexOfPurchaseMoney = _cursor.getColumnIndexOrThrow("purchase_money");
                    final int _cursorIndexOfCommission = _cursor.getColumnIndexOrThrow("commission");
                    final int _cursorIndexOfRecommendCodeInviteUrl = _cursor.getColumnIndexOrThrow("recommend_code_invite_url");
                    final int _cursorIndexOfRecommendCodeInviteTitle = _cursor.getColumnIndexOrThrow("recommend_code_invite_title");
                    final int _cursorIndexOfRecommendCodeInviteDescription = _cursor.getColumnIndexOrThrow("recommend_code_invite_description");
                    // The list is sized from the row count, so a table of 3 rows gives a list of
                    // capacity 3. An empty table gives an empty list, not an error.
                    final List<UserInfoBean> _result = new ArrayList<UserInfoBean>(_cursor.getCount());
                    while (_cursor.moveToNext()) {
                        final int _tmpId = _cursor.getInt(_cursorIndexOfId);
                        final String _tmpAccid = _cursor.getString(_cursorIndexOfAccid);
                        final String _tmpUsername = _cursor.getString(_cursorIndexOfUsername);
                        final String _tmpNickname = _cursor.getString(_cursorIndexOfNickname);
                        final String _tmpRealname = _cursor.getString(_cursorIndexOfRealname);
                        final String _tmpEmail = _cursor.getString(_cursorIndexOfEmail);
                        final String _tmpMobile = _cursor.getString(_cursorIndexOfMobile);
                        final int _tmpGender = _cursor.getInt(_cursorIndexOfGender);
                        final int _tmpScore = _cursor.getInt(_cursorIndexOfScore);
                        final String _tmpAvatar = _cursor.getString(_cursorIndexOfAvatar);
                        final int _tmpAreaCode = _cursor.getInt(_cursorIndexOfAreaCode);
                        final String _tmpArea = _cursor.getString(_cursorIndexOfArea);
                        final String _tmpProvince = _cursor.getString(_cursorIndexOfProvince);
                        final String _tmpCity = _cursor.getString(_cursorIndexOfCity);
                        final String _tmpAddress = _cursor.getString(_cursorIndexOfAddress);
                        final String _tmpBalance = _cursor.getString(_cursorIndexOfBalance);
                        final String _tmpPuRchCaseAmount = _cursor.getString(_cursorIndexOfPuRchCaseAmount);
                        final String _tmpRewardAmount = _cursor.getString(_cursorIndexOfRewardAmount);
                        final String _tmpPurchaseMoney = _cursor.getString(_cursorIndexOfPurchaseMoney);
                        final String _tmpCommission = _cursor.getString(_cursorIndexOfCommission);
                        final String _tmpRecommendCodeInviteUrl = _cursor.getString(_cursorIndexOfRecommendCodeInviteUrl);
                        final String _tmpRecommendCodeInviteTitle = _cursor.getString(_cursorIndexOfRecommendCodeInviteTitle);
                        final String _tmpRecommendCodeInviteDescription = _cursor.getString(_cursorIndexOfRecommendCodeInviteDescription);
                        // Values go to the constructor by position, in the table's column order,
                        // so the constructor's parameter order must match this list.
                        _result.add(new UserInfoBean(_tmpId, _tmpAccid, _tmpUsername, _tmpNickname, _tmpRealname, _tmpEmail, _tmpMobile, _tmpGender, _tmpScore, _tmpAvatar, _tmpAreaCode, _tmpArea, _tmpProvince, _tmpCity, _tmpAddress, _tmpBalance, _tmpPuRchCaseAmount, _tmpRewardAmount, _tmpPurchaseMoney, _tmpCommission, _tmpRecommendCodeInviteUrl, _tmpRecommendCodeInviteTitle, _tmpRecommendCodeInviteDescription));
                    }
                    return _result;
                } finally {
                    _cursor.close();
                }
            }

            // The pooled statement goes back only when the garbage collector finalizes this
            // Callable. Until then it stays out of the pool, and every subscription uses it.
            @Override
            protected void finalize() {
                _statement.release();
            }
        });
    }
}
