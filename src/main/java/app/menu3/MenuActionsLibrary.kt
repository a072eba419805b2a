// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of MenuActions.kt (blocks of lines 78-105 of the first commit).

            1 -> {
                // Only the List is checked here; the lambdas' parameter types are erased, so a
                // wrong argument type fails only when a lambda is called.
                val items = first as List<*>
                val onItemClick = second as (Any?) -> Unit
                val onSecondaryMenuItemClick = third as (Any?) -> Unit
                val scope = arg as z.f_2

                val key: (Any?) -> Any?   = TopicItemKeyLambda()
                // Row keys come from TopicItemKeyLambda through IndexLambda, so rows keep their
                // identity when the list reorders.
                val keyParam = IndexLambda(24, key, items)

                // The count given is items.size, and both the keys and the accessor read the same
                // items list, so every index stays within it.
                scope.j(
                    items.size,
                    keyParam,
                    IndexedListAccessor(2, items),
                    r0.e_2(
                        -1091073711,
                        true,
                        TopicItemContent(
                            items = items,
                            onItemClick = onItemClick,
                            onSecondaryMenuItemClick = onSecondaryMenuItemClick,
                            items2 = items
                        )
                    )
                )
                // The branch yields Unit as its value.
                Unit
            }
