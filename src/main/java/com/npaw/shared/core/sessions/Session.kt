/*
 * Models a session as a small state machine that can hang under a root session, forming a tree.
 * Each state change is reported to registered listeners and then pushed down to the children. Each
 * child decides whether to adopt the parent's state. Child sessions read the root's config and
 * root value rather than their own. Reaching STOPPED or EXPIRED disposes the session and detaches
 * it from its parent.
 */
package com.npaw.shared.core.sessions

import com.npaw.shared.core.nqs.Config
import java.util.concurrent.locks.ReentrantLock
import kotlin.concurrent.withLock

abstract class Session(config : Config, val rootSession: Session? ) {
    private val lock = ReentrantLock()
    private val listeners = mutableListOf<(previous: State, new: State) -> Unit>()
    private val childSessionList = mutableListOf<Session>()

    private var ownConfig : Config = config

    open var currentState: State = State.INIT
        set(value) {
            val previous = currentState
            field = value
            // Notify all listeners
            lock.withLock {
                // Iterating a copy lets a listener add or remove listeners without disturbing the
                // loop, and the reentrant lock allows that from the same thread.
                listeners.toList().forEach { listener ->
                    listener(previous, value)
                }
                // Propagate state to child sessions
                propagateStateToChildren(value)
            }
            // Once the session is finished, release listeners and children
            if (value == State.EXPIRED || value == State.STOPPED) {
                // After disposal the session has no listeners or children, so later state changes
                // notify nobody.
                disposed()
            }
        }

    open val state : State
        get() = currentState

    // Child sessions use the root session's config when there is one
    open var config : Config
        get() = rootSession?.config ?: ownConfig
        set(value) {
            ownConfig = value
        }

    open val value : String
        get() = config.token ?: ""


    open val root : String
        get() = rootSession?.root ?: value

    val childSessions: List<Session>
        get() = lock.withLock { childSessionList.toList() }

    private fun propagateStateToChildren(newState: State) {
        lock.withLock {
            childSessionList.toList().forEach { child ->
                child.onParentStateChanged(newState)
            }
        }
    }

    open fun onParentStateChanged(newState: State) {
        // A session already in STOPPED or EXPIRED ignores its parent from then on.
        if (currentState != State.EXPIRED && currentState != State.STOPPED) {
            when {
                (newState == State.READY && currentState == State.INIT) ||
                        newState == State.EXPIRED ||
                        newState == State.STOPPED ||
                        newState == State.WILL_STOP -> {
                    updateState(newState)
                }
            }
        }
    }

    init {
        // This runs after the property initializers, so the child's state and lists already exist
        // when the parent pushes its current state into it.
        rootSession?.addChildSession(this)
    }

    fun addChildSession(child: Session) {
        lock.withLock {
            childSessionList.add(child)
            // A newly added child catches up at once; for example, an INIT child joining a READY
            // parent becomes READY.
            propagateStateToChildren(state)
        }
    }

    fun removeChildSession(child: Session) {
        lock.withLock {
            childSessionList.remove(child)
        }
    }
    open fun isActive(): Boolean {
        // Only true when this session and every ancestor are READY or WILL_STOP.
        return (state == State.READY || state == State.WILL_STOP) && (rootSession == null || rootSession.isActive())
    }

    open fun onRequestSent() {
    }

    open fun isExpired(): Boolean {
        // Expiry anywhere up the chain counts as expired here.
        return state == State.EXPIRED || (rootSession?.isExpired() ?: false)
    }

    open fun init()  {
        rootSession?.init()
    }

    fun updateState(
        newState : State
    ){
        // Skipping unchanged states avoids notifying listeners and children of a no-op.
        if (currentState == newState) {
            return
        }
        currentState = newState
    }

    fun addStateListener(listener: (previous: State, new: State) -> Unit) {
        lock.withLock {
            listeners.add(listener)
        }
    }

    fun removeStateListener(listener: (previous: State, new: State) -> Unit) {
        lock.withLock {
            listeners.remove(listener)
        }
    }

    sealed class State {
        object INIT : State()
        object READY : State()
        object WILL_STOP : State()
        object STOPPED : State()
        object EXPIRED : State()
    }

    fun areAllChildrenDone(): Boolean {
        return lock.withLock {
            // With no children this returns true.
            childSessionList.all { child ->
                val childState = child.state
                childState == State.STOPPED || childState == State.EXPIRED
            }
        }
    }

    fun disposed() {
        lock.withLock {
            listeners.clear()
            childSessionList.clear()
        }
        // Runs outside this session's lock and removes this session from its parent's list.
        rootSession?.removeChildSession(this)
    }
}
