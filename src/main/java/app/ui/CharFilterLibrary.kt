// Kept out of the build: library pieces and branches that nothing in the app builds, moved
// verbatim out of CharFilter.kt (blocks of lines 11, 14-22, 41-49, 80-108, 113-117 of the first commit).

import c1.e0_2
import r.g0_2
import r.l0_2
import r.m0_2
import r.q_2
import r.u0_2
import r.w0_2
import r.z_2
import s1.q0_2
import t.p_2

            1 -> {
                // Only the cast runs here; an argument of another type throws ClassCastException.
                arg as q0_2
                ca.n_2.a
            }

            2 -> {
                // Kind 2 returns its argument unchanged once the cast succeeds.
                val options = arg as r5.h
                options
            }

            // Kinds 9 and 13 both call e(false), while kind 10 calls e(true).
            9 -> {
                (arg as e0_2).e(false)
                ca.n_2.a
            }

            10 -> {
                (arg as e0_2).e(true)
                ca.n_2.a
            }

            11 -> {
                // The cast checks the argument type before the transitions are built; a wrong type
                // throws ClassCastException.
                arg as q_2
                // Enter and exit transitions for the animated content
                val slideInSpec = s.e_2.m(150, 6, null)
                // Kind 5 passes the value through and kind 12 negates it, so the enter and exit
                // offsets are mirror images.
                val slideInOffset = r.c_2(CharFilter(5))
                g0_2.a
                val enter = l0_2(w0_2(null, u0_2(slideInOffset, slideInSpec), null, null, null, 61))
                    .a(g0_2.a(s.e_2.m(150, 6, null), 2))
                val slideOutSpec = s.e_2.m(150, 6, null)
                val slideOutOffset = a2.h(26, CharFilter(12))
                val exit = m0_2(w0_2(null, u0_2(slideOutOffset, slideOutSpec), null, null, null, 61))
                    .a(g0_2.b(s.e_2.m(150, 6, null), 2))
                androidx.compose.animation.a_2.b
                // The enter and exit pair is this kind's result.
                z_2(enter, exit)
            }


            13 -> {
                (arg as e0_2).e(false)
                ca.n_2.a
            }

