/*
 * Exposes an ExpressCompanyBean's name as the index field that IndexableEntity requires, so the
 * bean can be shown in an indexable list.
 */
package com.renvarex.wukong.mvp.bean

import me.yokeyword.indexablerv.IndexableEntity

class LogisticsCompanyEntity(var expressCompanyBean: ExpressCompanyBean) :
    IndexableEntity {

    val name:String
        get() {
         return expressCompanyBean. name
        }
    override fun setFieldPinyinIndexBy(fieldPinyinIndexBy: String?) {
        // The pinyin index is not stored
    }

    override fun getFieldIndexBy(): String {
        return expressCompanyBean.name
    }

    override fun setFieldIndexBy(fieldIndexBy: String?) {
        // Overwrites the wrapped bean's name; a null value throws NullPointerException.
        expressCompanyBean.name = fieldIndexBy!!
    }
}
