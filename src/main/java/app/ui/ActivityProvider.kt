/*
 * Runs one of three MainActivity calls, chosen by actor, and returns its result to the Action
 * caller.
 */
package app.ui

import androidx.lifecycle.v0_2

import com.evnorix.tncz.MainActivity

import functions.Action

import kotlin.jvm.internal.Lambda

class ActivityProvider(val activity: MainActivity, val actor: Int) : Lambda<Any?>(0), Action {
    override operator fun invoke(): Any? {
        // Actor 0 casts lazyStore.value; 1 calls d(); any other value calls c().
        if (this.actor == 0) {
            return this.activity.lazyStore.value as v0_2
        } else if (this.actor == 1) {
            return this.activity.d()
        } else {
            return this.activity.c()
        }
    }
}
