// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of MultiActionFunction.kt (blocks of lines 33-44 of the first commit).

            1 -> {
                // target must be a String and o a b2.i_2, or the casts throw.
                val text = target as String
                val receiver = o as b2.i_2
                receiver.f(b2.p_2.a, v3.a_2.M(text))
                b2.r_2.c(receiver, 5)
                return Unit
            }
            2 -> {
                val diskCache = target as t5.d_2
                // Only sets the flag and returns Unit.
                diskCache.k = true
                return Unit
            }
