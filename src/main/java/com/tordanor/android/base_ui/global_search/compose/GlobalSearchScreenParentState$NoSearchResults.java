/*
 * NoSearchResults variant of GlobalSearchScreenParentState; the class has no fields, so INSTANCE
 * stands for every value of it, and equals, hashCode and toString depend on nothing but the class.
 */
package com.tordanor.android.base_ui.global_search.compose;

public final class GlobalSearchScreenParentState$NoSearchResults extends GlobalSearchScreenParentState {
    public static final GlobalSearchScreenParentState$NoSearchResults INSTANCE=new GlobalSearchScreenParentState$NoSearchResults();

    @Override
    public boolean equals(Object obj){
        if(this==obj)return true;
        // Any object not of this class, including null, returns false here.
        if(!(obj instanceof GlobalSearchScreenParentState$NoSearchResults))return false;
        GlobalSearchScreenParentState$NoSearchResults globalSearchScreenParentState$NoSearchResults=(GlobalSearchScreenParentState$NoSearchResults)obj;
        return true;
    }

    @Override
    public int hashCode(){
        return -1011583660;
    }

    @Override
    public String toString(){
        return "NoSearchResults";
    }
}
