/*
 * A stateless singleton EpgEvent built with the fixed arguments 3 and 0. Equality is by class, so
 * every instance equals INSTANCE, and all instances share one constant hash code.
 */
package com.tordanor.android.my_list_core;

import com.tordanor.android.epg_core.entity.EpgEvent;

public final class MyListEvent$StartEvent extends EpgEvent {
    public static final MyListEvent$StartEvent INSTANCE = new MyListEvent$StartEvent();

    public MyListEvent$StartEvent() {
        super(3, 0);
    }

    @Override
    public final boolean equals(Object object) {
        if (this != object) {
            return object instanceof MyListEvent$StartEvent;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return 23096302;
    }
}
