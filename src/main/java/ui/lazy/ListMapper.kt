/*
 * One lambda class does two jobs, picked by kind. Kind 0 casts its argument to NavEvent and
 * returns Unit; any other kind turns a list such as [3, 40] into LazyListState(3, 40) and throws
 * if the list has fewer than two elements.
 */
package ui.lazy

import ui.events.NavEvent

class ListMapper : kotlin.jvm.internal.Lambda<Any>, (Any?) -> Any {

    @JvmField
    val kind: Int

    constructor(arity: Int, kind: Int) : super(arity) {
        this.kind = kind
    }

    override fun invoke(value: Any?): Any = when (kind) {
        0 -> Unit.also { value as NavEvent }
        else -> (value as List<*>).run { LazyListState((this[0] as Number).toInt(), (this[1] as Number).toInt()) }
    }

    companion object {

        @JvmField
        val NOOP = ListMapper(1, 0)

        @JvmField
        val TO_RANGE = ListMapper(1, 1)
    }
}
