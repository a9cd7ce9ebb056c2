// Stand-in for IndexableRecyclerView (me.yokeyword.indexablerv, not served): an entry of the indexed list,
// grouped by the first letter of its index field (Chinese characters by their pinyin).
package me.yokeyword.indexablerv;

public interface IndexableEntity {
    String getFieldIndexBy();

    void setFieldIndexBy(String indexField);

    void setFieldPinyinIndexBy(String pinyin);
}
