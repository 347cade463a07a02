/*
 * Content variant of GlobalSearchScreenParentState: a fieldless singleton shared through INSTANCE,
 * whose equals accepts any object of this class, whose hash is a constant and whose text is its
 * name.
 */
package com.tordanor.android.base_ui.global_search.compose;

public final class GlobalSearchScreenParentState$Content extends GlobalSearchScreenParentState {
    public static final GlobalSearchScreenParentState$Content INSTANCE=new GlobalSearchScreenParentState$Content();

    @Override
    public boolean equals(Object obj){
        if(this==obj)return true;
        // Loading and NoSearchResults fail this check.
        if(!(obj instanceof GlobalSearchScreenParentState$Content))return false;
        GlobalSearchScreenParentState$Content globalSearchScreenParentState$Content=(GlobalSearchScreenParentState$Content)obj;
        return true;
    }

    @Override
    public int hashCode(){
        return 1562737632;
    }

    @Override
    public String toString(){
        return "Content";
    }
}
