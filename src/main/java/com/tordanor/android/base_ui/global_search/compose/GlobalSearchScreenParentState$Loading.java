/*
 * Loading variant of GlobalSearchScreenParentState, exposed as one INSTANCE; since it carries no
 * data, any two objects of this class are equal and both print as Loading.
 */
package com.tordanor.android.base_ui.global_search.compose;

public final class GlobalSearchScreenParentState$Loading extends GlobalSearchScreenParentState {
    public static final GlobalSearchScreenParentState$Loading INSTANCE=new GlobalSearchScreenParentState$Loading();

    @Override
    public boolean equals(Object obj){
        if(this==obj)return true;
        if(!(obj instanceof GlobalSearchScreenParentState$Loading))return false;
        GlobalSearchScreenParentState$Loading globalSearchScreenParentState$Loading=(GlobalSearchScreenParentState$Loading)obj;
        return true;
    }

    @Override
    public int hashCode(){
        // The constant hash matches the class-only equality.
        return 947857571;
    }

    @Override
    public String toString(){
        return "Loading";
    }
}
