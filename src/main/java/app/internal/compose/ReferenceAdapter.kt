/*
 * Casts each argument to n_2, hands it to b on the inherited a, and returns Unit.
 */
package app.internal.compose

import app.internal.compose.n_2

class ReferenceAdapter(
    arity: Int,
    flags: Int,
    owner: Class<*>,
    receiver: Any?,
    name: String,
    signature: String
) : kotlin.jvm.internal.a_2(arity, flags, owner, receiver, name, signature), (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        val item = obj as n_2
        (a as l0.e_2).b(item)
        return Unit
    }
}
