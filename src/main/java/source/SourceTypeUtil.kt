package source

/**
 * The name an item's source_type is reported under in the purchase report: the type number as
 * text, e.g. 7 gives "7".
 */
object SourceTypeUtil {

    fun toSourceName(sourceType: Int): String = sourceType.toString()
}
